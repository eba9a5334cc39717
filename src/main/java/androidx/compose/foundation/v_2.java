/*
 * One-argument function over a captured CombinedClickableNode. It casts the payload to an Offset
 * and passes node and offset to one of three
 * CombinedClickableNode$createPointerInputNodeIfNeeded$1 helpers.
 */
package androidx.compose.foundation;

import androidx.compose.ui.geometry.Offset;

public final class v_2 implements ke.l_2 {
  public final int selector;
  public final CombinedClickableNode node;

  public v_2(CombinedClickableNode node, int selector) {
    this.selector = selector;
    this.node = node;
  }

  @Override
  public Object invoke(Object offsetObj) {
    Offset offset = (Offset) offsetObj;
    switch (selector) {
      case 0:
        return CombinedClickableNode$createPointerInputNodeIfNeeded$1.b(node, offset);
      case 1:
        return CombinedClickableNode$createPointerInputNodeIfNeeded$1.c(node, offset);
      // Selector 2, and every other unlisted value, calls helper a.
      default:
        return CombinedClickableNode$createPointerInputNodeIfNeeded$1.a(node, offset);
    }
  }
}
