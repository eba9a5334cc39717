/*
 * Implements MarqueeSpacing around one stored spacing value. It forwards the density and the
 * content and container widths from calculateSpacing to one of two static helpers picked by kind,
 * returning that helper's int.
 */
package androidx.compose.foundation;

import androidx.compose.ui.unit.Density;

// Merged spacing lambdas; a selects which body runs.
public final class h_2 implements MarqueeSpacing {
    public final int a;
    public final float b;

    /**
     * Kind 0 selects the BasicMarqueeKt helper, and every other value selects the Companion
     * helper.
     */
    public h_2(float spacing, int kind) {
        this.a = kind;
        this.b = spacing;
    }

    @Override
    public final int calculateSpacing(Density density, int contentWidth, int containerWidth) {
        float spacing = this.b;
        switch (this.a) {
            case 0:
                return BasicMarqueeKt.a(spacing, density, contentWidth, containerWidth);
            default:
                return MarqueeSpacing.Companion.a(spacing, density, contentWidth, containerWidth);
        }
    }
}
