/*
 * Suspension state for AppSettings.getVoiceIdsKey, holding only the label and the resume value.
 * Resuming sets the sign bit of label and re-enters getVoiceIdsKey with this object.
 */
package app.settings;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LazyItemKeyFactory extends ContinuationImpl {
    public final AppSettings owner;
    public Object result;
    public int label;

    public LazyItemKeyFactory(AppSettings appPreferences, ContinuationImpl continuation) {
        super(continuation);
        owner = appPreferences;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.getVoiceIdsKey(null, this);
    }
}
