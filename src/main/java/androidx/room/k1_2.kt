/*
 * Runs one of several suspend bodies picked by caseId, with the values it needs held in four
 * untyped fields that each case casts to its own types. The case bodies cover flow sharing driven
 * by SharingStarted and SharingCommand, serialized work under a mutex, a switch to the main
 * dispatcher, a seekable transition animation, snackbar collection, and the start-up of a playback
 * service. A case reads only the fields its constructor filled, so the constructor and caseId must
 * match. Case 4 builds a case 3 instance of this same class and hands it to collectLatest.
 */
package androidx.room

import android.media.MediaPlayer
import android.os.Handler
import android.provider.Settings
import android.util.Log
import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.material3.SnackbarHostState
import com.belnovo.brilatec.R
import com.belnovo.brilatec.data.model.ContentItem
import com.belnovo.brilatec.services.PlayerService
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import controller.DocumentController
import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.util.w5_2
import app.importing.CompletionListener
import app.importing.VolumeObserver
import session.DocumentSession

// Several coroutine bodies share this class; caseId selects the one that runs.
class k1_2 : suspend (Any?) -> Unit {
    val caseId: Int
    var receiverScope: Any? = null
    var firstArg: Any? = null
    var secondArg: Any? = null
    var thirdArg: Any? = null

    /**
     * Fills every field, including receiverScope, which cases 4, 5 and the fallback case cast to a
     * non-null type. The completion argument is accepted but not stored.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        receiverScope: Any?,
        firstArg: Any?,
        secondArg: Any?,
        thirdArg: Any?,
        completion: Continuation<*>?,
        caseId: Int
    ) {
        this.caseId = caseId
        this.receiverScope = receiverScope
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
    }

    /**
     * Leaves receiverScope null, so it suits only cases that never read that field.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        firstArg: Any?,
        secondArg: Any?,
        thirdArg: Any?,
        completion: Continuation<*>?,
        caseId: Int
    ) {
        this.caseId = caseId
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
    }

    /**
     * Fixes caseId at 1, storing the mutex and the tracker in the fields that case 1 reads.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(mutex: oh.c_2, tracker: s1_2, completion: Continuation<*>?) {
        this.caseId = 1
        this.secondArg = mutex
        this.thirdArg = tracker
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any?) {
        when (caseId) {
            0 -> {
                val tableIds = secondArg as IntArray
                val tracker = firstArg as t1_2
                val collector = receiver as FlowCollector<Any?>
                try {
                    // The tableIds check decides whether k_2 runs first on the context that w5_2.a
                    // builds before collection starts.
                    if (tracker.h.a(tableIds)) {
                        val context = w5_2.a(tracker.a, false)
                        withContext(context, k_2(tracker, null, 1))
                    }
                    // The counter starts at 0 and is shared with the j1_2 callback.
                    val counterRef = kotlin.jvm.internal.i0_2(0)
                    val tableNames = thirdArg as Array<String>
                    tracker.i.d(j1_2(counterRef, collector, tableNames, tableIds, 0))
                } finally {
                    // Calls b with the same ids in finally, so it also runs when collection fails
                    // or is cancelled.
                    tracker.h.b(tableIds)
                }
            }

            1 -> {
                val mutex = secondArg as oh.c_2
                val tracker = thirdArg as s1_2
                // The lock is held until coroutineScope returns, after all of its children finish,
                // so two callers using the same mutex never overlap.
                mutex.withLock {
                    coroutineScope(n1_2(tracker, null, 2))
                }
            }

            6 -> {
                val target = secondArg as x3.i
                val state = firstArg as SeekableTransitionState<x3.i>
                val scope = receiver as CoroutineScope
                // If the state is not yet at the target, it animates there; otherwise it winds the
                // fraction back to 0 instead.
                if (state.currentState != target) {
                    state.animateTo(target)
                } else {
                    // Converts nanoseconds to milliseconds; remaining is that time scaled by the
                    // fraction. For example, 300 ms at fraction 0.4 gives a 120 ms tween from 0.4
                    // to 0.
                    val duration = (thirdArg as Transition<*>).totalDurationNanos / 1000000
                    val progress = state.fraction
                    val remaining = (progress * duration).toInt()
                    val spec = tween<Float>(durationMillis = remaining)
                    animate(
                        progress,
                        0f,
                        animationSpec = spec,
                        block = androidx.compose.material3.a_2(scope, state, target, 4)
                    )
                }
            }

            2 -> {
                val scope = receiver as CoroutineScope
                // Main.immediate skips a re-dispatch when the caller is already on the main
                // thread.
                withContext(
                    Dispatchers.Main.immediate,
                    g1.f0(firstArg as g1.p_2, secondArg as g1.o, scope, thirdArg as s1_2, null)
                )
            }

            3 -> {
                val shared = secondArg as MutableSharedFlow<Any?>
                when (receiver as SharingCommand) {
                    SharingCommand.START -> (firstArg as Flow<Any?>).collect(shared)
                    // STOP only works through collectLatest: the new command cancels the running
                    // START collection, and nothing else is needed.
                    SharingCommand.STOP -> Unit
                    SharingCommand.STOP_AND_RESET_REPLAY_CACHE -> {
                        val initialValue = thirdArg as Serializable?
                        if (initialValue === jh.l_2.c) {
                            shared.resetReplayCache()
                        } else {
                            shared.tryEmit(initialValue)
                        }
                    }
                }
            }

            4 -> {
                val upstream = firstArg as Flow<Any?>
                val shared = secondArg as MutableSharedFlow<Any?>
                val started = receiverScope as SharingStarted
                // Eagerly collects at once, Lazily waits for the first subscriber and then never
                // stops, and any other strategy turns subscriber counts into commands,
                // deduplicated so a repeated START does not restart the upstream.
                if (started === SharingStarted.Eagerly) {
                    upstream.collect(shared)
                    return
                }
                if (started !== SharingStarted.Lazily) {
                    started.command(shared.subscriptionCount)
                        .distinctUntilChanged()
                        .collectLatest(k1_2(upstream, shared, thirdArg as Serializable?, null, 3))
                    return
                }
                shared.subscriptionCount.first { it > 0 }
                upstream.collect(shared)
            }

            5 -> {
                val container = receiverScope as ItemsContainer
                val snackbarFlow = container.snackbarFlow
                val scope = firstArg as CoroutineScope
                val state = secondArg as SnackbarHostState
                val message = thirdArg as String?
                snackbarFlow.collect(j1_2(scope, state, message, container, 2))
            }

            else -> {
                val lostFocus = firstArg as Ref.BooleanRef
                val service = receiverScope as PlayerService
                val doc = service.document
                val scope = doc.scope
                val context = doc.context
                doc.controller = DocumentController(doc, scope, context)
                doc.session = DocumentSession(doc, scope, context)
                // Audio focus and the engine are set up only when no engine exists yet; the
                // document's controller and session above are rebuilt on every call.
                if (service.document.engine == null) {
                    service.initAudioFocus()
                    val auth = service.requestAudioFocus()
                    // A result of 1 marks focus as held, 0 ends the service at once, and 2 sets
                    // both lost-focus flags but carries on. A null result changes none of these.
                    service.hasAudioFocus = auth != null && auth.toInt() == 1
                    if (auth != null && auth.toInt() == 0) {
                        service.end()
                        return
                    }
                    if (auth != null && auth.toInt() == 2) {
                        service.didLoseAudioFocus = true
                        lostFocus.element = true
                    }
                    service.setupEngine()
                    val engine = service.document.engine
                    val prepared = engine?.prepare(true)
                    // Only an explicit false from prepare ends the service; a null engine lets
                    // start-up continue.
                    if (prepared == false) {
                        service.end()
                        return
                    }
                }
                // The isStarted flag makes the observer, start and beep steps run once per
                // service.
                if (!service.isStarted) {
                    service.isStarted = true
                    try {
                        val handler = Handler(service.getMainLooper())
                        val obs = VolumeObserver(service, handler)
                        // Passing true for notifyForDescendants also reports changes to every URI
                        // under the system settings URI; a failure here is only logged, so
                        // start-up goes on.
                        service.getContentResolver().registerContentObserver(
                            Settings.System.CONTENT_URI, true, obs
                        )
                        service.volumeObserver = obs
                    } catch (e: Exception) {
                        Log.e("PlayerService", "Observer", e)
                    }
                    // Line one of the text is the title and line two the subtitle, and a missing
                    // line becomes empty: "A\nB" gives A and B, while "A" gives A and "".
                    val parts = (secondArg as String).split("\n")
                    val title = parts.getOrNull(0) ?: ""
                    val subtitle = parts.getOrNull(1) ?: ""
                    // Only start when the requested item is not already the current one.
                    val current = service.document.currentItem.value as ContentItem?
                    if (current?.uuid != subtitle) {
                        // Playback is told not to start right away when focus came back as result
                        // 2.
                        service.start(title, subtitle, !lostFocus.element)
                    }
                    // Plays the beep resource at volume 0 on both channels, with
                    // CompletionListener attached to the same player.
                    val player: MediaPlayer = MediaPlayer.create(thirdArg as PlayerService, R.raw.beep)
                    player.setOnCompletionListener(CompletionListener(player))
                    val vol = 0f
                    player.setVolume(vol, vol)
                    player.start()
                }
            }
        }
    }
}
