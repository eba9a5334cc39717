/*
 * Flow that adapts an upstream flow for one int preference. Each collect wraps the downstream
 * collector in a new PreferenceIntMapper that carries the key and the default value, then collects
 * the upstream through it.
 */
package app.settings;

import androidx.datastore.preferences.core.Preferences;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class IntPreferenceFlow implements Flow {
    public final Flow upstream;
    public final Preferences.Key key;
    public final int defaultValue;

    public IntPreferenceFlow(Flow flow, Preferences.Key intKey, int defaultValue) {
        upstream = flow;
        key = intKey;
        this.defaultValue = defaultValue;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        PreferenceIntMapper flowCollector2 = new PreferenceIntMapper(flowCollector, key, defaultValue);
        // The caller's continuation is passed straight through, so a suspended upstream resumes
        // the caller directly and no frame of this class's own is needed.
        Object accept = upstream.collect(flowCollector2, continuation);
        // The upstream collect call suspended, so this call suspends as well
        if (accept == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return accept;
        }
        return Unit.INSTANCE;
    }
}
