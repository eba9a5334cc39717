/*
 * Empty abstract type whose class object ClassMapRegistry.registerMappings pairs with
 * ElmEntryEncoder.
 */
package app.mlkit.internal;

public abstract class ElmEntry {
}
