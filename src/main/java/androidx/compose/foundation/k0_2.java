/*
 * Saves a ScrollState through the companion's saver as an untyped Function2, passing scope and
 * state straight through and returning the saver's result.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

public final class k0_2 implements Function2 {
    @Override
    public final Object invoke(Object scope, Object state) {
        return ScrollState.Companion.getSaver().save((SaverScope) scope, (ScrollState) state);
    }
}
