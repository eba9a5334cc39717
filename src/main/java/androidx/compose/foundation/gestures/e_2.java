/*
 * Nullary function over an AnchoredDraggableState: selector 0 returns its anchors, and any other
 * selector returns its anchors and target value together as a Kotlin Pair.
 */
package androidx.compose.foundation.gestures;

import kotlin.TuplesKt;
import kotlin.jvm.functions.Function0;

/**
 * Low-arity delegation around {@link AnchoredDraggableState} anchored drag flows.
 */
public final class e_2 implements Function0 {
  public final int selector;
  public final AnchoredDraggableState state;

  public e_2(AnchoredDraggableState state, int selector) {
    this.selector = selector;
    this.state = state;
  }

  @Override
  public Object invoke() {
    switch (selector) {
      case 0:
        return state.getAnchors();
      default:
        // Both values are read at call time, so the pair reflects the state at that moment.
        return TuplesKt.to(state.getAnchors(), state.getTargetValue());
    }
  }
}
