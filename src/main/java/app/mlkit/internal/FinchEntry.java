/*
 * Empty abstract type whose class object ClassMapRegistry.registerMappings pairs with
 * FinchEntryEncoder.
 */
package app.mlkit.internal;

public abstract class FinchEntry {
}
