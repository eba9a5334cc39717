package androidx.compose.foundation;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.compose.ui.graphics.drawscope.ContentDrawScope;

import functions.Function1;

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
        // Kinds 0 to 3 have their own bodies, and any other value falls to BorderKt.b. The
        // caller's argument must match the chosen cast.
        switch (this.l) {
            case 0:
                return MagnifierNode$onAttach$1.a((Long) obj);
            case 1:
                return AndroidExternalSurface_androidKt.b((SurfaceView) obj);
            case 2:
                return AndroidExternalSurface_androidKt.c((Context) obj);
            case 3:
                return AndroidExternalSurface_androidKt.f((TextureView) obj);
            default:
                return BorderKt.b((ContentDrawScope) obj);
        }
    }
}
