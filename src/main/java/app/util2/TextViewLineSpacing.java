/*
 * Sets a TextView's line height to an exact pixel value. With the paint's default spacing at 16
 * px, a request for 20 px adds 4 px extra; a negative request throws.
 */
package app.util2;

import android.text.TextPaint;
import android.widget.TextView;

public abstract class TextViewLineSpacing {
    public static void setLineSpacingPx(TextView view, int spacingPx) {
        if (spacingPx < 0) {
            throw new IllegalArgumentException();
        }
        TextPaint paint = view.getPaint();
        int defSpacingPx = paint.getFontMetricsInt(null);
        if (spacingPx != defSpacingPx) {
            int extraPx = spacingPx - defSpacingPx;
            view.setLineSpacing(extraPx, 1);
        }
    }
}
