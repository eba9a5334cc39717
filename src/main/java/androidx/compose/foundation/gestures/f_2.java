/*
 * Stateless one-argument function that routes its payload by selector to one of twenty gesture and
 * animation helpers. The selector is fixed at construction, so each instance always calls the same
 * helper and returns that helper's result.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.animation.core.AnimationVector4D;
import androidx.compose.runtime.CompositionLocalAccessorScope;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.unit.Velocity;

/** Lightweight adapters that delegate to gesture helper functions. */
public final class f_2 implements ke.l_2 {
  public final int selector;

  public f_2(int selector) {
    this.selector = selector;
  }

  @Override
  public Object invoke(Object payload) {
    // Each branch casts the payload to its helper's parameter type, so a payload of another type
    // throws ClassCastException; cases 3 to 8 pass it on uncast.
    switch (selector) {
      case 0:
        return AnimationDataConverter.b((AnimationData) payload);
      case 1:
        return AnimationDataConverter.a((AnimationVector4D) payload);
      case 2:
        // The payload must be a boxed Long here; an Integer payload fails this cast.
        return MouseWheelScrollingLogic$busyReceive$2$job$1.a((Long) payload);
      case 3:
        return AnchoredDraggableKt.b(payload);
      case 4:
        return AnchoredDraggableKt.c(payload);
      case 5:
        return AnchoredDraggableState.b(payload);
      case 6:
        return ((AnchoredDraggableState.Companion) null).f(payload);
      case 7:
        return ((AnchoredDraggableState.Companion) null).e(payload);
      case 8:
        return ((AnchoredDraggableState.Companion) null).c(payload);
      case 9:
        return BringIntoViewSpec_androidKt.a((CompositionLocalAccessorScope) payload);
      case 10:
        return DragGestureDetectorKt.h((Offset) payload);
      case 11:
        return DragGestureDetectorKt.g((Offset) payload);
      case 12:
        return DragGestureDetectorKt.e((Offset) payload);
      case 13:
        return DragGestureDetectorKt.q((Offset) payload);
      case 14:
        return DragGestureDetectorKt.n((PointerInputChange) payload);
      case 15:
        return Draggable2DElement.a((PointerInputChange) payload);
      case 16:
        return Draggable2DKt.a((Offset) payload);
      case 17:
        return Draggable2DKt.c((Velocity) payload);
      case 18:
        return TargetedFlingBehaviorKt.a((Float) payload);
      // Selector 19, and any value above it or below 0, ends up here and calls TransformableKt.a
      // with an Offset.
      default:
        return TransformableKt.a((Offset) payload);
    }
  }
}
