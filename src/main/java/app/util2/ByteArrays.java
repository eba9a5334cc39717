/*
 * Hashes and copies byte arrays; a null array hashes to 0 and copies to null.
 */
package app.util2;

public abstract class ByteArrays {

    public static int hashOf(byte[] data) {
        if (data == null) {
            return 0;
        }
        int h = data.length + 1;
        for (int i = data.length - 1; i >= 0; --i) {
            // Walks from the last byte to the first, so for {1} h starts at 2 and becomes 257*2 ^
            // 1 = 515.
            h = 257 * h ^ data[i];
        }
        return h;
    }

    public static byte[] copyOf(byte[] data) {
        return data == null
                ? null
                : data.clone();
    }
}
