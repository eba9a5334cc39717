/*
 * Empty abstract type whose class object ClassMapRegistry.registerMappings pairs with
 * HeightClassEncoder.
 */
package app.mlkit.internal;

public abstract class HeightClass {
}
