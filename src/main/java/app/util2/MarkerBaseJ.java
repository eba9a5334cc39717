/*
 * Abstract class with no members; it adds no state or behaviour.
 */
package app.util2;

public abstract class MarkerBaseJ {}
