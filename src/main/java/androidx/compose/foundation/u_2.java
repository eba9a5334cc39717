/*
 * Nullary function capturing a Modifier.Node, which is cast to a CombinedClickableNode for
 * selector 0 or to a MarqueeModifierNode otherwise, then passed to that node type's helper.
 */
package androidx.compose.foundation;

import androidx.compose.ui.Modifier;

/** Adapts a Modifier node reference to a no-argument action. */
public final class u_2 implements ke.a_2 {
  public final int selector;
  public final Modifier.Node node;

  public u_2(int selector, Modifier.Node node) {
    this.selector = selector;
    this.node = node;
  }

  @Override
  public Object invoke() {
    switch (selector) {
      case 0:
        return CombinedClickableNode.c((CombinedClickableNode) node);
      default:
        return MarqueeModifierNode$runAnimation$2.a((MarqueeModifierNode) node);
    }
  }
}
