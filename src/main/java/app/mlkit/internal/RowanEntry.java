/*
 * Empty abstract type whose class object ClassMapRegistry.registerMappings pairs with
 * RowanEntryEncoder.
 */
package app.mlkit.internal;

public abstract class RowanEntry {
}
