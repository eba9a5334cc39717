/*
 * Packs many unrelated zero-argument actions into one Function0 type. The constructor stores a
 * payload and an opcode, and each invoke() call picks a branch by opcode, casts the payload to the
 * type that branch expects and runs that branch. Branches with no value of their own fall through
 * to return Unit. The payload's runtime type must match the opcode or the cast throws
 * ClassCastException, and any opcode outside 0 to 21 goes to the PlayerService branch.
 */
package androidx.compose.animation.core

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.os.Build
import androidx.compose.foundation.gestures.AnchoredDraggableKt
import androidx.compose.foundation.gestures.ScrollableNode
import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode
import androidx.compose.foundation.text.modifiers.TextStringSimpleNode
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.text.IndexedLambda
import androidx.compose.ui.unit.Density
import c5.WorkSpecQueries
import com.belnovo.brilatec.services.PlayerService
import d4.BoundCall
import d5.PrefKeys
import g1.StateHandleSupport
import g1.ViewModelStoreOwner
import gh.CoroutineBuilders
import h4.OwnerObserver
import h4.SavedStateOwner
import app.brilatec.startup.AlertHost
import java.io.File
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.Callable
import app.document.ReaderViewModel
import ke.Function0
import app.util.DatabaseUtils
import app.util.WorkLimits
import app.ui.controls.AbstractControl
import nh.DefaultDispatchers
import o4.OpenHelper
import o4.SpeechAction
import app.speech.AudioPlayer
import app.speech.PlaybackLambda
import v4.FadeVisibilityKt
import v4.SchedulerUtils
import v4.WorkRuntime
import x3.BackStackEntry
import x3.IconAction
import x3.NavController2
import x4.JobSchedulerAccess
import x4.SystemJobs
import z8.DateConverter

/**
 * Both fields are fixed at construction and read only in invoke(), so one instance always runs the
 * same branch on the same payload.
 */
public class ActionDispatcher(
    @JvmField public val payload: Any?,
    @JvmField public val opcode: Int,
) : Function0<Any?> {
    /**
     * Every call re-runs the branch, so calling it twice repeats side effects such as adding
     * observers, enqueueing work or cancelling jobs.
     */
    override fun invoke(): Any? {
        when (opcode) {
            0 -> return SeekableTransitionState.b(payload as SeekableTransitionState)
            1 -> return AnchoredDraggableKt.a(payload as Density)
            2 -> return ScrollableNode.c(payload as ScrollableNode)
            3 -> return TextAnnotatedStringNode.d(payload as TextAnnotatedStringNode)
            4 -> return TextStringSimpleNode.a(payload as TextStringSimpleNode)
            5 -> return SnapshotStateObserver.b(payload as SnapshotStateObserver)
            6 -> return IconAction((payload as String))
            // Runnable.run() returns Unit, so this branch yields Unit.
            7 -> return (payload as Runnable).run()
            // The Callable's result is returned unchanged, and any exception it throws propagates
            // to the caller.
            8 -> return (payload as Callable<Any?>).call()
            // Acts as a constant supplier: a payload of "x" yields "x" on every call.
            9 -> return payload
            // Both the receiver and its argument come from the same BoundCall payload.
            10 -> return (payload as BoundCall).receiver.resolve((payload as BoundCall).argument)
            11 -> return StateHandleSupport.handlesViewModel(payload as ViewModelStoreOwner)
            12 -> {
                val owner = payload as SavedStateOwner
                // The observer is added to the owner's own lifecycle, so each further call adds
                // another observer.
                owner.lifecycle.addObserver(OwnerObserver(owner, 0))
                return Unit
            }
            13 -> {
                (payload as ReaderViewModel).reload(true)
                return Unit
            }
            14 -> {
                (payload as AlertHost).setAlert(null)
                return Unit
            }
            // Runs the click handler only when the control is enabled, skips a null onClick, then
            // returns the enabled flag as a Boolean.
            15 -> return (payload as AbstractControl).let { button ->
                if (button.enabled) {
                   button.onClick?.invoke();
                }
                button.enabled
            }
            // Builds an OpenHelper, applies the action's write-ahead logging setting to it and
            // returns that helper.
            16 -> return (payload as SpeechAction).let { action ->
                val databaseName = action.name
                when {
                    // With a non-null name and the no-backup flag set, the database file goes in
                    // the context's no-backup files directory and is passed by absolute path;
                    // otherwise the name is passed as is, null included.
                    databaseName != null && action.useNoBackupDirectory -> {
                        val externalFiles = action.context.getNoBackupFilesDir()
                        val databaseFile = File(externalFiles, databaseName)
                        OpenHelper(
                            action.context, databaseFile.getAbsolutePath(), DateConverter(18, 0.toByte()), action.callback, action.allowDataLossOnRecovery
                        )
                    }
                    else -> OpenHelper(action.context, action.name, DateConverter(18, 0.toByte()), action.callback, action.allowDataLossOnRecovery)
                }.apply { setWriteAheadLoggingEnabled(action.writeAheadLoggingEnabled); }
            }
            17 -> {
                (payload as NavController2).updateState()
                return Unit
            }
            18 -> {
                (payload as AudioPlayer).let { audioPlayer ->
                    CoroutineBuilders.launchTask(
                        audioPlayer.scope,
                        DefaultDispatchers.instance,
                        null,
                         PlaybackLambda(audioPlayer, null, 0),
                        2
                    )
                }
                return Unit
            }
            19 -> {
                // The smart cast lets the rest of this branch read the payload's fields directly.
                payload as FadeVisibilityKt
                val workRuntime = payload.workRuntime
                val ids = HashSet(payload.ids)
                val seen = FadeVisibilityKt.prerequisitesOf(payload)
                // Throws IllegalStateException with the cycle message as soon as one of the
                // payload's own ids appears among its prerequisites.
                for (id in ids) {
                    if (seen.contains(id)) {
                        check(false) { "WorkContinuation has cycles ($payload)" }
                    }
                }
                ids.removeAll(payload.ids)

                val workDatabase = workRuntime.database
                val configuration = workRuntime.configuration
                // The limit check and the enqueue share one transaction. setTransactionSuccessful
                // is reached only if both return normally, so a throw from either one rolls back,
                // and the finally block always ends the transaction.
                workDatabase.beginTransaction()
                val didEnqueue = try {
                    WorkLimits.check(workDatabase, configuration, payload)
                    val result = PrefKeys.enqueueContinuation(payload)
                    workDatabase.setTransactionSuccessful()
                    result
                } finally {
                    workDatabase.endTransaction()
                }
                // Schedulers run only when the enqueue reported a change, and only after the
                // transaction has ended.
                if (didEnqueue) {
                    SchedulerUtils.schedule(configuration, workRuntime.database, workRuntime.schedulers)
                }
            }
            20 -> {
                payload as WorkRuntime
                val workDatabase = payload.database
                val context = payload.context
                // On API 34 and above, jobs in the namespaced scheduler are cancelled before the
                // platform scheduler's pending jobs are cancelled.
                if (Build.VERSION.SDK_INT >= 34) {
                    JobSchedulerAccess.namespaced(context).cancelAll()
                }
                // getSystemService may return null, so the cast is nullable and the null is passed
                // on.
                val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler?
                val jobs = SystemJobs.pendingJobs(context, jobScheduler)
                // A null or empty pending list skips cancellation; otherwise each job is cancelled
                // by its id.
                if (jobs != null && !jobs.isEmpty()) {
                    for (info in jobs as ArrayList<JobInfo>) {
                        SystemJobs.cancelJob(jobScheduler, info.id)
                    }
                }
                (DatabaseUtils.runBlocking(
                    (workDatabase.workSpecDao() as WorkSpecQueries).database, false, true, IndexedLambda(20)
                ) as Number).toInt()
                // After all cancellations, scheduling runs again with the runtime's configuration,
                // database and schedulers.
                SchedulerUtils.schedule(payload.configuration, workDatabase, payload.schedulers)
            }
            21 -> return (payload as BackStackEntry).stateHolder.create()
            else -> return PlayerService.resolve(payload as PlayerService)
        }
        // Only branches 19 and 20 reach this line, because every other branch returns directly.
        return Unit
    }
}
