/*
 * Suspension state for AppSettings.readCredentials. Besides the label and resume value, it keeps a
 * DataStore, a preferences key and a name across the pause. Resuming flags re-entry in the sign
 * bit of label before calling readCredentials with itself.
 */
package app.settings;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class KContinuation extends ContinuationImpl {
    public DataStore dataStore;
    public Preferences.Key key;
    public final AppSettings owner;
    public String name;
    public Object result;
    public int label;

    public KContinuation(AppSettings appPreferences, ContinuationImpl continuation) {
        super(continuation);
        owner = appPreferences;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.readCredentials(null, null, this);
    }
}
