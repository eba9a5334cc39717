package androidx.compose.foundation;

import androidx.compose.runtime.CompositionLocalAccessorScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.semantics.ProgressBarRangeInfo;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

/** Adapter handling several utility lambda functions of varying signatures. */
public final class y_2 implements kotlin.jvm.functions.Function1 {
  public final int selector;

  public y_2(int selector) {
    this.selector = selector;
  }

  @Override
  public Object invoke(Object target) {
    // Selector 0 is Image's empty placement (javap -c: Unit); the others cast their argument, so a
    // mismatched one throws ClassCastException.
    switch (selector) {
      case 0:
        return kotlin.Unit.INSTANCE;
      case 1:
        return AndroidOverscroll_androidKt.defaultOverscrollFactory(
            (CompositionLocalAccessorScope) target);
      case 2:
        SemanticsPropertiesKt.setProgressBarRangeInfo(
            (SemanticsPropertyReceiver) target, ProgressBarRangeInfo.Companion.getIndeterminate());
        return kotlin.Unit.INSTANCE;
      // Every selector from 3 upward takes an Integer here.
      default:
        return new ScrollState((Integer) target);
    }
  }
}
