package android.support.v4.media;

/** R8 string-concatenation outline helpers called by the tree's messages. */
public final class e_2 {
    private e_2() {}

    /** The prefix followed by the number, as in "Invalid hex digit " + ch. */
    public static String i(int value, String prefix) {
        // A null prefix gives "null" followed by the number, as Java concatenation does.
        return prefix + value;
    }
}
