package androidx.compose.foundation.gestures;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;

/** Adapter used when forwarding pointer events inside drag gestures. */
public final class k_2 implements ke.q_2 {
  @Override
  public Object invoke(Object first, Object second, Object third) {
    // There is no selector; this single call always casts its arguments to two pointer changes
    // followed by an offset.
    return DragGestureDetectorKt.j(
        (PointerInputChange) first,
        (PointerInputChange) second,
        (Offset) third);
  }
}
