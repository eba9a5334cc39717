/*
 * Nullary function whose fixed selector picks one of eleven DragGestureDetectorKt helpers, calls
 * it with no arguments and returns its result unchanged.
 */
package androidx.compose.foundation.gestures;

import ke.a_2;

/** Simple nullary adapters that wrap drag gesture detector functions. */
public final class i implements a_2 {
  public final int selector;

  public i(int selector) {
    this.selector = selector;
  }

  @Override
  public Object invoke() {
    switch (selector) {
      case 0:
        return DragGestureDetectorKt.f();
      case 1:
        return DragGestureDetectorKt.p();
      case 2:
        return DragGestureDetectorKt.c();
      case 3:
        return DragGestureDetectorKt.s();
      case 4:
        return DragGestureDetectorKt.l();
      case 5:
        return DragGestureDetectorKt.d();
      case 6:
        return DragGestureDetectorKt.i();
      case 7:
        return DragGestureDetectorKt.a();
      case 8:
        return DragGestureDetectorKt.o();
      case 9:
        return DragGestureDetectorKt.b();
      // Selector 10, and any out-of-range value including a negative one, falls through to
      // DragGestureDetectorKt.m.
      default:
        return DragGestureDetectorKt.m();
    }
  }
}
