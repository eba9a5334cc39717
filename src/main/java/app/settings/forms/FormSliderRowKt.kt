/*
 * Shows a titled slider bound to a Double preference and writes each change back to the DataStore.
 * On first composition a LaunchedEffect reads the stored value, clamps it into min..max and puts
 * it in the shared state that the label and slider both read. The content lambda branches on the
 * grid's cell index: 0 draws the title text and 1 draws the slider. Each real change updates the
 * state, gives haptic feedback, calls onValueCommitted and queues a save. Releasing the thumb
 * saves once more.
 */
package app.settings.forms

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.Preferences
import app.settings.AppPrefs
import com.belnovo.brilatec.DataStoreProvider
import kotlinx.coroutines.launch
import ui.helpers.ResponsiveGrid

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun FormSliderRow(title: String, min: Double, max: Double, showTickMarks: Boolean = false, valueLabel: ((Double) -> String)? = null, onValueCommitted: ((Double) -> Unit)? = null, dataStoreKey: Preferences.Key<Double>, defaultValue: Double = 0.0, disabled: Boolean = false) {
    val context = LocalContext.current
    val haptics = LocalHapticFeedback.current
    // This is the displayed value, and it starts at defaultValue until the stored value loads. It
    // is remembered without keys, so a later change to defaultValue does not reset it.
    val rememberValue = remember {
        mutableDoubleStateOf(defaultValue)
    }

    val scope = rememberCoroutineScope()
    // This holds the newest value not yet written, where null means nothing is queued. isSaving
    // makes sure only one write loop is launched at a time.
    var pendingValue by remember { mutableStateOf<Double?>(null) }
    var isSaving by remember { mutableStateOf(false) }
    val alpha = if (disabled) 0.5f else 1.0f

    // Keyed on Unit, so this runs once each time the row enters composition. A stored 150 with max
    // 100 shows as 100, but the clamped value is not written back until the slider moves.
    LaunchedEffect(Unit) {
        val initValue =
            AppPrefs.readDoublePref(dataStoreKey, defaultValue, DataStoreProvider.getDataStore(context))
                .coerceIn(min, max)
        rememberValue.doubleValue = initValue
    }

    // The filter lambda returns disabled, so this modifier claims motion events only while the row
    // is disabled.
    ResponsiveGrid(Modifier
        .fillMaxWidth()
        .alpha(alpha)
        .padding(horizontal = 16.dp)
        .pointerInteropFilter { disabled }, 300.dp, 2) {
        if (it == 0) {
            // With a label such as { "%.1f".format(it) }, title "Speed" and value 2.5, this gives
            // "Speed: 2.5". Without valueLabel the plain title is shown.
            val slidervalue = valueLabel?.invoke(rememberValue.doubleValue)
            val slidertitle = slidervalue?.let { it1 ->
                "$title: $it1"
            } ?: title

            // The text is hidden from accessibility services, and the slider carries the title as
            // its description instead.
            Text(text = slidertitle, modifier = Modifier.clearAndSetSemantics { })
        }
        if (it == 1) {
            Box(modifier = Modifier.fillMaxWidth()) {
                // This draws one 24 px by 2 px gray tick at the canvas centre, behind the slider.
                // The slider has equal 12 dp padding on both sides, so the tick lines up with the
                // track midpoint (min + max) / 2.
                if (showTickMarks) {
                    Canvas(modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)) {
                        val centerX = size.width / 2f
                        val centerY = size.height / 2f

                        val tickHeight = 24f
                        val tickWidth = 2f

                        drawLine(
                            color = Color.Gray.copy(alpha = 0.7f),
                            start = Offset(centerX, centerY - tickHeight / 2),
                            end = Offset(centerX, centerY + tickHeight / 2),
                            strokeWidth = tickWidth
                        )
                    }
                }


                Slider(
                    value = rememberValue.doubleValue.toFloat(), onValueChange = { newValue ->
                        val clampedValue = newValue.toDouble().coerceIn(min, max)
                        if (rememberValue.doubleValue != clampedValue) {
                            rememberValue.doubleValue = clampedValue
                            pendingValue = clampedValue
                            haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                            onValueCommitted?.invoke(clampedValue)
                            // Only one save runs at a time; it keeps writing until no newer value is pending.
                            if (!isSaving) {
                                isSaving = true
                                scope.launch {
                                    while (true) {
                                        // Values set during a write are picked up on the next
                                        // pass. Values between writes are overwritten in
                                        // pendingValue, so only the newest one is stored.
                                        val valueToSave = pendingValue ?: break
                                        pendingValue = null
                                        AppPrefs.savePref(DataStoreProvider.getDataStore(context), dataStoreKey, valueToSave)
                                    }
                                    isSaving = false
                                }
                            }
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp)
                        .semantics {
                            contentDescription = title
                        },
                    enabled = !disabled,
                    valueRange = min.toFloat()..max.toFloat(),
                    onValueChangeFinished = {
                        scope.launch {
                            // This writes the value shown at release in its own coroutine,
                            // separate from the queued loop above.
                            AppPrefs.savePref(DataStoreProvider.getDataStore(context), dataStoreKey, rememberValue.doubleValue)
                        }
                    }
                )
            }
        }
    }
}
