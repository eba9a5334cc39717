package androidx.compose.material3.internal;

import androidx.compose.ui.draw.CacheDrawScope;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;

import ke.Function1;

public final class r implements Function1 {
    // selects which lambda body invoke runs
    public final int l;
    public final DeterminateLinearWavyProgressNode m;


    public r(DeterminateLinearWavyProgressNode node, int kind) {
        this.l = kind;
        this.m = node;
    }


    @Override
    public final Object invoke(Object input) {
        switch (l) {
            case 0: return DeterminateLinearWavyProgressNode.b(m, (ContentDrawScope)input);
            default: return DeterminateLinearWavyProgressNode.a(m, (CacheDrawScope)input);
        }
    }
}
