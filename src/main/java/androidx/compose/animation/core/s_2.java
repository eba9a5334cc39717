/*
 * A Function1 that captures no value and routes its single argument to one of many library
 * helpers, picked by the int tag l. These include vector-converter conversions for Float, Int, Dp,
 * DpOffset, Size, Offset, IntOffset, IntSize and Rect in both directions. They also include
 * suspend-animation, transition, anchored-drag, scroll and lazy-list helpers. The argument carries
 * all input, and its runtime type must match the cast of the chosen case, or invoke throws
 * ClassCastException.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.gestures.AnchoredDraggableDefaults;
import androidx.compose.foundation.gestures.AnchoredDraggableKt;
import androidx.compose.foundation.gestures.AnchoredDraggableState;
import androidx.compose.foundation.gestures.DraggableElement;
import androidx.compose.foundation.gestures.ScrollableKt;
import androidx.compose.foundation.lazy.LazyListMeasureKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.DpOffset;
import androidx.compose.ui.unit.IntOffset;
import androidx.compose.ui.unit.IntSize;

import java.util.List;

import functions.Function0;
import functions.Function1;

public final class s_2 implements Function1 {
    /**
     * Fixed at construction, this tag alone decides which helper invoke calls.
     */
    public final int l;

    public s_2(int i) {

        this.l = i;
    }

    @Override // functions.Function1
    public final Object invoke(Object obj) {

        // Among the converter cases, tags 6, 8 and 21 take 1D vectors, tags 10, 12, 14, 16 and 18
        // take 2D vectors, and only tag 20 takes a 4D vector.
        switch (this.l) {
            case 0:
                return SuspendAnimationKt.c((AnimationScope) obj);
            case 1:
                return SuspendAnimationKt.e((AnimationScope) obj);
            case 2:
                return TransitionKt.g((SeekableTransitionState) obj);
            case 3:
                return TransitionKt.f((Function0) obj);
            case 4:
                return VectorConvertersKt.d((Float) obj);
            case 5:
                return VectorConvertersKt.c((Integer) obj);
            case 6:
                return VectorConvertersKt.o((AnimationVector1D) obj);
            case 7:
                return VectorConvertersKt.k((Dp) obj);
            case 8:
                return VectorConvertersKt.i((AnimationVector1D) obj);
            case 9:
                return VectorConvertersKt.l((DpOffset) obj);
            case 10:
                return VectorConvertersKt.g((AnimationVector2D) obj);
            case 11:
                return VectorConvertersKt.h((Size) obj);
            case 12:
                return VectorConvertersKt.j((AnimationVector2D) obj);
            case 13:
                return VectorConvertersKt.b((Offset) obj);
            case 14:
                return VectorConvertersKt.a((AnimationVector2D) obj);
            case 15:
                return VectorConvertersKt.q((IntOffset) obj);
            case 16:
                return VectorConvertersKt.p((AnimationVector2D) obj);
            case 17:
                return VectorConvertersKt.e((IntSize) obj);
            case 18:
                return VectorConvertersKt.r((AnimationVector2D) obj);
            case 19:
                return VectorConvertersKt.f((Rect) obj);
            case 20:
                return VectorConvertersKt.n((AnimationVector4D) obj);
            case 21:
                return VectorConvertersKt.m((AnimationVector1D) obj);
            case 22:
                return AnchoredDraggableDefaults.a((Float) obj);
            case 23:
                return AnchoredDraggableKt.e((PointerInputChange) obj);
            case 24:
                return AnchoredDraggableKt.d((Integer) obj);
            // Tag 25 is the only case that passes its argument on without a cast.
            case 25:
                return AnchoredDraggableState.d(obj);
            case 26:
                return DraggableElement.a((PointerInputChange) obj);
            case 27:
                return ScrollableKt.a((PointerInputChange) obj);
            case 28:
                return LazyListMeasureKt.a((Placeable.PlacementScope) obj);
            // Any tag outside 0 to 28 expects a List.
            default:
                return LazyListState.b((List) obj);
        }
    }
}
