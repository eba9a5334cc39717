package app.util2;

public abstract class Bytes {


    /**
     * Writes {@code value} into {@code array} at {@code offset} as four bytes, in big-endian order.
     */
    public static void writeIntBigEndian(byte[] array, int value, int offset) {
        // The caller must ensure offset + 3 is within the array. For 0x01020304 the bytes written
        // are 01 02 03 04.
        array[offset] = (byte) (value >>> 24);
        array[offset + 1] = (byte) (value >>> 16);
        array[offset + 2] = (byte) (value >>> 8);
        array[offset + 3] = (byte) value;
    }
}
