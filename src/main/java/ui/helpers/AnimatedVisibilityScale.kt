/*
 * Shows or hides content with a combined scale and fade taken from the Material motion scheme.
 * When Common.isAnimationDisabled returns true for the current context, it hands the same
 * visibility and modifier to AnimatedVisibilityFade instead.
 */
package ui.helpers

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.belnovo.brilatec.Common

@Composable
fun AnimatedVisibilityScale(
    visible: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val ctx = LocalContext.current
    if (!Common.isAnimationDisabled(ctx)) {
        // One spatial spec drives both scaleIn and scaleOut, so entering and leaving share timing,
        // while the fades use the separate effects spec.
        val scaleEnter = MaterialTheme.motionScheme.defaultSpatialSpec<Float>()
        AnimatedVisibility(
            visible = visible,
            modifier = modifier,
            enter = scaleIn(scaleEnter) +
                    fadeIn(MaterialTheme.motionScheme.defaultEffectsSpec()),
            exit = scaleOut(scaleEnter) +
                    fadeOut(MaterialTheme.motionScheme.defaultEffectsSpec()),
        ) {
            content()
        }
    } else {
        AnimatedVisibilityFade(visible, modifier) {
            content()
        }
    }
}
