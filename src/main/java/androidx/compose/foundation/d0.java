/*
 * Provides static wrappers over Android framework calls. One builds a BoringLayout, one creates an
 * EditorBoundsInfo builder, and four read typed extras from an Intent. The Class-taking extra
 * readers and this BoringLayout constructor need API 33, and EditorBoundsInfo needs API 34, so
 * callers must check the platform level first.
 */
package androidx.compose.foundation;

import android.content.Intent;
import android.net.Uri;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorBoundsInfo;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class d0 {
    /**
     * The parameter order differs from the constructor's. Here useFallbackLineSpacing comes before
     * truncateAt, but it is passed last, after ellipsizedWidth.
     */
    public static BoringLayout d(CharSequence charSequence, TextPaint textPaint, int width, Layout.Alignment alignment, float spacingMultiplier, float spacingAmount, BoringLayout.Metrics metrics, boolean includePad, boolean useFallbackLineSpacing, TextUtils.TruncateAt truncateAt, int ellipsizedWidth) {
        return new BoringLayout(charSequence, textPaint, width, alignment, spacingMultiplier, spacingAmount, metrics, includePad, truncateAt, ellipsizedWidth, useFallbackLineSpacing);
    }

    public static EditorBoundsInfo.Builder g() {
        return new EditorBoundsInfo.Builder();
    }

    /**
     * Returns the TEXT extra only if it deserializes as a String, otherwise null.
     */
    public static Serializable j(Intent intent) {
        return intent.getSerializableExtra("android.intent.extra.TEXT", String.class);
    }

    public static Object k(Intent intent) {
        return intent.getParcelableExtra("android.intent.extra.STREAM", Uri.class);
    }

    /**
     * Returns every STREAM Uri as a list, unlike k, which reads a single Uri from the same key.
     */
    public static ArrayList l(Intent intent) {
        return intent.getParcelableArrayListExtra("android.intent.extra.STREAM", Uri.class);
    }

    public static Object t(Intent intent) {
        return intent.getParcelableExtra("android.intent.extra.KEY_EVENT", KeyEvent.class);
    }
}
