package androidx.compose.foundation.gestures;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;

/** Adapter used when forwarding pointer events inside drag gestures. */
public final class k_2 implements kotlin.jvm.functions.Function3 {
  @Override
  public Object invoke(Object first, Object second, Object third) {
    // There is no selector; detectDragGestures' lambda over two pointer changes and an offset does
    // nothing with them (javap -c) and gives Unit.
    return kotlin.Unit.INSTANCE;
  }
}
