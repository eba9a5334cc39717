/*
 * Holds a shared ClipData built once from a new Intent. hasFlag is true only when every bit of the
 * mask is set.
 */
package app.util2;

import android.content.ClipData;
import android.content.Intent;

public abstract class IntentFlags {
    public static final ClipData sEmptyClip = ClipData.newIntent("", new Intent());

    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }
}
