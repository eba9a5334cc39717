/*
 * One-argument function: with selector 0 the captured value is a String passed with a semantics
 * receiver to ImageKt.a, and otherwise it is a ScrollState passed with a Float payload to
 * ScrollState.a.
 */
package androidx.compose.foundation;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

/** Lambda adapter for image semantics and scroll state updates. */
public final class w implements ke.l_2 {
  public final int selector;
  public final Object value;

  public w(Object value, int selector) {
    this.selector = selector;
    this.value = value;
  }

  @Override
  public Object invoke(Object receiver) {
    switch (selector) {
      case 0:
        return ImageKt.a((String) value, (SemanticsPropertyReceiver) receiver);
      default:
        return ScrollState.a((ScrollState) value, (Float) receiver);
    }
  }
}
