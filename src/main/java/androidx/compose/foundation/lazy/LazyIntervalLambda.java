package androidx.compose.foundation.lazy;

/**
 * Function1 that takes an Integer index; kind 0 and every other value are the key and content-type
 * lambdas of LazyListIntervalContent.item, which both give the captured object (javap -c).
 */
public final class LazyIntervalLambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final Object captured;

    public LazyIntervalLambda(Object captured, int kind) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override // functions.Function1
    public final Object invoke(Object arg) {
        int kind = this.kind;
        // Unboxes before the switch, so a null argument throws even though captured itself is not
        // touched.
        int intValue = (Integer) arg;
        Object captured = this.captured;
        switch (kind) {
            case 0:
                return captured;
            default:
                return captured;
        }
    }
}
