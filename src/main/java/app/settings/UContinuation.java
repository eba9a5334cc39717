/*
 * Suspension state for AppSettings.clearZeroIntSetting, keeping a preferences key and a Context
 * alongside the label and resume value. Resuming sets the sign bit of label so the method knows it
 * is continuing, then calls it with this object.
 */
package app.settings;

import android.content.Context;

import androidx.datastore.preferences.core.Preferences;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UContinuation extends ContinuationImpl {
    public Preferences.Key key;
    public final AppSettings owner;
    public Object result;
    public int label;
    public Context context;

    public UContinuation(AppSettings appPreferences, ContinuationImpl continuation) {
        super(continuation);
        owner = appPreferences;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.clearZeroIntSetting(null, null, this);
    }
}
