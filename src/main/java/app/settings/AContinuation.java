/*
 * Holds the state of a suspended AppSettings.getTtsEnginePackage call, which is its step label,
 * its resume value and a saved Context, and re-enters that method with this object when resumed.
 */
package app.settings;

import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AContinuation extends ContinuationImpl {
    public final AppSettings owner;
    public Object result;
    public int label;
    public Context context;

    public AContinuation(AppSettings appPreferences, ContinuationImpl continuation) {
        super(continuation);
        owner = appPreferences;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit tells the method this is a resumption, not a fresh call.
        this.label |= Integer.MIN_VALUE;
        return owner.getTtsEnginePackage(null, this);
    }
}
