/*
 * Three-argument function with one captured value whose type depends on the selector. With 0, that
 * value is a one-argument function passed to DragGestureDetectorKt.k along with two pointer
 * changes and an offset; otherwise it is a State passed to TransformableStateKt.a along with a
 * float, an offset and a float.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;

/** Three-argument function adapter in gesture utilities. */
public final class j_2 implements ke.q_2 {
  public final int selector;
  public final Object value;

  public j_2(Object value, int selector) {
    this.selector = selector;
    this.value = value;
  }

  @Override
  public Object invoke(Object first, Object second, Object third) {
    switch (selector) {
      case 0:
        return DragGestureDetectorKt.k(
            (ke.l_2) value,
            (PointerInputChange) first,
            (PointerInputChange) second,
            (Offset) third);
      default:
        return TransformableStateKt.a(
            (State) value,
            (Float) first,
            (Offset) second,
            (Float) third);
    }
  }
}
