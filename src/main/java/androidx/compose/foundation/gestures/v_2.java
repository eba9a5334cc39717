/*
 * Nullary function over one captured value, typed by selector: it is an ih.i passed to
 * MouseWheelScrollingLogic.a when the selector is 0, and otherwise a Scrollable2DNode passed to
 * Scrollable2DNode.b.
 */
package androidx.compose.foundation.gestures;

import ke.a_2;

/** Adapter for simple lambda-like actions hosted inside scrolling modifiers. */
public final class v_2 implements a_2 {
  public final int selector;
  public final Object value;

  public v_2(Object value, int selector) {
    this.selector = selector;
    this.value = value;
  }

  @Override
  public Object invoke() {
    switch (selector) {
      case 0:
        return MouseWheelScrollingLogic.a((ih.i) value);
      default:
        return Scrollable2DNode.b((Scrollable2DNode) value);
    }
  }
}
