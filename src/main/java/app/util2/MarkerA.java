/*
 * Declares an empty abstract class that has no members or behavior.
 */
package app.util2;

public abstract class MarkerA {
}
