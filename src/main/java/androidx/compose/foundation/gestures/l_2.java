/*
 * One-argument function that takes a PointerInputChange and passes it, with a captured
 * two-argument handler, to the after-long-press, horizontal or vertical drag helper chosen by the
 * selector.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.ui.input.pointer.PointerInputChange;

import ke.p_2;

/**
 * Adapter that forwards {@link PointerInputChange} events to a drag handler.
 */
public final class l_2 implements ke.l_2 {
  public final int selector;
  public final p_2 action;

  public l_2(int selector, p_2 action) {
    this.selector = selector;
    this.action = action;
  }

  @Override
  public Object invoke(Object payload) {
    // The cast runs before the switch, so a payload that is not a PointerInputChange fails for
    // every selector.
    PointerInputChange pointerChange = (PointerInputChange) payload;
    p_2 handler = action;
    switch (selector) {
      case 0:
        return DragGestureDetectorKt$detectDragGesturesAfterLongPress$5.a(handler, pointerChange);
      case 1:
        return DragGestureDetectorKt$detectHorizontalDragGestures$5.d(handler, pointerChange);
      default:
        return DragGestureDetectorKt$detectVerticalDragGestures$5.d(handler, pointerChange);
    }
  }
}
