/*
 * Suspension state for AppSettings.getVoiceIds, keeping the step label, the resume value and a
 * Context across the pause. Resuming sets the sign bit of label and re-enters getVoiceIds with
 * this object.
 */
package app.settings;

import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IconAction extends ContinuationImpl {
    public final AppSettings owner;
    public Object result;
    public int label;
    public Context context;

    public IconAction(AppSettings appPreferences, ContinuationImpl continuation) {
        super(continuation);
        owner = appPreferences;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.getVoiceIds(null, this);
    }
}
