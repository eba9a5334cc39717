/*
 * Runs one of many small deferred jobs through a single Runnable: the integer taskType picks a
 * branch in run(), and target and argument carry that branch's two inputs, cast to whatever types
 * the branch expects. The branches complete futures and coroutine continuations, drain a reference
 * queue, release a shared instance, deliver font and provider results, and start constraint
 * tracking for a running work spec. Others run blocking speech calls that write their result into
 * slot 0 of a caller-supplied array, open an overflow menu, turn pending latencies into telemetry
 * events, finish a sign-in, and report billing timeouts. A target or argument of the wrong type
 * for its taskType fails with ClassCastException only when run() executes.
 */
package app.tasks

import android.graphics.Typeface
import android.os.IBinder
import android.util.Log
import android.view.View

import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.r0_2

import com.microsoft.cognitiveservices.speech.Recognizer
import com.microsoft.cognitiveservices.speech.SpeechRecognitionResult
import com.microsoft.cognitiveservices.speech.SpeechRecognizer
import com.microsoft.cognitiveservices.speech.SpeechSynthesisResult
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer
import com.microsoft.cognitiveservices.speech.SynthesisVoicesResult
import com.microsoft.cognitiveservices.speech.transcription.Conversation
import com.microsoft.cognitiveservices.speech.transcription.Meeting
import com.microsoft.cognitiveservices.speech.transcription.Participant
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognitionResult
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer
import com.microsoft.cognitiveservices.speech.util.Contracts
import com.microsoft.cognitiveservices.speech.util.IntRef

import apiclient.SignInHandler
import apimanager.ClientConnection
import billing.BillingClientCore
import billing.BillingResult
import billing.BillingResults
import callbacks.MenuViewCallback
import clients.RemoteClient
import common.BackgroundExecutor
import common.InstanceManager
import common.TrackedReference
import concurrent.Uninterruptibles
import constraints.ConstraintTracking
import coroutines.CancellableContinuation
import coroutines.Dispatcher
import coroutines.Job
import events.TelemetryEvent
import foreground.ForegroundDispatcher
import futures.FailureAccess
import futureutils.FutureResults
import gmscommon.AccountAccessor
import gmscommon.AccountAccessorStub
import gmscommon.Preconditions
import inject.Provider
import listeners.BillingResultListener
import listeners.PurchasesResponseListener
import listeners.PurchasesUpdatedListener
import menus.MenuModel
import menus.PopupHelper
import model.WorkSpec
import options.DetectorOptions
import participants.ConversationParticipantRequest
import participants.MeetingParticipantRequest
import proto.FieldBuilder
import providers.DeferredProvider
import providers.LazySet
import providers.ProviderDefaults
import providers.ProviderHandler
import registry.ModuleCache
import registry.ModuleLookup
import results.ConnectionResult
import shared.Failures
import shared.WorkSpecIds
import signin.SignInResponse
import tasklib.ResultSource
import tasklib.SuccessListener
import tasklib.SuccessListenerEntry
import tasklib.TaskResult
import telemetry.AggregateEntry
import telemetry.AggregateEntryBuilder
import telemetry.AggregatedStats
import telemetry.BackingMap
import telemetry.DetectionKey
import telemetry.EventType
import telemetry.KeySetView
import telemetry.LatencyMultimap
import telemetry.ModelType
import telemetry.RandomAccessWrappedList
import telemetry.TelemetryLogger
import telemetry.WrappedList
import text.DescriptionBuilder
import util.ValueNode
import v4.RunningWorker
import v4.WorkProcessor
import widgets.MenuPresenter
import widgets.OverflowPopup
import widgets.ResultSink
import widgets.ToolbarMenuListener
import work.WorkConstraints

import java.lang.ref.ReferenceQueue
import java.util.ArrayList
import java.util.Collections
import java.util.RandomAccess
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * The three fields are vals, so every effect of run() lands on the objects passed in as target and
 * argument, never on the runnable itself.
 */
class TaskRunnable : Runnable {
    /**
     * Holds one of the companion constants; any value that no named branch matches, including
     * TIMEOUT_PURCHASES_RESULT, falls to the else branch and is treated as a billing purchases
     * timeout.
     */
    @JvmField
    val taskType: Int
    /**
     * In the speech and participant branches this is a caller-owned array of length at least one,
     * and the branch's result is written into index 0.
     */
    @JvmField
    val target: Any?
    @JvmField
    val argument: Any?

    constructor(taskType: Int, target: Any?, argument: Any?) {
        this.taskType = taskType
        this.target = target
        this.argument = argument
    }

    // Same as the three-argument form, but takes the argument before the target.
    constructor(taskType: Int, argument: Any?, reversed: Boolean, target: Any?) : this(taskType, target, argument)

    /**
     * Builds an AGGREGATE_DETECTION_LATENCIES task with logger as target and sink as argument;
     * run() later reads the sink's payload as DetectorOptions.
     */
    constructor(
        logger: TelemetryLogger,
        sink: ResultSink
    ) : this(AGGREGATE_DETECTION_LATENCIES, logger, sink) {
        val defaultEvent = EventType.UNKNOWN_EVENT
    }

    /**
     * Executes exactly one branch per call; exceptions from casts or from the called APIs escape
     * run() unless the branch catches them itself.
     */
    override fun run() {
        when (taskType) {
            // Copies the outcome of an already finished future into the ResultSink, so exactly one
            // of set or setException is called per run.
            COMPLETE_FROM_FUTURE -> {
                val completer = argument as ResultSink
                val future = target as Future<*>
                // FailureAccess futures get a fast path: when a TrustedFuture's stored value is a
                // Failure, its exception is forwarded without calling getDone; other futures keep
                // cause null and use the general path below.
                if (future is FailureAccess) {
                    var cause: Throwable? = null
                    val cancellationAwareTask = future as BaseFuture
                    if (cancellationAwareTask is TrustedFuture) {
                        val state = cancellationAwareTask.value
                        if (state is Failure) {
                            cause = state.exception
                        }
                    } else {
                        cancellationAwareTask.javaClass
                    }
                    if (cause != null) {
                        completer.setException(cause)
                        return
                    }
                }
                val result: Any?
                try {
                    // getDone expects a completed future; an ExecutionException is unwrapped so
                    // the sink gets the original cause, and any other Throwable, such as a
                    // cancellation, is forwarded unchanged.
                    result = FutureResults.getDone(future)
                } catch (e2: ExecutionException) {
                    completer.setException(e2.cause)
                    return
                } catch (t: Throwable) {
                    completer.setException(t)
                    return
                }
                // Reached only when no failure was found on either path.
                completer.set(result)
            }
            // Blocks in remove() until a reference is enqueued and keeps looping while the
            // argument set still has members, so the branch ends only once that set is empty;
            // interruptions are swallowed and the wait starts again.
            DRAIN_REFERENCE_QUEUE -> {
                val referenceQueue = target as ReferenceQueue<*>
                val referenceCache = argument as Set<*>
                while (!referenceCache.isEmpty()) {
                    try {
                        val ref = referenceQueue.remove() as TrackedReference
                        // remove returns true only for the first removal, so a reference enqueued
                        // or seen twice is cleared only once.
                        if (ref.owners.remove(ref)) {
                            ref.clear()
                            ref.cleaner.javaClass
                        }
                    } catch (e: InterruptedException) {
                    }
                }
            }
            // Reference-counted release: only the call that takes the counter to zero releases the
            // instance and marks it inactive, e.g. 1 becomes 0 and releases, while a further call
            // gives -1 and checkState throws before the caches are touched.
            RELEASE_INSTANCE -> {
                val instanceManager = target as InstanceManager
                val callback = argument as ResultSource
                val reference = (instanceManager.refCount as AtomicInteger).decrementAndGet()
                Preconditions.checkState(reference >= 0)
                if (reference == 0) {
                    instanceManager.release()
                    (instanceManager.active as AtomicBoolean).set(false)
                }
                // The caches are cleared and the callback completed with null on every call that
                // passes the check, not only on the final release.
                ModuleCache.entries.clear()
                ModuleLookup.entries.clear()
                callback.setResult(null)
            }
            // Hands the Typeface held in argument to the callback held in target.
            FONT_LOAD -> {
                val callback = target as androidx.core.provider.j_2
                callback.onTypefaceRetrieved(argument as Typeface)
            }
            FONT_CONSUME -> {
                (target as androidx.core.provider.f_2).accept(argument)
            }
            // Starts constraint tracking for a running work spec; specs with no running worker or
            // with WorkConstraints.NONE are skipped.
            TRACK_FOREGROUND_CONSTRAINTS -> {
                val dispatcher = argument as ForegroundDispatcher
                val processor: WorkProcessor = dispatcher.workManager.processor
                val workSpecId = target as String
                // Only the spec is read under the processor's lock, and that lock is released
                // before the dispatcher's lock is taken, so this branch never holds both at once.
                val workSpec: WorkSpec? = synchronized(processor.lock) {
                    val worker: RunningWorker? = processor.getRunningWorker(workSpecId)
                    worker?.workSpec
                }
                if (workSpec != null && WorkConstraints.NONE != workSpec.constraints) {
                    synchronized(dispatcher.lock) {
                        // Both maps are keyed by the same WorkSpecIds key, so a second call for
                        // the same spec replaces the earlier spec and job entries.
                        dispatcher.workSpecsById.put(WorkSpecIds.keyOf(workSpec), workSpec)
                        val job: Job = ConstraintTracking.listen(
                            dispatcher.constraintsTracker,
                            workSpec,
                            dispatcher.taskExecutor.coroutineDispatcher,
                            dispatcher
                        )
                        dispatcher.trackingJobs.put(WorkSpecIds.keyOf(workSpec), job)
                    }
                }
            }
            // Runs a blocking single-shot recognition on the calling thread and wraps the returned
            // handle; the target array must have room at index 0.
            SINGLE_SHOT_RECOGNIZE -> {
                val recoResults = target as Array<SpeechRecognitionResult?>
                val recognize = ((argument as com.microsoft.cognitiveservices.speech.h_2).b as SpeechRecognizer).recognize()
                recoResults[0] = SpeechRecognitionResult(recognize)
            }
            SPEAK_TEXT_ASYNC -> {
                // The synthesis branches share these steps: the IntRef starts at 0, the native
                // call fills it with a result handle, and throwIfFail throws on a failing status
                // before index 0 is written, so the slot stays untouched on failure.
                val refResult = IntRef(0L)
                val op = argument as com.microsoft.cognitiveservices.speech.k_2
                val synthesizer: SpeechSynthesizer = op.d
                Contracts.throwIfFail(SpeechSynthesizer.a(synthesizer, synthesizer.m, op.b, refResult))
                val synthesisResults = target as Array<SpeechSynthesisResult?>
                synthesisResults[0] = SpeechSynthesisResult(refResult)
            }
            // Same steps as SPEAK_TEXT_ASYNC; only the static synthesizer call differs.
            SPEAK_SSML_ASYNC -> {
                val irefResult = IntRef(0L)
                val op = argument as com.microsoft.cognitiveservices.speech.k_2
                val synthesizer: SpeechSynthesizer = op.d
                Contracts.throwIfFail(SpeechSynthesizer.p0(synthesizer, synthesizer.m, op.b, irefResult))
                val synthesisResults = target as Array<SpeechSynthesisResult?>
                synthesisResults[0] = SpeechSynthesisResult(irefResult)
            }
            // Same steps as SPEAK_TEXT_ASYNC; only the static synthesizer call differs.
            START_SPEAKING_TEXT_ASYNC -> {
                val prefResult = IntRef(0L)
                val op = argument as com.microsoft.cognitiveservices.speech.k_2
                val synthesizer: SpeechSynthesizer = op.d
                Contracts.throwIfFail(SpeechSynthesizer.q0(synthesizer, synthesizer.m, op.b, prefResult))
                val synthesisResults = target as Array<SpeechSynthesisResult?>
                synthesisResults[0] = SpeechSynthesisResult(prefResult)
            }
            // Same steps as SPEAK_TEXT_ASYNC; only the static synthesizer call differs.
            START_SPEAKING_SSML_ASYNC -> {
                val prefResult = IntRef(0L)
                val op = argument as com.microsoft.cognitiveservices.speech.k_2
                val synthesizer: SpeechSynthesizer = op.d
                Contracts.throwIfFail(SpeechSynthesizer.r0(synthesizer, synthesizer.m, op.b, prefResult))
                val synthesisResults = target as Array<SpeechSynthesisResult?>
                synthesisResults[0] = SpeechSynthesisResult(prefResult)
            }
            // Same steps as the synthesis branches above, but the filled handle is wrapped as a
            // SynthesisVoicesResult.
            GET_VOICES_ASYNC -> {
                val pRefResult = IntRef(0L)
                val op = argument as com.microsoft.cognitiveservices.speech.k_2
                val synthesizer: SpeechSynthesizer = op.d
                Contracts.throwIfFail(SpeechSynthesizer.t0(synthesizer, synthesizer.m, op.b, pRefResult))
                val synthesisVoicesResults = target as Array<SynthesisVoicesResult?>
                synthesisVoicesResults[0] = SynthesisVoicesResult(pRefResult)
            }
            // Provides the delegate only once: a second call finds the delegate no longer EMPTY
            // and throws IllegalStateException.
            CALL_PROVIDE -> {
                val promiseCompletion = target as DeferredProvider
                val complAndTarget = argument as Provider
                if (promiseCompletion.delegate !== ProviderDefaults.EMPTY) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                var remainingHandler: ProviderHandler? = null
                // The waiting handler is swapped out and the delegate set together under the
                // provider's monitor, and the handler is invoked after the monitor is released, so
                // its callback never runs while that lock is held.
                synchronized(promiseCompletion) {
                    remainingHandler = promiseCompletion.handler
                    promiseCompletion.handler = null
                    promiseCompletion.delegate = complAndTarget
                }
                remainingHandler?.handle(complAndTarget)
            }
            // While values is still null the provider is queued unresolved in pending; once values
            // exists, get() is called at once and its value added, all under the set's monitor so
            // the two cases cannot interleave.
            PROVIDER_ADD_RESULT -> {
                val aggregate = target as LazySet
                val complAndResult = argument as Provider
                synchronized(aggregate) {
                    if (aggregate.values == null) {
                        aggregate.pending.add(complAndResult)
                    } else {
                        aggregate.values.add(complAndResult.get())
                    }
                }
            }
            // Resumes the continuation on the given dispatcher in the current call rather than
            // scheduling another dispatch.
            RESUME_UNDISPATCHED -> {
                val continuation = argument as CancellableContinuation
                continuation.resumeUndispatched(target as Dispatcher)
            }
            // A cancelled future cancels the continuation with no cause; otherwise the value is
            // awaited uninterruptibly and resumed as success, and an ExecutionException's cause is
            // resumed as a failure result.
            RESUME_FROM_FUTURE -> {
                val continuation = argument as CancellableContinuation
                val future = target as ObservableFuture
                if (future.isCancelled()) {
                    continuation.cancel(null)
                } else {
                    try {
                        continuation.resumeWith(Uninterruptibles.getUninterruptibly(future))
                    } catch (e: ExecutionException) {
                        val cause: Throwable = e.cause!!
                        continuation.resumeWith(Failures.createFailure(cause))
                    }
                }
            }
            // First lets registered menu providers see the menu, then shows the overflow popup if
            // the menu view is attached to a window; the two steps run independently of each
            // other.
            SHOW_OVERFLOW_MENU -> {
                val overflowPopup = target as OverflowPopup
                val presenter = argument as MenuPresenter
                val menu: MenuModel? = presenter.menu
                if (menu != null) {
                    val callback: MenuViewCallback? = menu.callback
                    if (callback != null) {
                        val menuListener: ToolbarMenuListener? = (callback.view as ActionMenuView).E
                        if (menuListener != null) {
                            val toolbar: Toolbar = menuListener.toolbar
                            val innerPresenter: MenuPresenter? = toolbar.l_3.D
                            val innerPopup: PopupHelper? = innerPresenter?.overflowPopup
                            // Providers are notified only when the toolbar has no inner presenter,
                            // no inner popup, or an inner popup that is not currently showing.
                            if (innerPresenter == null || innerPopup == null || !innerPopup.isShowing()) {
                                for (provider in toolbar.R.b as CopyOnWriteArrayList<androidx.core.view.k_2>) {
                                    (provider as androidx.fragment.app.k_2).d(menu)
                                }
                            }
                        }
                    }
                }
                val source: View? = presenter.menuView
                // A null window token means the menu view is not attached, so nothing is shown or
                // recorded.
                if (source != null && source.windowToken != null) {
                    if (!overflowPopup.isShowing()) {
                        if (overflowPopup.anchor != null) {
                            // The popup is shown only when it has an anchor, and recorded on the
                            // presenter only after that; a popup already showing is simply
                            // recorded.
                            overflowPopup.show(0, 0, false, false)
                            presenter.overflowPopup = overflowPopup
                        }
                    } else {
                        presenter.overflowPopup = overflowPopup
                    }
                }
                // Cleared on every path, including when nothing was shown, so a later open request
                // can be posted again.
                presenter.postedOpenRunnable = null
            }
            // Builds a participant from the user id, adds it through a native call checked by
            // throwIfFail, and stores it in index 0 only after that call succeeds.
            ADD_CONVERSATION_PARTICIPANT -> {
                val request = argument as ConversationParticipantRequest
                val participant = Participant.from(request.userId)
                val conversation: Conversation = request.conversation
                Contracts.throwIfFail(Conversation.h0(conversation, conversation.l, participant.impl))
                val participants = target as Array<Participant?>
                participants[0] = participant
            }
            // Same steps as ADD_CONVERSATION_PARTICIPANT, applied to a Meeting.
            ADD_MEETING_PARTICIPANT -> {
                val request = argument as MeetingParticipantRequest
                val participant = Participant.from(request.userId)
                val meeting: Meeting = request.meeting
                Contracts.throwIfFail(Meeting.h0(meeting, meeting.l, participant.impl))
                val participants = target as Array<Participant?>
                participants[0] = participant
            }
            // Same as SINGLE_SHOT_RECOGNIZE, but the handle is wrapped as a
            // TranslationRecognitionResult.
            SINGLE_SHOT_RECOGNIZE_TRANSLATION -> {
                val transRecoResult = target as Array<TranslationRecognitionResult?>
                val recognizer: Recognizer = (argument as com.microsoft.cognitiveservices.speech.h_2).b as TranslationRecognizer
                val liveRecognizers = TranslationRecognizer.q
                val recognize = recognizer.recognize()
                transRecoResult[0] = TranslationRecognitionResult(recognize)
            }
            // Turns each detection key's pending latency samples into one aggregated telemetry
            // event; nothing happens when no samples are pending for this event type.
            AGGREGATE_DETECTION_LATENCIES -> {
                val logger = target as TelemetryLogger
                val eventType = EventType.AGGREGATED_ON_DEVICE_TEXT_DETECTION
                val sink = argument as ResultSink
                val pendingEvents = logger.pendingEvents
                val latencies = pendingEvents[eventType] as LatencyMultimap?
                if (latencies != null) {
                    val backingMap: BackingMap = latencies.backingMap
                    var keys: KeySetView? = latencies.keySetView
                    // The key-set view is created lazily and cached on the multimap, so later
                    // passes reuse the same view.
                    if (keys == null) {
                        keys = KeySetView(latencies, backingMap)
                        latencies.keySetView = keys
                    }
                    for (key: Any? in keys) {
                        var values = backingMap.get(key) as Collection<Any?>?
                        if (values == null) {
                            values = ArrayList<Any?>(3)
                        }
                        val list = values as List<Any?>
                        val data: WrappedList = if (list is RandomAccess) RandomAccessWrappedList(latencies, key, list, null)
                        else WrappedList(latencies, key, list, null)
                        // Copies the samples and sorts them in ascending order, because the
                        // percentile calls below read from this sorted list.
                        val durations = ArrayList<Long>(data as Collection<Long>)
                        Collections.sort(durations)
                        val statsBuilder = FieldBuilder()
                        var total = 0L
                        for (duration: Long in durations) {
                            total += duration
                        }
                        // Integer mean of the samples, e.g. samples 10, 20, 30, 40 total 100 and
                        // give 100 / 4 = 25, while a total of 10 over 4 samples truncates to 2;
                        // the "and Long.MAX_VALUE" mask clears the sign bit, so 25 stays 25 and a
                        // negative value would turn non-negative.
                        statsBuilder.main = total / durations.size and Long.MAX_VALUE
                        statsBuilder.max = TelemetryLogger.percentile(durations, 100.0) and Long.MAX_VALUE
                        statsBuilder.upper = TelemetryLogger.percentile(durations, 75.0) and Long.MAX_VALUE
                        statsBuilder.median = TelemetryLogger.percentile(durations, 50.0) and Long.MAX_VALUE
                        statsBuilder.lower = TelemetryLogger.percentile(durations, 25.0) and Long.MAX_VALUE
                        statsBuilder.min = TelemetryLogger.percentile(durations, 0.0) and Long.MAX_VALUE
                        val aggregatedStats = AggregatedStats(statsBuilder)
                        val count: Int = durations.size
                        val options = sink.payload as DetectorOptions
                        val detectionKey = key as DetectionKey
                        val eventBuilder = FieldBuilder()
                        // The model type is TYPE_THICK when the detector settings report a bundled
                        // model, and TYPE_THIN otherwise.
                        eventBuilder.main = if (options.settings.isBundled()) ModelType.TYPE_THICK else ModelType.TYPE_THIN
                        val entryBuilder = AggregateEntryBuilder()
                        // As with the stats, the mask clears the sign bit, so the count is never
                        // negative.
                        entryBuilder.count = count and Int.MAX_VALUE
                        entryBuilder.key = detectionKey
                        entryBuilder.stats = aggregatedStats
                        eventBuilder.upper = AggregateEntry(entryBuilder)
                        val event = TelemetryEvent(eventBuilder, 0)
                        val label: String = logger.eventLabel()
                        // The event is built here but logged later on the background executor, one
                        // submission per key.
                        BackgroundExecutor.INSTANCE.execute(r0_2(logger, event, eventType, label, 3))
                    }
                    // The event type is removed only after every key has been submitted, so the
                    // same samples are not aggregated twice.
                    pendingEvents.remove(eventType)
                }
            }
            DELIVER_RESULT -> {
                deliverResult()
            }
            // Finishes a sign-in; an error code of 0 on both the sign-in result and the
            // account-resolution result counts as success.
            COMPLETE_SIGN_IN -> {
                val signInHandler = argument as SignInHandler
                val response = target as SignInResponse
                val result: ConnectionResult = response.connectionResult
                if (result.errorCode == 0) {
                    val resolveResponse = response.resolveAccountResponse
                    Preconditions.checkNotNull(resolveResponse)
                    val resolveAccountResult: ConnectionResult = resolveResponse.connectionResult
                    if (resolveAccountResult.errorCode != 0) {
                        val statusStr: String = resolveAccountResult.toString()
                        val failure = Exception()
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: $statusStr", failure)
                        // Reports the resolution failure and disconnects here, because the early
                        // return skips the disconnect at the end of the branch.
                        signInHandler.connection.onConnectionFailed(resolveAccountResult)
                        signInHandler.signInClient.disconnect()
                        return
                    }
                    val connection: ClientConnection = signInHandler.connection
                    val accBinder: IBinder? = resolveResponse.accountAccessor
                    // The binder is wrapped as an AccountAccessor only when it is non-null.
                    val accessor: AccountAccessor? = if (accBinder == null) null else AccountAccessorStub.asInterface(accBinder)
                    val scopes = signInHandler.scopes
                    connection.javaClass
                    // The accessor and scopes are stored whenever both are present, but the remote
                    // service is requested only if the connection is already connected.
                    if (accessor != null && scopes != null) {
                        connection.accountAccessor = accessor
                        connection.scopes = scopes
                        if (connection.connected) {
                            (connection.client as RemoteClient).getRemoteService(accessor, scopes)
                        }
                    } else {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", Exception())
                        // A missing accessor or missing scopes are reported as a connection
                        // failure rather than thrown.
                        connection.onConnectionFailed(ConnectionResult(4, null, null))
                    }
                } else {
                    signInHandler.connection.onConnectionFailed(result)
                }
                // Disconnects the sign-in client on every path that reaches here, whether the
                // connection succeeded or failed.
                signInHandler.signInClient.disconnect()
            }
            // Reports a timed-out result both to the client's failure log and to the waiting
            // listener.
            TIMEOUT_BILLING_RESULT -> {
                val client = target as BillingClientCore
                val listener = argument as BillingResultListener
                val timeoutResult: BillingResult = BillingResults.timedOut
                client.logFailure(24, 3, timeoutResult)
                listener.onResult(timeoutResult)
            }
            NOTIFY_PURCHASES_UPDATED -> {
                val client = target as BillingClientCore
                val billingResult = argument as BillingResult
                // The result is forwarded with a null purchase list; when no listener is set, the
                // result is only logged.
                if ((client.broadcastManager.listener as PurchasesUpdatedListener?) != null) {
                    (client.broadcastManager.listener as PurchasesUpdatedListener).onPurchasesUpdated(billingResult, null)
                } else {
                    com.google.android.gms.internal.play_billing.x.h(
                        "BillingClient",
                        "No valid listener is set in BroadcastManager"
                    )
                }
            }
            // Acts only on futures that have neither finished nor been cancelled: cancels with
            // interruption, logs, then runs the optional callback, so a future that has already
            // finished never triggers the callback.
            CANCEL_SLOW_TASK -> {
                val future = target as Future<*>
                if (!future.isDone() && !future.isCancelled()) {
                    val onTimeout = argument as Runnable?
                    future.cancel(true)
                    com.google.android.gms.internal.play_billing.x.h("BillingClient", "Async task is taking too long, cancel it!")
                    if (onTimeout != null) {
                        onTimeout.run()
                    }
                }
            }
            // Like TIMEOUT_BILLING_RESULT, but the listener also receives a ValueNode built from
            // the same value twice as its details.
            TIMEOUT_BILLING_DETAILS -> {
                val client = target as BillingClientCore
                val listener = argument as BillingResultListener
                val timeoutResult: BillingResult = BillingResults.timedOut
                client.logFailure(24, 7, timeoutResult)
                val defaultList: com.google.android.gms.internal.play_billing.r = com.google.android.gms.internal.play_billing.t.m
                val empty = com.google.android.gms.internal.play_billing.w.p
                listener.onResultWithDetails(timeoutResult, ValueNode(empty, empty))
            }
            else -> {
                // Reached for TIMEOUT_PURCHASES_RESULT and for any taskType that no earlier branch
                // matches; the listener receives the timed-out result.
                val client = target as BillingClientCore
                val listener = argument as PurchasesResponseListener
                val timeoutResult: BillingResult = BillingResults.timedOut
                client.logFailure(24, 9, timeoutResult)
                val defaultList: com.google.android.gms.internal.play_billing.r = com.google.android.gms.internal.play_billing.t.m
                listener.onPurchasesResponse(timeoutResult, com.google.android.gms.internal.play_billing.w.p)
            }
        }
    }

    /**
     * Only COMPLETE_FROM_FUTURE gets a custom description naming the completer; every other type
     * uses the default Object description.
     */
    override fun toString(): String {
        return when (taskType) {
            COMPLETE_FROM_FUTURE -> {
                val toStringHelper = DescriptionBuilder(TaskRunnable::class.java.simpleName)
                val completer = argument as ResultSink
                // Appends a node to the helper's chain and moves the tail to it, so any later
                // addition links after this node.
                val node = ValueNode()
                (toStringHelper.tail as ValueNode).next = node
                toStringHelper.tail = node
                node.value = completer
                toStringHelper.toString()
            }
            else -> super.toString()
        }
    }

    /**
     * Branch selectors for run(); TIMEOUT_PURCHASES_RESULT has no branch of its own and is handled
     * by the else branch.
     */
    companion object {
        const val COMPLETE_FROM_FUTURE: Int = 0
        const val DRAIN_REFERENCE_QUEUE: Int = 1
        const val RELEASE_INSTANCE: Int = 2
        const val FONT_LOAD: Int = 3
        const val FONT_CONSUME: Int = 4
        const val TRACK_FOREGROUND_CONSTRAINTS: Int = 5
        const val SINGLE_SHOT_RECOGNIZE: Int = 6
        const val SPEAK_TEXT_ASYNC: Int = 7
        const val SPEAK_SSML_ASYNC: Int = 8
        const val START_SPEAKING_TEXT_ASYNC: Int = 9
        const val START_SPEAKING_SSML_ASYNC: Int = 10
        const val GET_VOICES_ASYNC: Int = 11
        const val CALL_PROVIDE: Int = 12
        const val PROVIDER_ADD_RESULT: Int = 13
        const val RESUME_UNDISPATCHED: Int = 14
        const val RESUME_FROM_FUTURE: Int = 15
        const val SHOW_OVERFLOW_MENU: Int = 16
        const val ADD_CONVERSATION_PARTICIPANT: Int = 17
        const val ADD_MEETING_PARTICIPANT: Int = 18
        const val SINGLE_SHOT_RECOGNIZE_TRANSLATION: Int = 19
        const val AGGREGATE_DETECTION_LATENCIES: Int = 20
        const val DELIVER_RESULT: Int = 21
        const val COMPLETE_SIGN_IN: Int = 22
        const val TIMEOUT_BILLING_RESULT: Int = 23
        const val NOTIFY_PURCHASES_UPDATED: Int = 24
        const val CANCEL_SLOW_TASK: Int = 25
        const val TIMEOUT_BILLING_DETAILS: Int = 26
        const val TIMEOUT_PURCHASES_RESULT: Int = 27

        /**
         * Builds a PROVIDER_ADD_RESULT task with the set as target and the provider as argument.
         */
        @JvmStatic
        fun ofAddResult(aggregate: LazySet, complAndResult: Provider): TaskRunnable {
            return TaskRunnable(PROVIDER_ADD_RESULT, aggregate, complAndResult)
        }

        /**
         * Builds a CALL_PROVIDE task with the deferred provider as target and the provider to
         * install as argument.
         */
        @JvmStatic
        fun ofProvide(p: DeferredProvider, complAndTarget: Provider): TaskRunnable {
            return TaskRunnable(CALL_PROVIDE, p, complAndTarget)
        }
    }

    /**
     * Reads the task's result value and calls onSuccess while holding the entry's lock, so the
     * listener runs with that lock held.
     */
    private fun deliverResult() {
        synchronized((argument as SuccessListenerEntry).lock) {
            ((argument as SuccessListenerEntry).listener as SuccessListener).onSuccess((target as TaskResult).resultValue())
        }
    }
}
