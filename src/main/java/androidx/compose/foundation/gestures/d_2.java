package androidx.compose.foundation.gestures;

import androidx.compose.runtime.saveable.SaverScope;

import ke.p_2;

/** Adapter around {@link AnchoredDraggableState.Companion} two-argument functions. */
public final class d_2 implements p_2 {
  public final int selector;

  public d_2(int selector) {
    this.selector = selector;
  }

  @Override
  public Object invoke(Object firstArg, Object secondArg) {
    // Both casts run before the switch, so every selector requires a SaverScope and a state.
    SaverScope scope = (SaverScope) firstArg;
    AnchoredDraggableState state = (AnchoredDraggableState) secondArg;
    switch (selector) {
      case 0:
        // The companion receiver is a null reference; the call goes through a static-style
        // invocation and the receiver is not used.
        return ((AnchoredDraggableState.Companion) null).a(scope, state);
      case 1:
        return ((AnchoredDraggableState.Companion) null).b(scope, state);
      default:
        return ((AnchoredDraggableState.Companion) null).d(scope, state);
    }
  }
}
