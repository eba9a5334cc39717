package androidx.compose.foundation.gestures;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

/** Adapter around {@link AnchoredDraggableState.Companion} two-argument functions. */
public final class d_2 implements Function2 {
  public final int selector;

  public d_2(int selector) {
    this.selector = selector;
  }

  @Override
  public Object invoke(Object firstArg, Object secondArg) {
    // Both casts run before the switch, so every selector requires a SaverScope and a state.
    SaverScope scope = (SaverScope) firstArg;
    AnchoredDraggableState state = (AnchoredDraggableState) secondArg;
    // All three are the companion's Saver save lambdas (javap -c: each returns the state's
    // currentValue), so the selector makes no difference.
    switch (selector) {
      case 0:
        return state.getCurrentValue();
      case 1:
        return state.getCurrentValue();
      default:
        return state.getCurrentValue();
    }
  }
}
