/*
 * Adapts EdgeEffect pull handling to the running Android version through AndroidX's
 * EdgeEffectCompat. From API 31 (S) onward it uses the platform's distance-aware calls; on older
 * versions getDistance reports 0.
 */
package app.util2;

import android.os.Build;
import android.widget.EdgeEffect;

public abstract class EdgeEffectCompat {

    public static float onPull(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return androidx.core.widget.EdgeEffectCompat.onPullDistance(edgeEffect, deltaDistance, displacement);
        } else {
            androidx.core.widget.EdgeEffectCompat.onPull(edgeEffect, deltaDistance, displacement);
            // The older onPull reports no consumed distance, so the requested delta is returned
            // unchanged.
            return deltaDistance;
        }
    }

    public static float getDistance(EdgeEffect edgeEffect) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return androidx.core.widget.EdgeEffectCompat.getDistance(edgeEffect);
        } else {
            return 0;
        }
    }

}
