/*
 * One-argument function that pairs a captured State with its payload. Selectors 0 and 1 read the
 * payload as an Offset for the 2D draggable and 2D scrollable helpers; any other selector reads it
 * as a Float for ScrollableStateKt.a.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Offset;

/** Generic adapter that forwards a single parameter together with a {@link State} object. */
public final class s_2 implements ke.l_2 {
  public final int selector;
  public final State state;

  public s_2(State state, int selector) {
    this.selector = selector;
    this.state = state;
  }

  @Override
  public Object invoke(Object payload) {
    switch (selector) {
      case 0:
        return Draggable2DKt.b(state, (Offset) payload);
      case 1:
        return Scrollable2DStateKt.a(state, (Offset) payload);
      default:
        {
          // Unboxing here makes a null payload throw NullPointerException before the helper runs.
          float value = (Float) payload;
          return ScrollableStateKt.a(state, value);
        }
    }
  }
}
