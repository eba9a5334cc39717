/*
 * Wraps one AnchoredDraggableNode and one AnchoredDragScope as a one-argument function. The
 * selector decides whether the payload is read as a drag delta or as an offset, and both routes
 * pass node and scope to AnchoredDraggableNode$drag$2 helpers.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.ui.geometry.Offset;

/**
 * Adapts an {@link AnchoredDraggableNode} drag step to a single-argument function.
 */
public final class b_2 implements ke.l_2 {
  public final int selector;
  public final AnchoredDraggableNode node;
  public final AnchoredDragScope scope;

  public b_2(AnchoredDraggableNode node, AnchoredDragScope scope, int selector) {
    this.selector = selector;
    this.node = node;
    this.scope = scope;
  }

  @Override
  public Object invoke(Object payload) {
    // Any selector other than 0 takes the Offset path, so there the payload must be an Offset or
    // the cast throws ClassCastException.
    switch (selector) {
      case 0:
        {
          AnchoredDragScope dragScope = scope;
          DragEvent.DragDelta delta = (DragEvent.DragDelta) payload;
          return AnchoredDraggableNode$drag$2.a(node, dragScope, delta);
        }
      default:
        {
          AnchoredDragScope dragScope = scope;
          Offset offset = (Offset) payload;
          return AnchoredDraggableNode$drag$2.d(node, dragScope, offset);
        }
    }
  }
}
