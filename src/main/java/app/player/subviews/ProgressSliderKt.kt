/*
 * Binds a Material slider to the playback progress in the view model's document state and shows
 * that progress through a remembered Animatable. Each new progress value reruns SliderSyncEffect
 * on the Animatable. User changes go to ProgressSliderValueChange along with the scope, the
 * Animatable, a nullable drag flag and the view model.
 */
package app.player.subviews

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.document.SliderSyncEffect
import com.belnovo.brilatec.R
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel

@Composable

fun ProgressSlider(playerViewModel: PlayerViewModel, modifier: Modifier = Modifier) {
    // Resolved here because stringResource is composable and cannot be called inside the semantics
    // block below.
    val sliderContentDescription = stringResource(R.string.ProgressBar)
    val scope = rememberCoroutineScope()
    val currentProgress by playerViewModel.document.playback.progress.collectAsStateWithLifecycle()
    val targetValue = currentProgress.toDouble()
    // Remembered without a key, so progress seeds it only on first composition and later values
    // reach it through the effect.
    val animatedSliderValue = remember { Animatable(targetValue.toFloat()) }
    val userIsDraggingSlider = remember { mutableStateOf<Boolean?>(null) }
    LaunchedEffect(targetValue) {
        SliderSyncEffect(animatedSliderValue, targetValue)
    }
    val sliderPosition = animatedSliderValue.value

    Slider(
        value = sliderPosition,
        onValueChange = {
            ProgressSliderValueChange(scope, animatedSliderValue, userIsDraggingSlider, playerViewModel, it)
        },
        modifier = modifier
            .padding(horizontal = 24.dp)
            .semantics { contentDescription = sliderContentDescription },
        valueRange = 0f..1f,
    )
}
