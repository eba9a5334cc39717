/*
 * Gathers standalone static helpers in the companion of a stateless abstract class. They cover
 * code-to-result mappings, null-check throwers that report failures the way Kotlin's Intrinsics
 * does, a release routine that closes, shuts down or recycles its argument, and a family of
 * compare-and-set loops. The helpers share no fields and need no call order. Every CAS loop
 * retries only while the slot still holds the expected value by identity.
 */
package e2

import android.content.res.TypedArray
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReferenceArray
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.jvm.internal.Intrinsics

abstract class q_2 {
    companion object {
        @JvmStatic
        fun a(i: Int): Boolean {
            if (i != 1 && i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        throw NullPointerException()
                    }
                    return true
                }
                return true
            }
            return false
        }

        @JvmStatic
        fun b(i: Int, i1: Int, i2: Int, i3: Int): Int {
            // Plain Int sum, so it wraps on overflow; b(1, 2, 3, 4) is 10.
            return i + i1 + i2 + i3
        }

        @JvmStatic
        fun c(cls: Class<*>?, value: n7.a_2?): HashMap<Any?, Any?> {
            val map = HashMap<Any?, Any?>()
            map[cls] = value
            return map
        }

        @JvmStatic
        fun d(map: HashMap<Any?, Any?>, i: Int): n7.a_2 {
            Collections.unmodifiableMap(HashMap(map))
            return n7.a_2(i)
        }

        @JvmStatic
        fun e() {}

        @JvmStatic
        fun f(i: Int) {
            if (i == 0) {
                val e = NullPointerException()
                Intrinsics.sanitizeStackTrace(e, Intrinsics::class.java.name)
                throw e
            }
        }

        @JvmStatic
        fun g(i: Int, s: String?) {
            if (i == 0) {
                val stackTrace = Thread.currentThread().stackTrace
                val name = Intrinsics::class.java.name
                var index = 0
                while (stackTrace[index].className != name) {
                    index++
                }
                while (stackTrace[index].className == name) {
                    index++
                }
                val element = stackTrace[index]
                val message = androidx.compose.ui.focus.a_2.n(
                    "Parameter specified as non-null is null: method ",
                    element.className, ".", element.methodName, ", parameter "
                ).append(s).toString()
                val e = NullPointerException(message)
                Intrinsics.sanitizeStackTrace(e, Intrinsics::class.java.name)
                throw e
            }
        }

        @JvmStatic
        fun h(array: TypedArray) {
            if (array is AutoCloseable) {
                (array as AutoCloseable).close()
                return
            }
            if (array is ExecutorService) {
                val service = array as ExecutorService
                if (service !== ForkJoinPool.commonPool()) {
                    var terminated = service.isTerminated
                    if (!terminated) {
                        service.shutdown()
                        var interrupted = false
                        // Waits in one-day slices; the loop ends only once awaitTermination
                        // reports true.
                        while (!terminated) {
                            try {
                                terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                            } catch (e: InterruptedException) {
                                // Only the first interrupt escalates to shutdownNow; later
                                // interrupts just continue the wait.
                                if (!interrupted) {
                                    service.shutdownNow()
                                    interrupted = true
                                }
                            }
                        }
                        // Catching InterruptedException cleared the thread's interrupt status, so
                        // it is set again once waiting ends.
                        if (interrupted) {
                            Thread.currentThread().interrupt()
                        }
                    }
                }
                return
            }
            array.recycle()
        }

        @JvmStatic
        fun i(o: Any?) {
            throw ClassCastException()
        }

        @JvmStatic
        fun j(updater: AtomicReferenceFieldUpdater<Any, Any?>, holder: gh.j_2, value: gh.p0?) {
            do {
                if (updater.compareAndSet(holder, null, value)) {
                    return
                }
            } while (updater.get(holder) == null)
        }

        @JvmStatic
        fun k(updater: AtomicReferenceFieldUpdater<Any, Any?>, holder: gh.o1_2, expected: gh.r0_2?, update: gh.c1_2?) {
            do {
                if (updater.compareAndSet(holder, expected, update)) {
                    return
                }
            } while (updater.get(holder) === expected)
        }

        @JvmStatic
        fun l(updater: AtomicReferenceFieldUpdater<Any, Any?>, holder: lh.l_2, expected: lh.n_2?, update: lh.n_2?) {
            do {
                if (updater.compareAndSet(holder, expected, update)) {
                    return
                }
            } while (updater.get(holder) === expected)
        }

        @JvmStatic
        fun m(source: p1.p_2, target: l2.h0_2) {
            target.b(p1.q_2(source))
        }

        @JvmStatic
        fun n(array: AtomicReferenceArray<Any?>, index: Int, expected: nh.i?): Boolean {
            do {
                if (array.compareAndSet(index, expected, null)) {
                    return true
                }
            } while (array.get(index) === expected)
            return false
        }

        @JvmStatic
        fun o(updater: AtomicReferenceFieldUpdater<Any, Any?>, holder: gh.o1_2, expected: gh.r0_2?, update: gh.n_2?): Boolean {
            do {
                if (updater.compareAndSet(holder, expected, update)) {
                    return true
                }
            } while (updater.get(holder) === expected)
            return false
        }

        @JvmStatic
        fun p(updater: AtomicReferenceFieldUpdater<Any, Any?>, holder: gh.o1_2, expected: gh.r0_2?, update: gh.j1_2?): Boolean {
            do {
                if (updater.compareAndSet(holder, expected, update)) {
                    return true
                }
            } while (updater.get(holder) === expected)
            return false
        }

        @JvmStatic
        fun q(updater: AtomicReferenceFieldUpdater<Any, Any?>, holder: gh.o1_2, expected: gh.j1_2?): Boolean {
            // The new value is always gh.c0.j, read once before the loop.
            val replacement = gh.c0.j
            do {
                if (updater.compareAndSet(holder, expected, replacement)) {
                    return true
                }
            } while (updater.get(holder) === expected)
            return false
        }

        @JvmStatic
        fun r(updater: AtomicReferenceFieldUpdater<Any, Any?>, holder: ih.e_2, value: df.a_2?): Boolean {
            do {
                if (updater.compareAndSet(holder, null, value)) {
                    return true
                }
            } while (updater.get(holder) == null)
            return false
        }

        @JvmStatic
        fun s(updater: AtomicReferenceFieldUpdater<Any, Any?>, holder: ih.e_2, expected: Any?, update: Any?): Boolean {
            do {
                if (updater.compareAndSet(holder, expected, update)) {
                    return true
                }
            } while (updater.get(holder) === expected)
            return false
        }

        @JvmStatic
        fun t(updater: AtomicReferenceFieldUpdater<Any, Any?>, holder: ih.e_2, expected: lh.t?, update: lh.t?): Boolean {
            do {
                if (updater.compareAndSet(holder, expected, update)) {
                    return true
                }
            } while (updater.get(holder) === expected)
            return false
        }

        @JvmStatic
        fun u(updater: AtomicReferenceFieldUpdater<Any, Any?>, holder: lh.c_2, expected: Any?, update: lh.c_2?): Boolean {
            do {
                if (updater.compareAndSet(holder, expected, update)) {
                    return true
                }
            } while (updater.get(holder) === expected)
            return false
        }

        @JvmStatic
        fun v(updater: AtomicReferenceFieldUpdater<Any, Any?>, holder: lh.k_2, expected: lh.k_2?, update: lh.k_2?): Boolean {
            do {
                if (updater.compareAndSet(holder, expected, update)) {
                    return true
                }
            } while (updater.get(holder) === expected)
            return false
        }

        @JvmStatic
        fun w(updater: AtomicReferenceFieldUpdater<Any, Any?>, holder: nh.n_2, expected: nh.i?): Boolean {
            do {
                if (updater.compareAndSet(holder, expected, null)) {
                    return true
                }
            } while (updater.get(holder) === expected)
            return false
        }

        @JvmStatic
        fun x(i: Int, s: String?) {
            if (i == 0) {
                val e = NullPointerException(android.support.v4.media.e_2.l(s, " must not be null"))
                Intrinsics.sanitizeStackTrace(e, Intrinsics::class.java.name)
                throw e
            }
        }

        @JvmStatic
        fun y(i: Int): String {
            return when (i) {
                1 -> "NONE"
                2 -> "STRING"
                3 -> "NAME"
                4 -> "LITERAL"
                5 -> "REAL"
                6 -> "INTEGER"
                7 -> "START_ARRAY"
                8 -> "END_ARRAY"
                9 -> "START_PROC"
                10 -> "END_PROC"
                11 -> "START_DICT"
                12 -> "END_DICT"
                13 -> "CHARSTRING"
                else -> "null"
            }
        }

        @JvmStatic
        fun z(i: Int): String {
            return when (i) {
                1 -> "Doctype"
                2 -> "StartTag"
                3 -> "EndTag"
                4 -> "Comment"
                5 -> "Character"
                6 -> "XmlDecl"
                7 -> "EOF"
                else -> "null"
            }
        }
    }
}
