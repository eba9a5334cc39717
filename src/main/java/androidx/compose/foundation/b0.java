package androidx.compose.foundation;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.compose.ui.graphics.drawscope.ContentDrawScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Merged lambdas; l selects which body invoke runs.
public final class b0 implements Function1 {
    public final int l;

    /**
     * Holds no captured state. The kind alone decides the target and which type the argument is
     * cast to.
     */
    public b0(int kind) {
        this.l = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds 0 to 3 are the magnifier's frame callback and the external surfaces' factory and
        // no-op update lambdas, any other value border's content-only draw (javap -c of each).
        switch (this.l) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            case 2:
                return new TextureView((Context) obj);
            case 3:
                return Unit.INSTANCE;
            default:
                ((ContentDrawScope) obj).drawContent();
                return Unit.INSTANCE;
        }
    }
}
