package androidx.compose.foundation.gestures;

import ke.a_2;

/**
 * Generic adapter lambda that proxies simple state accessor calls into {@link AnchoredDraggableState}.
 */
public final class c_2 implements a_2 {
  public final int selector;
  public final AnchoredDraggableState state;

  public c_2(AnchoredDraggableState state, int selector) {
    this.selector = selector;
    this.state = state;
  }

  @Override
  public Object invoke() {
    // Selector 0 calls one accessor and every other value calls the second; both read from the
    // state captured at construction.
    switch (selector) {
      case 0:
        return AnchoredDraggableState.a(state);
      default:
        return AnchoredDraggableState.c(state);
    }
  }
}
