package ui.settings.speech

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.datastore.preferences.core.Preferences
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * What a speed slider does while it is dragged: the thumb follows, a haptic tick marks each of
 * the [values] positions passed (the whole speeds when null), and the speed is saved once the
 * thumb rests; a newer position cancels the save still waiting.
 */
fun sliderChangeLambda(
    sliderPosition: MutableFloatState,
    scope: CoroutineScope,
    values: MutableState<FloatArray?>,
    context: Context,
    dataStoreKey: Preferences.Key<Double>,
    viewModel: PlayerViewModel?,
    isEdge: Boolean,
    haptics: HapticFeedback,
    lastHapticValue: MutableState<Int?>,
): (Float) -> Unit = { position ->
    sliderPosition.floatValue = position
    val ticks = values.value ?: (if (isEdge) listOf(2.0, 3.0) else listOf(1.0, 2.0, 3.0))
        .map { sliderValue(it, context) }.toFloatArray()
    // The number of tick positions below the thumb tells which span it is in.
    val span = ticks.count { it <= position }
    if (lastHapticValue.value != null && lastHapticValue.value != span) {
        haptics.performHapticFeedback(HapticFeedbackType.TextHandleMove)
    }
    lastHapticValue.value = span
    scope.coroutineContext[Job]?.children?.forEach { it.cancel() }
    scope.launch { DelayedSpeedSaver(context, position, dataStoreKey, viewModel) }
}
