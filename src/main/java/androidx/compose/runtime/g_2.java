/*
 * A default provider meant never to run; invoking it passes a fixed message to
 * composeRuntimeError.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function0;

public final class g_2 implements Function0 {
    @Override
    public final Object invoke() {
        return ComposerKt.composeRuntimeError("Unexpected call to default provider");
    }
}
