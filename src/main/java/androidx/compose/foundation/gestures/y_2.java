/*
 * One-argument function whose captured value and payload types both depend on the selector. It
 * forwards them to 2D scrolling, transform, anchored-drag or drag-detection helpers.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;

import ke.a_2;

/** Scroll node to function adapters. */
public final class y_2 implements ke.l_2 {
  public final int selector;
  public final Object value;

  public y_2(Object value, int selector) {
    this.selector = selector;
    this.value = value;
  }

  @Override
  public Object invoke(Object payload) {
    switch (selector) {
      case 0:
        return Scrollable2DNode$drag$2$1.a((NestedScrollScope) value, (DragEvent.DragDelta) payload);
      case 1:
        return ScrollingLogic2D.a((ScrollingLogic2D) value, (Offset) payload);
      case 2:
        return TransformableNode.a((TransformableNode) value, (Offset) payload);
      case 3:
        // Here the captured value is a one-argument function, and it is passed second, after the
        // payload.
        return ((AnchoredDraggableState.Companion) null).g(payload, (ke.l_2) value);
      default:
        // For this branch the captured value must be a nullary function and the payload a
        // PointerInputChange.
        return DragGestureDetectorKt.r((a_2) value, (PointerInputChange) payload);
    }
  }
}
