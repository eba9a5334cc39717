package androidx.compose.foundation;

import androidx.compose.runtime.CompositionLocalAccessorScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

/** Adapter handling several utility lambda functions of varying signatures. */
public final class y_2 implements ke.l_2 {
  public final int selector;

  public y_2(int selector) {
    this.selector = selector;
  }

  @Override
  public Object invoke(Object target) {
    // Each selector expects a different argument type, so a mismatched selector throws
    // ClassCastException on the cast.
    switch (selector) {
      case 0:
        return ImageKt$Image$1$1.a((Placeable.PlacementScope) target);
      case 1:
        return OverscrollKt.a((CompositionLocalAccessorScope) target);
      case 2:
        return ProgressSemanticsKt.b((SemanticsPropertyReceiver) target);
      // Every selector from 3 upward takes an Integer here.
      default:
        return ScrollState.c((Integer) target);
    }
  }
}
