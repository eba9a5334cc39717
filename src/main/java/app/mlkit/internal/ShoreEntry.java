/*
 * Empty abstract type whose class object ClassMapRegistry.registerMappings pairs with
 * ShoreEntryEncoder.
 */
package app.mlkit.internal;

public abstract class ShoreEntry {
}
