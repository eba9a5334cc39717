/*
 * Runs one of twenty-one actions chosen by kind, each applied to the single target object given at
 * construction. The general constructor takes the kind directly. The two typed constructors fix
 * the kind at 19 or 7 and keep only the message or source as the target. run() casts target to the
 * type its kind expects, so a kind paired with the wrong target fails with ClassCastException.
 * Most branches forward one call to the target; a few count down, rotate through a list or report
 * errors.
 */
package androidx.compose.material.ripple;

import android.graphics.Bitmap;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.compose.ui.text.input.TextInputServiceAndroid;

import c.n_2;

import c2.g_2;

import j2.d_2;

import java.util.LinkedHashMap;
import java.util.Locale;

import p1.g1_2;

import s1.l_2;

import u7.m_2;

import w1.a0_2;
import w1.b1_2;
import w1.c0;
import w1.h_2;
import w1.v0;
import w1.x0_2;
import w1.z_2;

import w3.c1_2;
import w3.d1_2;
import w3.e1_2;
import w3.i1_2;
import w3.n1_2;
import w3.o0;

import x1.l1_2;
import x1.q0_2;

import z1.b0;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(): values 0 to 19 have their own case, and any other value takes
     * the default branch.
     */
    public final int kind;
    public final Object target;

    public TaskRunnable(Object object, int n2) {
        this.kind = n2;
        this.target = object;
    }

    /**
     * Stores only the message; the player argument is not kept. Kind 19 makes run() deliver that
     * message.
     */
    public TaskRunnable(q0_2 playerInternal, l1_2 message) {
        this.kind = 19;
        this.target = message;
    }

    /**
     * Keeps the source as target, and kind 7 makes run() call o() on its h field; the callback is
     * not stored.
     */
    public TaskRunnable(z_2 source, m_2 callback) {
        this.kind = 7;
        this.target = source;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                z1.z_2 state = (z1.z_2) this.target;
                // Once h0 has reached 300000 or more, sets Z0 on the b0 held in s.a and restarts
                // h0 from zero; below that, nothing changes.
                if (state.h0 >= 300000L) {
                    ((b0) state.s.a).Z0 = true;
                    state.h0 = 0L;
                }
                return;
            }
            case 19: {
                l1_2 message = (l1_2) this.target;
                try {
                    if (false) {
                        throw (x1.n_2) null;
                    }
                    synchronized (message) {
                    }
                    // The finally block marks the message with a(true) whether delivery through
                    // message.a succeeds or throws.
                    try {
                        message.a.a(message.c, message.d);
                    } finally {
                        message.a(true);
                    }
                    return;
                }
                catch (x1.n_2 e) {
                    s1.a_2.m("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    throw new RuntimeException(e);
                }
            }
            case 18: {
                x1.a_2 listener = (x1.a_2) this.target;
                if (listener.c.a) {
                    listener.a.l.x(3, false);
                    return;
                }
                return;
            }
            case 17: {
                i1_2 owner = ((w3.g1_2) this.target).l;
                long timeout = owner.e;
                LinkedHashMap events = h_2.a;
                synchronized (h_2.class) {
                }
                Locale locale = Locale.US;
                // The timeout is copied from owner.e into the text; for 10000 it reads "no output
                // sample written in the last 10000 milliseconds".
                String message = "Abort: no output sample written in the last " + timeout
                        + " milliseconds. DebugTrace: \"Tracing disabled\"";
                IllegalStateException cause = new IllegalStateException(message);
                // Wraps the message in an o0 with code 7002 and hands it to d on owner.s; nothing
                // is thrown from this task.
                o0 error = new o0("Muxer error", cause, 7002, 0);
                n1_2 listener = owner.s;
                listener.d(error);
                return;
            }
            case 16: {
                ((HandlerThread) this.target).quitSafely();
                return;
            }
            case 15: {
                d1_2 restart = (d1_2) this.target;
                try {
                    // Returns without restarting anything when d.F is set.
                    if (restart.d.F) return;
                    {
                        restart.d.h();
                        // Adds d.H to the running total c before the current x is released.
                        restart.c += restart.d.H;
                        restart.d.x.release();
                        e1_2 loader = restart.d;
                        loader.v = false;
                        // Advances w and wraps it at items.o, adding one to B for each full pass.
                        // With o = 3 and w = 2, w becomes 3, is reset to 0, and B goes up by one.
                        int nextIndex = ++loader.w;
                        z7.e1_2 items = loader.l;
                        if (nextIndex == items.o) {
                            loader.w = 0;
                            loader.B++;
                        }
                        w3.z_2 item = (w3.z_2) items.get(loader.w);
                        Looper looper = Looper.myLooper();
                        // a missing looper is reported like any other failure below
                        looper.getClass();
                        // Builds the next x for the chosen item on the current thread's looper; it
                        // is started right after.
                        loader.x = loader.m.d(item, looper, loader, loader.n);
                        restart.d.x.start();
                        return;
                    }
                }
                catch (RuntimeException e) {
                    restart.d.g(o0.a(e, 1000));
                }
                return;
            }
            case 14: {
                ((c1_2) this.target).a();
                return;
            }
            case 13: {
                // Makes a one-pixel ARGB_8888 bitmap from a single int colour value and passes it
                // to i on the target.
                Bitmap bitmap = Bitmap.createBitmap(new int[]{-16777216}, 1, 1, Bitmap.Config.ARGB_8888);
                ((e1_2) this.target).i(bitmap);
                return;
            }
            case 12: {
                ei.a_2 task = (ei.a_2) this.target;
                ((b1_2) task.n).d.e(task.m);
                return;
            }
            case 11: {
                x0_2 graph = ((v0) this.target).m;
                graph.e.e(graph.t);
                return;
            }
            case 10: {
                x0_2 graph = (x0_2) this.target;
                try {
                    graph.c.B(l_2.r());
                    return;
                }
                catch (Exception e) {
                    s1.a_2.m("MultiInputVG", "Error releasing GlObjectsProvider", e);
                    return;
                }
            }
            case 9: {
                c0 owner = (c0) this.target;
                ((ca.a_2) owner.m).i(new a0_2(owner, 2), true);
                return;
            }
            case 8: {
                ((g1_2) this.target).t();
                return;
            }
            case 7: {
                ((z_2) this.target).h.o();
                return;
            }
            case 6: {
                j2.z_2 counter = (j2.z_2) this.target;
                // Decrements s by one without taking a lock.
                counter.s--;
                return;
            }
            case 5: {
                ((d_2) this.target).g.e();
                return;
            }
            case 4: {
                g_2 callback = (g_2) this.target;
                Object lock = callback.a;
                // All reads and writes of l, m and n happen while holding callback.a. The nested
                // synchronized on the same object is allowed because Java monitors are reentrant.
                synchronized (lock) {
                    // Once m is set, the count is left alone.
                    if (callback.m) {
                        return;
                    }
                    // Counts l down by one. Above zero it just returns, exactly zero calls a(),
                    // and below zero it stores an IllegalStateException in n. Starting from 1
                    // gives 0 and calls a(); starting from 0 gives -1 and records the exception.
                    long remaining = callback.l - 1L;
                    callback.l = remaining;
                    if (remaining > 0) return;
                    if (remaining < 0) {
                        IllegalStateException illegalStateException = new IllegalStateException();
                        Object innerLock = callback.a;
                        synchronized (innerLock) {
                            callback.n = illegalStateException;
                            return;
                        }
                    }
                    callback.a();
                    return;
                }
            }
            case 3: {
                n_2 executor = (n_2) this.target;
                Runnable pending = executor.m;
                // With no pending task, nothing runs.
                if (pending == null) return;
                {
                    // m is cleared only after run() returns, so if the task throws it stays set
                    // and would run again on a later call.
                    pending.run();
                    executor.m = null;
                    return;
                }
            }
            case 2: {
                View view = (View) this.target;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                return;
            }
            case 1: {
                TextInputServiceAndroid.a((TextInputServiceAndroid) this.target);
                return;
            }
            // Kind 0 has no body and leaves the switch. Every other case returns, so kind 0 is the
            // only path to the RippleHostView call below.
            case 0: 
        }
        RippleHostView.a((RippleHostView) this.target);
    }
}
