/*
 * Empty abstract type whose class object ClassMapRegistry.registerMappings pairs with
 * BasaltEntryEncoder.
 */
package app.mlkit.internal;

public abstract class BasaltEntry {
}
