/*
 * Compares two references, giving true when both are null or equal.
 */
package app.util2;

public abstract class Equal {

    public static boolean equalsNullSafe(Object a, Object b) {
        if (a == b) {
            return true;
        }
        return a != null && a.equals(b);
    }

}
