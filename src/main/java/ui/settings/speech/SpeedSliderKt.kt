/*
 * Shows a labelled speed slider whose position differs from the stored speed. When no screen
 * reader is active, sliderValue stretches speeds 1.0 to 2.0 over a wider span of the track and
 * moves faster speeds up by 0.3, and highSpeedDisplay maps a position back to a speed for the
 * label. The composable reads the stored preference and mirrors it into its own position state. It
 * passes each drag step to the handler from sliderChangeLambda and saves when a drag ends, and a
 * canvas draws tick marks over the track.
 */
package ui.settings.speech

import android.content.Context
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.Preferences
import app.settings.AppPrefs
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import ui.helpers.ResponsiveGrid
import kotlinx.coroutines.launch
import ui.settings.speech.SpeedSliderLambda as tickCanvasLambda

@Composable
fun SpeedSlider(
    title: String,
    dataStoreKey: Preferences.Key<Double>,
    speed: Double,
    isEdge: Boolean = false,
    disabled: Boolean = false,
    magnetic: Boolean = false,
    viewModel: PlayerViewModel? = null,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val values = remember { mutableStateOf<FloatArray?>(null) }
    val view = LocalHapticFeedback.current

    // The stored speed, with the speed parameter as the default when nothing is saved yet.
    val selectedSpeed by AppPrefs.getDoublePreference(dataStoreKey, speed)
    // remember keeps only the first mapped value; the LaunchedEffect below re-maps it whenever the
    // stored speed changes.
    val sliderPosition = remember {
        mutableFloatStateOf(sliderValue(selectedSpeed, context))
    }
    val lastHapticValue = remember { mutableStateOf<Int?>(null) }
    // Disabled only halves the opacity; the slider below still takes input.
    val alpha = if (disabled) 0.5f else 1.0f

    LaunchedEffect(selectedSpeed) {
        sliderPosition.floatValue = sliderValue(selectedSpeed, context)
    }
    val sliderModifier = Modifier
        .fillMaxWidth()
        .alpha(alpha)
        .padding(horizontal = 16.dp)

    // Two grid cells: index 0 is the label, index 1 the slider with its tick marks
    ResponsiveGrid(sliderModifier, 300.dp, 2) { index ->
        when (index) {
            0 -> {
                // The label maps the position back to a speed, e.g. position 2.3 shows 1.0 + 1.3 /
                // 1.3 = 2.0. Its semantics are cleared, so a screen reader announces the slider's
                // own description instead.
                Text(
                    text = title + Common.getColon() + Common.getSpeedDisplay(
                        highSpeedDisplay(sliderPosition.floatValue.toDouble(), context)
                    ),
                    modifier = Modifier.clearAndSetSemantics {},
                )
            }
            1 -> {
                Box(modifier = Modifier.fillMaxWidth()) {
                    // The track runs from 1 to 4.3 for edge voices and from 0.5 to 4.3 otherwise.
                    // With no screen reader, 4.3 is shown as 4.0. steps = 0 makes it continuous.
                    Slider(
                        value = sliderPosition.floatValue,
                        onValueChange = sliderChangeLambda(
                            sliderPosition,
                            scope,
                            values,
                            context,
                            dataStoreKey,
                            viewModel,
                            isEdge,
                            view,
                            lastHapticValue
                        ),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp)
                            .semantics {
                                contentDescription = title
                            },
                        valueRange = if (isEdge) 1f..4.3f else 0.5f..4.3f,
                        steps = 0,
                        onValueChangeFinished = {
                            scope.launch {
                                // The preference is written when the drag ends, as the speed the
                                // slider position shows.
                                SpeedPreferenceSaver(context, dataStoreKey, sliderPosition)
                            }
                        },
                    )
                    // Drawn after the slider inside the same Box, so the 48dp tick canvas lies
                    // over the track. Its marks depend on isEdge.
                    Canvas(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                        onDraw = tickCanvasLambda(context, isEdge)
                    )
                }
            }
        }
    }
}
/**
 * Maps a speed to a track position. Example: 1.5 gives 1.0 + 0.5 × 1.3 = 1.65, and 3.0 gives 3.3.
 * At 2.0 both branches give 2.3, so the mapping has no jump.
 */
fun sliderValue(speed: Double, context: Context): Float {
    // With a screen reader active, the position equals the speed, so the value that is read out is
    // the real speed.
    if (com.belnovo.brilatec.Common.isScreenReaderActive(context))
        return speed.toFloat()
    val slicedValue: Double
    if (speed < 1.0) {
        return speed.toFloat()
    } else if (speed in 1.0..2.0) {
        slicedValue = 1.0 + (speed - 1.0) * 1.3
    } else if (speed > 2.0) {
        slicedValue = speed + 0.3
    } else {
        // Reached only for NaN, because every ordered value matches one of the branches above.
        return speed.toFloat()
    }
    return slicedValue.toFloat()
}
/**
 * Inverse of sliderValue: 1.65 gives 1.5 and 3.3 gives 3.0. The boundary moves to 2.3 because that
 * is where speed 2.0 lands on the track.
 */
fun highSpeedDisplay(speed: Double, context: Context): Double {
    val speedDisplay = speed
    if (com.belnovo.brilatec.Common.isScreenReaderActive(context))
        return speedDisplay
    if (speedDisplay < 1.0)
        return speedDisplay
    if (speedDisplay in 1.0..2.3)
        return 1.0 + (speedDisplay - 1.0) / 1.3
    if (speedDisplay > 2.3)
        return speedDisplay - 0.3
    // Only NaN reaches this line; it is returned unchanged.
    return speedDisplay
}
