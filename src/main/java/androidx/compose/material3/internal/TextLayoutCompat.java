/*
 * Groups static pass-throughs to Android framework text-layout and accessibility APIs, so callers
 * reach each one through a single plain method.
 */
package androidx.compose.material3.internal;

import android.graphics.text.LineBreakConfig;
import android.text.BoringLayout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.view.accessibility.AccessibilityManager;

public abstract class TextLayoutCompat {
    public static BoringLayout.Metrics measureBoring(CharSequence charSequence, TextPaint textPaint, TextDirectionHeuristic textDirectionHeuristic) {
        // isBoring returns null when the text cannot be laid out as one simple line. The true
        // argument sets the fallback line spacing flag, and passing null for the metrics makes it
        // allocate a new Metrics object.
        return BoringLayout.isBoring(charSequence, textPaint, textDirectionHeuristic, true, null);
    }

    public static LineBreakConfig.Builder newLineBreakConfigBuilder() {
        return new LineBreakConfig.Builder();
    }

    public static void setLineBreakConfig(StaticLayout.Builder builder, LineBreakConfig lineBreakConfig) {
        builder.setLineBreakConfig(lineBreakConfig);
    }

    public static AccessibilityManager.AccessibilityServicesStateChangeListener toAccessibilityListener(Object object) {
        // Unchecked cast: an object that does not implement the listener interface throws
        // ClassCastException.
        return (AccessibilityManager.AccessibilityServicesStateChangeListener) object;
    }
}
