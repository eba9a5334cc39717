/*
 * A one-argument function object that does one of two jobs, fixed by which constructor was used.
 * Kind 0 forwards a placement scope to LazyListMeasureKt.d, together with a captured MutableState,
 * two lists and a flag. Kind 1 handles a Throwable for a StoppableWorker: it records a stop
 * reason, optionally ends an async trace section, and returns Unit.
 */
package androidx.compose.foundation.lazy;

import android.os.Trace;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.layout.Placeable;

import java.util.List;

import work.StoppableWorker;
import work.CredentialsKeyContinuation;

import lang.Unit;

import workers.DataStoreProvider;
import workers.StoppedException;

import tracing.NavigationItem;

public final class LazyMeasureLambda implements functions.Function1 {
    public final int kind;
    public final Object holder;
    public final Object payload;
    public final Object extra;
    public final boolean flag;

    public LazyMeasureLambda(MutableState mutableState, List list, List otherList, boolean flag) {
        this.kind = 0;
        this.holder = mutableState;
        this.payload = list;
        this.extra = otherList;
        this.flag = flag;
    }

    public LazyMeasureLambda(StoppableWorker worker, boolean flag, String tag, DataStoreProvider dataStoreProvider) {
        this.kind = 1;
        this.holder = worker;
        this.flag = flag;
        this.payload = tag;
        this.extra = dataStoreProvider;
    }

    @Override // functions.Function1
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                return LazyListMeasureKt.d((MutableState) this.holder, (List) this.payload, (List) this.extra, this.flag, (Placeable.PlacementScope) arg);
            default:
                // The cast accepts null, and a null error skips the stop-reason step because
                // instanceof is false for null.
                Throwable error = (Throwable) arg;
                StoppableWorker worker = (StoppableWorker) this.holder;
                // Records the stop reason only while none has been set yet.
                if (error instanceof StoppedException) {
                    worker.stopReason.compareAndSet(-256, ((StoppedException) error).reason);
                }
                // The trace section is ended only when flag was set and a tag was captured;
                // otherwise nothing more happens.
                if (this.flag) {
                    String tag = (String) this.payload;
                    if (tag != null) {
                        DataStoreProvider dataStoreProvider = (DataStoreProvider) this.extra;
                        CredentialsKeyContinuation continuation = dataStoreProvider.config.continuation;
                        int hashCode = dataStoreProvider.spec.hashCode();
                        // Throws NullPointerException here, before the trace call, if the config
                        // holds no continuation.
                        continuation.getClass();
                        // Trace.endAsyncSection needs the same name and cookie that were given
                        // when the section began. Here the cookie is the spec's hashCode.
                        Trace.endAsyncSection(NavigationItem.sectionName(tag), hashCode);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
