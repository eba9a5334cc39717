package androidx.compose.foundation.gestures;

import ke.a_2;

/**
 * Low-arity delegation around {@link AnchoredDraggableState} anchored drag flows.
 */
public final class e_2 implements a_2 {
  public final int selector;
  public final AnchoredDraggableState state;

  public e_2(AnchoredDraggableState state, int selector) {
    this.selector = selector;
    this.state = state;
  }

  @Override
  public Object invoke() {
    // Selector 0 chooses the first anchored-drag step; any other value chooses the second.
    switch (selector) {
      case 0:
        return AnchoredDraggableState$anchoredDrag$2.a(state);
      default:
        return AnchoredDraggableState$anchoredDrag$4.a(state);
    }
  }
}
