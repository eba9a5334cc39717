/*
 * Combines the captured GridCells and arrangement with the Density and Constraints given to
 * invoke. It returns what LazyGridDslKt.d (kind 0) or LazyGridDslKt.f (any other kind) computes
 * from all four.
 */
package app.tasks.viewmodel;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.ui.unit.Constraints;
import androidx.compose.ui.unit.Density;

import ke.Function2;

public final class b_2 implements Function2 {
    // Selects which of the merged lambda bodies invoke runs.
    public final int l;
    public final GridCells m;
    public final Object n;

    /**
     * The arrangement is stored untyped. It must be an Arrangement.Horizontal for kind 0 and an
     * Arrangement.Vertical otherwise, because invoke casts it by kind.
     */
    public b_2(GridCells gridCells, Object arrangement, int kind) {
        this.l = kind;
        this.m = gridCells;
        this.n = arrangement;
    }

    @Override // ke.Function2
    public final Object invoke(Object p1, Object p2) {
        switch (this.l) {
            case 0:
                Arrangement.Horizontal spacedBy = (Arrangement.Horizontal) this.n;
                Density density = (Density) p1;
                Constraints constraints = (Constraints) p2;
                return LazyGridDslKt.d(this.m, spacedBy, density, constraints);
            default:
                Arrangement.Vertical spacedBy2 = (Arrangement.Vertical) this.n;
                Density density2 = (Density) p1;
                Constraints constraints2 = (Constraints) p2;
                return LazyGridDslKt.f(this.m, spacedBy2, density2, constraints2);
        }
    }
}
