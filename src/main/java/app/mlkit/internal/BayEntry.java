/*
 * Empty abstract type whose class object ClassMapRegistry.registerMappings pairs with
 * BayEntryEncoder.
 */
package app.mlkit.internal;

public abstract class BayEntry {
}
