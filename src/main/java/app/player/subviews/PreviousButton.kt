/*
 * Shows a skip-previous icon button whose click slides the icon 40 pixels left and, after a 250 ms
 * delay, nudges the player's document by -1. A launched effect clears the slide flag as soon as it
 * is set, so the icon eases back into place.
 */
package app.player.subviews

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.offset
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.R
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

@Composable
fun PreviousButton(playerViewModel: PlayerViewModel) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    var moveBack by remember { mutableStateOf(false) }
    // The target is -40f while moveBack is true and 0f otherwise; snap() makes the jump instant
    // when animations are reported as disabled.
    val iconOffset by
        updateTransition(moveBack, label = "PreviousButtonNudge")
            .animateFloat(
                label = "offsetX",
                transitionSpec = {
                    if (Common.isAnimationDisabled(context)) snap()
                    else MaterialTheme.motionScheme.defaultSpatialSpec()
                },
            ) { if (it) -40f else 0f }

    LaunchedEffect(moveBack) {
        if (!moveBack) return@LaunchedEffect
        coroutineScope.launch { moveBack = false }
    }

    // The handler is remembered on the scope and view model, so the same one survives
    // recompositions; repeated clicks each queue a separate -1 nudge.
    val onClick: () -> Unit = remember(coroutineScope, playerViewModel) {
        {
            moveBack = true
            coroutineScope.launch { nudgeAfterDelay(playerViewModel, -1f) }
        }
    }
    IconButton(onClick = onClick) {
        // The lambda form of offset reads iconOffset during placement, so the animation moves the
        // icon without recomposing; for example, -39.6 rounds to -40.
        Icon(
            imageVector = Icons.Outlined.SkipPrevious,
            contentDescription = stringResource(R.string.PreviousName_Text),
            modifier = Modifier.offset { IntOffset(iconOffset.roundToInt(), 0) },
        )
    }
}
