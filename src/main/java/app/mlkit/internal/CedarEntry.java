/*
 * Empty abstract type whose class object ClassMapRegistry.registerMappings pairs with
 * CedarEntryEncoder.
 */
package app.mlkit.internal;

public abstract class CedarEntry {
}
