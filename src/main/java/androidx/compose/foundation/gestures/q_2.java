/*
 * Nullary function capturing a DragGestureNode; selector 0 calls
 * DragGestureNode$initializePointerInputNode$1.e on it, and any other selector calls .b.
 */
package androidx.compose.foundation.gestures;

import ke.a_2;

public final class q_2 implements a_2 {
  public final int selector;
  public final DragGestureNode node;

  public q_2(DragGestureNode node, int selector) {
    this.selector = selector;
    this.node = node;
  }

  @Override
  public Object invoke() {
    switch (selector) {
      case 0:
        return DragGestureNode$initializePointerInputNode$1.e(node);
      default:
        return DragGestureNode$initializePointerInputNode$1.b(node);
    }
  }
}
