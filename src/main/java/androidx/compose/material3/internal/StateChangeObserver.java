/*
 * Reacts to lifecycle events in one of three ways chosen by kind. Kind 0 forwards the owner and
 * event to a helper along with a stored Function1. Kind 1 copies the event's a() value into a
 * navigation controller and each of its entries. Any other kind toggles a flag on ON_START and
 * ON_STOP.
 */
package androidx.compose.material3.internal;

import g1.Lifecycle;
import g1.LifecycleEventObserver;
import g1.LifecycleOwner;

import j4.a_2;

import java.util.ArrayList;

import ke.Function1;

import vd.s_2;

public final class StateChangeObserver implements LifecycleEventObserver
{
    public final int kind;
    public final Object target;
    
    public StateChangeObserver(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final void onStateChanged(final LifecycleOwner source, final Lifecycle.Event event) {
        switch (this.kind) {
            default: {
                a_2 observer = (a_2) this.target;
                // h is true between ON_START and ON_STOP; every other event leaves it unchanged.
                if (event == Lifecycle.Event.ON_START) {
                    observer.h = true;
                    return;
                }
                if (event == Lifecycle.Event.ON_STOP) {
                    observer.h = false;
                    return;
                }
                break;
            }
            case 1: {
                final androidx.navigation.internal.i controller = (androidx.navigation.internal.i) this.target;
                controller.q = event.a();
                // q is updated even when c is null; only the per-entry updates are skipped.
                if (controller.c == null) {
                    return;
                }
                // Walks the list returned by s_2.v0(f). For each entry it sets entryState.a.o_2
                // and d to the event's a() value, then calls c() on the entry state.
                for (final x3.i entry : (ArrayList<x3.i>) s_2.v0(controller.f)) {
                    final androidx.navigation.internal.d_2 entryState = entry.s;
                    entryState.a.o_2 = event.a();
                    entryState.d = event.a();
                    entryState.c();
                }
                return;
            }
            case 0: {
                AccessibilityServiceStateProvider_androidKt.c((Function1) this.target, source, event);
                break;
            }
        }
    }
}
