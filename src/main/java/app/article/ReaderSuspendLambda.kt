/*
 * Holds nine unrelated coroutine bodies in one class, with the integer label choosing which one
 * runs. create builds a fresh instance for the same label, copying the captured argument and
 * either the incoming parameter or a second captured object into value; invoke creates and runs
 * that instance at once, and invokeSuspend does the work. The bodies react to memory levels for
 * ArticleLoader and ItemsContainer, block until a launched block completes, bind a lifecycle
 * scope, open PlayerActivity with a title, copy a flag into state, load and switch text-to-speech
 * voices, and apply a mode setting to an activity window.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.article

import android.app.Activity
import android.content.Context
import android.os.Build
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import android.util.Log
import android.view.Window
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.view.q1_2
import androidx.core.view.r1_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import androidx.room.j_2
import androidx.room.s1_2
import com.belnovo.brilatec.AppUtils
import com.belnovo.brilatec.activities.PlayerActivity
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.util.VoiceMapper
import app.tts.TtsManager
import app.article2.MemoryLevel

class ReaderSuspendLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    @JvmField
    val label: Int

    /**
     * For labels 0, 1, 2 and 4 create stores the invocation parameter here; for labels 3 and 5 to
     * 8 it holds a second captured object such as a Context, TextToSpeech, TtsManager or State.
     */
    @JvmField
    var value: Any?

    @JvmField
    val argument: Any?

    constructor(value: Any?, argument: Any?, completion: Continuation<Any?>?, label: Int) : super(2, completion) {
        this.label = label
        this.value = value
        this.argument = argument
    }

    constructor(argument: Any?, completion: Continuation<Any?>?, label: Int) : super(2, completion) {
        this.label = label
        this.value = null
        this.argument = argument
    }

    /**
     * Any instance built from a block runs the label 1 body, with the block kept as argument.
     */
    constructor(block: Function2<*, *, *>, completion: Continuation<Any?>?) : super(2, completion) {
        this.label = 1
        this.value = null
        this.argument = block
    }

    /**
     * For labels 3 and 5 to 8 the new instance takes this.value and the incoming parameter is
     * discarded; any label above 7 is treated as 8.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        return when (label) {
            0 -> {
                val c = ReaderSuspendLambda(argument as ArticleLoader, continuation, 0)
                c.value = value
                c
            }
            1 -> {
                val c = ReaderSuspendLambda(argument as Function2<*, *, *>, continuation)
                c.value = value
                c
            }
            2 -> {
                val c = ReaderSuspendLambda(argument as LifecycleCoroutineScopeImpl, continuation, 2)
                c.value = value
                c
            }
            3 -> ReaderSuspendLambda(this.value as Context, argument as State<*>, continuation, 3)
            4 -> {
                val c = ReaderSuspendLambda(argument as ItemsContainer, continuation, 4)
                c.value = value
                c
            }
            5 -> ReaderSuspendLambda(this.value as Context, argument as MutableState<*>, continuation, 5)
            6 -> ReaderSuspendLambda(this.value as TextToSpeech, argument as TtsManager, continuation, 6)
            7 -> ReaderSuspendLambda(this.value as TtsManager, argument as Voice, continuation, 7)
            else -> ReaderSuspendLambda(this.value as State<*>, argument as Activity?, continuation, 8)
        }
    }

    /**
     * Only labels 1, 6 and 7 pass invokeSuspend's result back to the caller; every other label
     * returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (label) {
            1, 6, 7 -> (create(p1, p2 as Continuation<*>) as ReaderSuspendLambda).invokeSuspend(Result.success(Unit))
            else -> {
                (create(p1, p2 as Continuation<*>) as ReaderSuspendLambda).invokeSuspend(Result.success(Unit))
                Unit
            }
        }
    }

    @OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        // A failed resume result is rethrown before any label's work starts.
        `$result`.getOrThrow()
        return when (label) {
            0 -> {
                val loader = argument as ArticleLoader
                val level = value as MemoryLevel
                // Ordinal 0 does nothing, 1 refreshes without forcing recreation, 2 forces it, and
                // any other ordinal throws.
                when (level.ordinal) {
                    0 -> {}
                    1 -> loader.refreshState(false)
                    2 -> loader.refreshState(true)
                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }
            1 -> {
                // Reuses the caller's dispatcher for both the launch and the blocking wait; the
                // non-null assertion throws when the scope has none.
                val interceptor = (value as CoroutineScope).coroutineContext[ContinuationInterceptor]!!
                val deferred = CompletableDeferred<Any?>()
                // UNDISPATCHED starts the block on the current thread right away, before the wait
                // loop below.
                GlobalScope.launch(
                    interceptor,
                    CoroutineStart.UNDISPATCHED,
                    s1_2(deferred, argument as Function2<*, *, *>, null) as suspend CoroutineScope.() -> Unit
                )
                // Keeps blocking until the deferred completes, ignoring thread interrupts
                while (!deferred.isCompleted) {
                    try {
                        // A normal finish returns runBlocking's result at once; an interrupt is
                        // swallowed and the loop tries again while the deferred is incomplete.
                        return runBlocking(interceptor, j_2(deferred, null, 1) as suspend CoroutineScope.() -> Any?)
                    } catch (e: InterruptedException) {
                    }
                }
                // Reached only when the deferred is already complete, before the first wait or
                // after an interrupted one.
                deferred.getCompleted()
            }
            2 -> {
                val scope = value as CoroutineScope
                val lifecycleScope = argument as LifecycleCoroutineScopeImpl
                val lifecycle = lifecycleScope.lifecycle
                // DESTROYED is the only state below INITIALIZED, so the observer is added unless
                // the lifecycle is already destroyed, in which case the scope's context is
                // cancelled.
                if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
                    lifecycle.addObserver(lifecycleScope)
                } else {
                    scope.coroutineContext.cancel(null)
                }
                Unit
            }
            3 -> {
                val textTitle = argument as State<*>
                // A null title opens nothing; a title "News" is sent as "articles\nNews".
                if ((textTitle.value as String?) != null) {
                    val context = value as Context
                    val text = textTitle.value as String
                    AppUtils.openActivity(context, PlayerActivity::class.java, "articles\n" + text)
                }
                Unit
            }
            4 -> {
                val container = argument as ItemsContainer
                val level = value as MemoryLevel
                when (level.ordinal) {
                    0 -> {}
                    // Both non-zero memory levels clear the same icon cache; ordinal 0 keeps it.
                    1 -> container.iconCache.clear()
                    2 -> container.iconCache.clear()
                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }
            5 -> {
                val flag = AppUtils.queryFlag(value as Context)
                (argument as MutableState<Boolean>).value = flag
                Unit
            }
            6 -> {
                val manager = argument as TtsManager
                val voices: Set<Voice>? = (value as TextToSpeech).voices
                // A null or empty voice set keeps the list already stored, so the mapped result
                // falls back to the previous voices.
                if (voices != null && !voices.isEmpty()) {
                    manager.voices = voices.toList()
                }
                manager.voices.map { VoiceMapper.fromVoice(it) }
            }
            7 -> {
                val manager = value as TtsManager
                try {
                    // Current speech is stopped before the voice changes; any exception is logged
                    // under TTSManager with an empty message when it has none.
                    manager.tts?.stop()
                    manager.tts?.setVoice(argument as Voice)
                } catch (e: Exception) {
                    Log.e("TTSManager", e.message ?: "")
                }
            }
            else -> {
                val mode = value as State<*>
                // A mode of 0 or below leaves the window untouched, as does a null activity.
                if ((mode.value as Number).toInt() > 0) {
                    val window: Window? = (argument as Activity?)?.window
                    if (window != null) {
                        window.decorView
                        // SDK 35 and up, 30 to 34, and below 30 each use a different helper; the
                        // argument is true for every mode except 2.
                        val sdk = Build.VERSION.SDK_INT
                        (if (sdk >= 35) androidx.core.view.s1_2(window) else if (sdk >= 30) r1_2(window) else q1_2(window))
                            .c((mode.value as Number).toInt() != 2)
                    }
                }
                Unit
            }
        }
    }
}
