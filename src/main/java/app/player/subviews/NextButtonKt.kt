/*
 * Draws a skip-next button whose icon slides sideways when a remembered flag is set. The flag
 * drives a transition that animates an x offset between 0 and 40. A click hands the coroutine
 * scope, the flag and the view model to NextButtonClick, and each change of the flag runs
 * AnimatedVisibilityScaleUpdate with that scope and flag.
 */
package app.player.subviews

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.offset
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.SkipNext
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.R
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel

@Composable
fun NextButton(playerViewModel: PlayerViewModel) {
    val scope = rememberCoroutineScope()

    val context = LocalContext.current
    val nextPlayerButtonSelected = remember { mutableStateOf(false) }
    val nextButtonTransition = updateTransition(
        targetState = nextPlayerButtonSelected.value,
        label = "NextButtonNudge"
    )
    val nextButtonOffsetX by nextButtonTransition.animateFloat(
        transitionSpec = {
            if (Common.isAnimationDisabled(context)) snap()
            else MaterialTheme.motionScheme.defaultSpatialSpec()
        },
        label = "offsetX"
    ) { isSelected ->
        if (isSelected) 40f
        else 0f
    }
    // Keyed on the flag's value, so the effect restarts only when the flag flips, not on every
    // recomposition.
    LaunchedEffect(nextPlayerButtonSelected.value) {
        AnimatedVisibilityScaleUpdate(scope, nextPlayerButtonSelected)
    }
    IconButton(
        onClick = {
            NextButtonClick(scope, nextPlayerButtonSelected, playerViewModel)
        }
    ) {
        Icon(
            imageVector = Icons.Outlined.SkipNext,
            contentDescription = stringResource(R.string.NextName_Text),
            modifier = Modifier
                .offset {
                    // The animated value is read inside the offset lambda, so it is used at
                    // placement time and animation frames move the icon without recomposing it.
                    NextButtonOffset(nextButtonOffsetX)
                }
        )
    }
}
