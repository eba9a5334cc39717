/*
 * Renders a rewind icon button that tilts its icon while a remembered flag is true. The flag
 * drives a transition whose float rotates the icon through graphicsLayer. Clicks and an effect
 * keyed on the flag both hand the flag and a composition-scoped coroutine scope to helper
 * functions.
 */
package app.player.subviews

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.updateTransition
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FastRewind
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.R
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel

@Composable
fun RewindButton(
    playerViewModel: PlayerViewModel
) {
    val coroutineScope = rememberCoroutineScope()

    val context = LocalContext.current

    // Kept across recompositions; true tilts the icon and false returns it upright.
    val animationIsPlaying = remember { mutableStateOf(false) }

    val animationProgress = updateTransition(
        targetState = animationIsPlaying.value,
        label = "RewindAnim"
    )

    val degree = animationProgress.animateFloat(
        transitionSpec = {
            // Jump straight to the target when animations are turned off
            if (Common.isAnimationDisabled(context)) {
                snap()
            } else {
                MaterialTheme.motionScheme.defaultSpatialSpec()
            }
        }, label = "offsetX"
    ) {
        // Maps the flag to a rotation target: true gives 45 degrees, false gives 0.
        if (it) 45f else 0f
    }

    // Keyed on the flag, so the effect is cancelled and restarted each time the flag flips,
    // passing the same state back to the helper.
    LaunchedEffect(animationIsPlaying.value) {
        AnimatedVisibilityScaleUpdate(
            scope = coroutineScope, animationPlaying = animationIsPlaying
        )
    }

    IconButton(
        onClick = { RewindClick(coroutineScope, animationIsPlaying, playerViewModel) }) {
        Icon(
            imageVector = Icons.Outlined.FastRewind,
            contentDescription = stringResource(R.string.Rewind),
            modifier = Modifier.graphicsLayer(rotationZ = degree.value)
        )
    }
}
