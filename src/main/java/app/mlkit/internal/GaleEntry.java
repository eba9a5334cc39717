/*
 * Empty abstract type whose class object ClassMapRegistry.registerMappings pairs with
 * GaleEntryEncoder.
 */
package app.mlkit.internal;

public abstract class GaleEntry {
}
