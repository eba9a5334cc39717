/*
 * Suspend block that writes one fixed int under one fixed preferences key into the
 * MutablePreferences it is given. create makes a new block bound to that preferences object,
 * invoke builds and runs one at once, and invokeSuspend performs the set.
 */
package app.settings;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SetIntPreferenceBlock extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Preferences.Key key;
    public Object prefs;
    public final int value;

    public SetIntPreferenceBlock(Preferences.Key key, int num, Continuation continuation) {
        super(2, continuation);
        this.key = key;
        this.value = num;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SetIntPreferenceBlock block = new SetIntPreferenceBlock(key, value, continuation);
        // The preferences go on the new block, which leaves this instance unbound and reusable.
        block.prefs = obj;
        return block;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SetIntPreferenceBlock block = (SetIntPreferenceBlock) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The write has no suspension point, so the block runs to completion here, and Unit is
        // returned whatever invokeSuspend yields.
        block.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        MutablePreferences mutablePrefs = (MutablePreferences) prefs;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if resumed with a failed result, before anything is written.
        ResultKt.throwOnFailure(obj);
        // set replaces any existing entry under key with the boxed value; for example, value 3
        // stores Integer 3.
        mutablePrefs.set(key, new Integer(value));
        return Unit.INSTANCE;
    }
}
