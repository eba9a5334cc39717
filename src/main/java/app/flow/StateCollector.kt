/*
 * Two inline suspend helpers: one starts a lifecycle-bound flow collection in a produce-state
 * scope, and the other collects a flow into button, score and half-round state. The second zeroes
 * the score and passes the last two list entries to tracker first, then clears halfOfRound
 * afterwards.
 */
package app.flow

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.room.k1_2
import androidx.room.s1_2
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import x3.i
import y3.h_2

// Collects flow into this state scope unless the lifecycle is already destroyed
internal suspend inline fun ProduceStateScope<Any?>.collectScope(
    source: Lifecycle,
    lifecycle: Lifecycle.State,
    work: CoroutineContext,
    flow: Flow<Any?>,
) {
    // Any other Lifecycle type fails here with ClassCastException.
    val runtime = source as LifecycleRegistry
    // This is checked before the destroyed test, so INITIALIZED always throws
    // IllegalArgumentException.
    require(lifecycle != Lifecycle.State.INITIALIZED) {
        "repeatOnLifecycle cannot start work with the INITIALIZED lifecycle state."
    }
    if (runtime.currentState != Lifecycle.State.DESTROYED) {
        // Returns at once or suspends until the continuation passed on below is resumed.
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            gh.c0.j(
                k1_2(
                    runtime,
                    lifecycle,
                    s1_2(work, flow, this, null, 3),
                    null,
                    2,
                ),
                continuation,
            )
        }
    }
}

// A cancelled collection only resets the flag and ends normally
internal suspend inline fun Flow<Any?>.collectCounts(
    tracker: h_2,
    button: State<List<i>>,
    roundScore: MutableFloatState,
    halfOfRound: MutableState<Boolean>,
) {
    // The list needs two or more entries: for size 3, index 2 becomes the target and index 1 is
    // also passed to tracker; for size 0 or 1 the score is left as is.
    val alwaysVisibleTarget = button.value.takeIf { it.size > 1 }?.let {
        roundScore.floatValue = 0f
        val target = button.value.last()
        tracker.g(target)
        tracker.g(button.value[button.value.size - 2])
        target
    }

    try {
        collect(jh.c0(button, halfOfRound, roundScore, 4))
        // The size is read again because the list may have changed during collection.
        if (button.value.size > 1) {
            halfOfRound.value = false
            alwaysVisibleTarget?.let { tracker.e(it, false) }
        }
    } catch (t: CancellationException) {
        if (button.value.size > 1) {
            halfOfRound.value = false
        }
    }
}
