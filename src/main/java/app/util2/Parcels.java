/*
 * Checks that a Parcel has been read to its end. Any bytes still available cause a
 * BadParcelableException that reports the unread count.
 */
package app.util2;

import android.os.BadParcelableException;
import android.os.Parcel;

public abstract class Parcels {

    public static final int NO_FLAGS = 0;

    static {
        Parcels.class.getClassLoader();
    }

    public static void checkFullyConsumed(Parcel parcel) {
        int size = parcel.dataAvail();
        if (size > 0) {
            throw new BadParcelableException(
                    "Parcel data not fully consumed, unread size: " + size);
        }
    }
}
