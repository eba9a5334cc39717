/*
 * Forwards a SizeF or Size value into a Bundle under the given key, using the Bundle's own
 * matching put method.
 */
package app.util2;

import android.os.Bundle;
import android.util.Size;
import android.util.SizeF;

public abstract class BundleCompat {
    public static final void putSizeF(Bundle bundle, String key, SizeF sizeF) {
        bundle.putSizeF(key, sizeF);
    }

    public static final void putSize(Bundle bundle, String key, Size size) {
        bundle.putSize(key, size);
    }
}
