/*
 * Empty abstract type whose class object ClassMapRegistry.registerMappings pairs with
 * WalnutEntryEncoder.
 */
package app.mlkit.internal;

public abstract class WalnutEntry {
}
