/*
 * Carries the state of a suspended AppSettings.readDateTime call. On resume it stores the value,
 * flags re-entry in the sign bit of label and calls readDateTime with itself.
 */
package app.settings;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HContinuation extends ContinuationImpl {
    public final AppSettings owner;
    public Object result;
    public int label;

    public HContinuation(AppSettings appPreferences, ContinuationImpl continuation) {
        super(continuation);
        owner = appPreferences;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.readDateTime(null, null, null, this);
    }
}
