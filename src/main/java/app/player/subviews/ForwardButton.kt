/*
 * Shows a fast-forward icon button whose click tilts the icon toward 45 degrees and, after a 250
 * ms delay, nudges the player's document by 1. A launched effect clears the tilt flag as soon as
 * it is set, so the icon swings straight back.
 */
package app.player.subviews

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.updateTransition
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FastForward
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
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.R
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import kotlinx.coroutines.launch

@Composable
fun ForwardButton(playerViewModel: PlayerViewModel) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    var rotate by remember { mutableStateOf(false) }
    // The target is 45f while rotate is true and 0f otherwise; snap() skips the motion when
    // animations are reported as disabled.
    val iconRotation by
        updateTransition(rotate, label = "ForwardButtonRotate")
            .animateFloat(
                label = "offsetX",
                transitionSpec = {
                    if (Common.isAnimationDisabled(context)) snap()
                    else MaterialTheme.motionScheme.defaultSpatialSpec()
                },
            ) { if (it) 45f else 0f }

    LaunchedEffect(rotate) {
        if (!rotate) return@LaunchedEffect
        // Clearing the flag at once turns the transition back toward 0, so the icon gives a brief
        // jolt rather than holding the tilt.
        coroutineScope.launch { rotate = false }
    }
    val onClick: () -> Unit = remember(coroutineScope, playerViewModel) {
        {
            rotate = true
            // Each click launches its own nudge, so three quick clicks add 3 even if rotate was
            // still true and no new effect ran.
            coroutineScope.launch { nudgeAfterDelay(playerViewModel, 1f) }
        }
    }
    IconButton(onClick = onClick) {
        Icon(
            imageVector = Icons.Outlined.FastForward,
            contentDescription = stringResource(R.string.Forward1),
            modifier = Modifier.graphicsLayer(rotationZ = iconRotation),
        )
    }
}
