/*
 * Yields the default monotonic frame clock on every call; it holds no state.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function0;

public final class a_2 implements Function0 {
    @Override
    public final Object invoke() {
        return ActualAndroid_androidKt.getDefaultMonotonicFrameClock();
    }
}
