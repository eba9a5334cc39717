/*
 * Suspension state for AppSettings.saveVoiceIds, keeping the items List and a Context alongside
 * the label and resume value. Resuming sets the sign bit of label and re-enters saveVoiceIds with
 * this object.
 */
package app.settings;

import android.content.Context;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WContinuation extends ContinuationImpl {
    public List items;
    public final AppSettings owner;
    public Object result;
    public int label;
    public Context context;

    public WContinuation(AppSettings appPreferences, ContinuationImpl continuation) {
        super(continuation);
        owner = appPreferences;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.saveVoiceIds(null, null, this);
    }
}
