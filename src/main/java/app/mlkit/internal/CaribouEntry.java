/*
 * Empty abstract type whose class object ClassMapRegistry.registerMappings pairs with
 * CaribouEntryEncoder.
 */
package app.mlkit.internal;

public abstract class CaribouEntry {
}
