/*
 * Bundles several zero-argument actions behind one Function0: four captured values and a caseIndex
 * pick the action. The secondary constructors only reorder their arguments into first to fourth,
 * placing the coroutine scope in third; the list form also fixes case 6. The cases forward a
 * tooltip call and move a running work item to a foreground service. Others hand preference-saving
 * work to gh.c0.x on the captured scope, step a bounded counter, open move or edit activities, or
 * show a time picker.
 */
package androidx.compose.material3.internal

import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.datastore.preferences.core.Preferences
import androidx.work.impl.foreground.SystemForegroundService
import b5.b_2
import c5.c0
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.activities.EditActivity
import com.belnovo.brilatec.activities.MoveToFolderActivity
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.Item
import d5.n_2
import app.settings.display.SaveFontPreference
import app.settings.display.SettingsCallback
import app.settings.forms.DoublePreferenceSaver
import forms.TimeSetListener
import java.time.LocalDateTime
import java.util.UUID
import app.util.b0
import app.document.PlayerDocument
import app.document.ReaderStateCoroutine
import app.settings.SpeechSettings
import ui.settings.speech.SpeedPreferenceSaver
import u4.p_2
import u4.x

class m_2(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val caseIndex: Int,
) : Function0<Any?> {

    /**
     * Stores function0 as first, context as second, str as third and list as fourth, and always
     * selects case 6.
     */
    constructor(
        context: Context,
        str: String,
        list: List<*>,
        function0: Function0<*>?,
    ) : this(function0, context, str, list, 6)

    /**
     * Puts coroutineScope into third, where every case that uses a scope reads it, and keeps
     * first, second and fourth in place.
     */
    constructor(
        coroutineScope: gh.z_2,
        first: Any?,
        second: Any?,
        fourth: Any?,
        caseIndex: Int,
    )
            : this(first, second, coroutineScope, fourth, caseIndex)

    /**
     * Uses the same slot mapping as the other scope constructor; only the parameter order differs,
     * with the State going to fourth.
     */
    constructor(
        first: Any?,
        coroutineScope: gh.z_2,
        second: Any?,
        state: State<*>,
        caseIndex: Int,
    )
            : this(first, second, coroutineScope, state, caseIndex)

    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> return BasicTooltipKt.a(
                first as Function0<*>,
                second as TooltipState,
                third as gh.z_2,
                fourth as MutableState<*>
            )
            1 -> {
                val foregroundUpdater = first as n_2
                val uuid: UUID = second as UUID
                val foregroundInfo = third as p_2
                val context: Context = fourth as Context
                val uuid2 = uuid.toString()
                // Looks up the work spec by the UUID string. A missing spec, or one for which
                // workSpec.b.a() is true, throws before anything is moved or sent.
                val workSpec = (foregroundUpdater.c as c0).c(uuid2)
                if (workSpec == null || workSpec.b.a()) {
                    throw IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
                }
                val processor = foregroundUpdater.b as v4.e_2
                // Under processor.k the wrapper moves from processor.g to processor.f. When
                // processor.g holds no wrapper, no service is started here, but the notify intent
                // below is still sent.
                synchronized(processor.k) {
                    x.d().e(v4.e_2.l, "Moving WorkSpec ($uuid2) to the foreground")
                    val workerWrapper = processor.g.remove(uuid2) as v4.g0?
                    if (workerWrapper != null) {
                        // processor.a is created and acquired only on a move that finds it null,
                        // so later moves reuse the same object.
                        if (processor.a == null) {
                            processor.a = d5.k_2.a(processor.b)
                            processor.a.acquire()
                        }
                        processor.f.put(uuid2, workerWrapper)
                        // Starts the foreground service with an intent that b_2.b builds from the
                        // context, the wrapper's generational id and foregroundInfo.
                        processor.b.startForegroundService(
                            b_2.b(processor.b, b0.a(workerWrapper.a), foregroundInfo)
                        )
                    }
                }
                val generationalId = b0.a(workSpec)
                val str: String = b_2.u
                // Sends ACTION_NOTIFY to SystemForegroundService, carrying the notification id,
                // the service type, the notification, and the spec's id and generation.
                val intent = Intent(context, SystemForegroundService::class.java)
                intent.setAction("ACTION_NOTIFY")
                intent.putExtra("KEY_NOTIFICATION_ID", foregroundInfo.a)
                intent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", foregroundInfo.b)
                intent.putExtra("KEY_NOTIFICATION", foregroundInfo.c)
                intent.putExtra("KEY_WORKSPEC_ID", generationalId.a)
                intent.putExtra("KEY_GENERATION", generationalId.b)
                context.startService(intent)
                // Returns null here, while the other cases return Unit or the forwarded result.
                return null
            }
            2 -> {
                val coroutineScope = third as gh.z_2
                val str2: String = first as String
                val navController = second as x3.m_2
                val context = fourth as Context
                gh.c0.x(
                    coroutineScope,
                    null,
                    null,
                    SaveFontPreference(context, str2, null),
                    3
                )
                // The in-memory fontName is set directly here, apart from the SaveFontPreference
                // work handed to gh.c0.x. Navigation through navController.d() comes last.
                SpeechSettings.fontName = str2
                navController.d()
                return Unit
            }
            3 -> {
                val coroutineScope = third as gh.z_2
                val context = first as Context
                val key = second as Preferences.Key<*>
                val float2 = fourth as MutableFloatState
                gh.c0.x(
                    coroutineScope, null, null,
                    SpeedPreferenceSaver(context, key, float2, null),
                    3
                )
                return Unit
            }
            4 -> {
                val playerDocument = first as PlayerDocument?
                val coroutineScope = third as gh.z_2
                val context = second as Context
                val mutableIntState = fourth as MutableIntState
                // Decrements only above zero. With a document, the step goes to
                // ReaderStateCoroutine(7). Without one, the state itself drops, for example from 3
                // to 2. At 0 only haptic feedback runs.
                if (mutableIntState.intValue > 0) {
                    if (playerDocument != null) {
                        gh.c0.x(
                            coroutineScope, null, null,
                            ReaderStateCoroutine(7, playerDocument, null),
                            3
                        )
                    } else {
                        mutableIntState.intValue = mutableIntState.intValue - 1
                    }
                } else {
                    Common.performHapticFeedback(context)
                }
                return Unit
            }
            5 -> {
                val playerDocument2 = first as PlayerDocument?
                val coroutineScope = third as gh.z_2
                val mutableIntState = second as MutableIntState
                val state2 = fourth as State<*>
                // The upper bound is state2.value minus one. With state2 at 5 and no document, a
                // value of 3 becomes 4, while 4 stays. Unlike case 4, nothing happens at the
                // limit.
                if (mutableIntState.intValue < (state2.value as Number).toInt() - 1) {
                    if (playerDocument2 != null) {
                        gh.c0.x(
                            coroutineScope, null, null,
                            ReaderStateCoroutine(
                                9,
                                playerDocument2,
                                null
                            ),
                            3
                        )
                    } else {
                        mutableIntState.intValue = mutableIntState.intValue + 1
                    }
                }

                return Unit
            }
            6 -> { // move selected articles
                // The extra given to MoveToFolderActivity is str3, a newline, then the list
                // rendered by vd.s_2.U with a newline argument and SettingsCallback(23).
                val context = second as Context
                val str3 = third as String
                val list = fourth as List<*>
                val onDissmiss = first as Function0<*>?

                Common.startActivityWithAnimation(
                    context,
                    MoveToFolderActivity::class.java,
                    str3 + "\n" + vd.s_2.U(list, "\n", null, null,
                        SettingsCallback(23), 30
                    ),
                    8
                )

                // onDissmiss runs only after the start call, and only when it is not null.
                onDissmiss?.invoke()
                return Unit
            }
            7 -> { // open the first article in edit mode
                // function0 runs before the lookup and function02 after the activity start. If the
                // list holds no ArticleItem, first throws NoSuchElementException: function0 has
                // already run, but neither the activity nor function02 does.
                val function0 = first as Function0<*>?
                val list = second as List<Item>
                val context = third as Context
                val function02 = fourth as Function0<*>?

                function0?.invoke()

                //find the first article
                val uuID = list.first{ it is ArticleItem }.uuid

                //start activity
                Common.startActivityWithAnimation(context, EditActivity::class.java, uuID, 8)

                function02?.invoke()
                return Unit
            }
            8 -> {
                val coroutineScope = third as gh.z_2
                val key1 = first as Preferences.Key<*>
                val context = second as Context
                val state = fourth as MutableDoubleState
                // Unlike the other launches in this class, this one passes nh.d_2.l as the second
                // argument and 2 as the last.
                gh.c0.x(
                    coroutineScope,
                    nh.d_2.l,
                    null,
                    DoublePreferenceSaver(key1, context, state, null),
                    2
                )
                return Unit
            }
            else -> {
                val context = first as Context
                val coroutineScope = third as gh.z_2
                val key = second as Preferences.Key<*>
                val localDateTimeState = fourth as State<*>
                // Opens a 24-hour picker set to the hour and minute of the state's LocalDateTime.
                // TimeSetListener receives the scope, key and context for handling the chosen
                // time.
                android.app.TimePickerDialog(
                    context,
                    TimeSetListener(coroutineScope, key, context),
                    (localDateTimeState.value as LocalDateTime).hour,
                    (localDateTimeState.value as LocalDateTime).minute,
                    true
                ).show()
                return Unit
            }
        }
    }
}
