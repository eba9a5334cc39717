/*
 * Suspension state for PreferenceIntMapper.emit, the mapper that IntPreferenceFlow installs.
 * Resuming stores the value, sets the sign bit of label so emit knows it is continuing, then
 * re-enters emit with itself.
 */
package app.settings;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class PreferenceIntEmitContinuation extends ContinuationImpl {
    public final PreferenceIntMapper owner;
    public Object result;
    public int label;

    public PreferenceIntEmitContinuation(PreferenceIntMapper preferenceIntMapper, Continuation continuation) {
        super(continuation);
        owner = preferenceIntMapper;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
