/*
 * Flow wrapper that builds a KeyedPreferenceCollector on each collect. The collector combines the
 * downstream collector with the stored name, preferences key and DataStore, and the upstream is
 * then collected through it.
 */
package app.settings;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import ae.CoroutineSingletons;
import jh.Flow;
import jh.FlowCollector;
import ud.Unit;
import zd.Continuation;

public final class KeyedPreferenceFlow implements Flow {
    public final Flow upstream;
    public final String name;
    public final Preferences.Key key;
    public final DataStore dataStore;

    public KeyedPreferenceFlow(Flow flow, String title, Preferences.Key key, DataStore removePreferences) {
        this.upstream = flow;
        this.name = title;
        this.key = key;
        this.dataStore = removePreferences;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Preferences.Key key2 = this.key;
        DataStore dataStore2 = this.dataStore;
        // A fresh collector is made for every collect call, so separate collections never share
        // one.
        KeyedPreferenceCollector flowCollector2 = new KeyedPreferenceCollector(flowCollector, name, key2, dataStore2);
        // Passing the caller's continuation through lets a suspended upstream resume the caller
        // directly, without a frame of this class's own.
        Object accept = this.upstream.collect(flowCollector2, continuation);
        // The upstream collect call suspended, so this call suspends as well
        if (accept == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return accept;
        }
        return Unit.INSTANCE;
    }
}
