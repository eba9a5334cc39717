/*
 * Nullary function with no captured state; selector 0 returns IndicationKt.a(), and any other
 * selector returns OverscrollConfiguration_androidKt.a().
 */
package androidx.compose.foundation;

public final class z_2 implements ke.a_2 {
  public final int selector;

  public z_2(int selector) {
    this.selector = selector;
  }

  @Override
  public Object invoke() {
    switch (selector) {
      case 0:
        return IndicationKt.a();
      default:
        return OverscrollConfiguration_androidKt.a();
    }
  }
}
