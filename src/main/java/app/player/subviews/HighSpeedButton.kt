/*
 * Draws a high-speed toggle button whose icon color, tilt and size follow the high-speed state
 * read from the player view model, and which dims and blocks input while high speed is disabled.
 * One transition keyed on that state drives all three animations. Each animation uses a spec that
 * snaps when Common.isAnimationDisabled is true and otherwise uses the theme's default spatial
 * motion. Taps call onForwardHighSpeed on the view model.
 */
package app.player.subviews

import android.content.Context
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.R
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel

@Composable
fun StandardHighSpeedButton(playerViewModel: PlayerViewModel, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // Both flows are collected with lifecycle awareness, so the button recomposes when either the
    // disabled flag or the high-speed flag changes.
    val highSpeedDisabled by playerViewModel.document.highSpeedDisabled.collectAsStateWithLifecycle()
    val highSpeed by playerViewModel.document.highSpeed.collectAsStateWithLifecycle()

    // A single transition keyed on highSpeed keeps color, angle and scale moving together between
    // the same two states.
    val transition = updateTransition(highSpeed, label = "ForwardButtonRotate")
    val animatedColor by transition.animateColor(
        label = "HighSpeedColor", transitionSpec = { highSpeedColorSpec(context) }) { state ->
        if (state) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface
    }
    // Turning high speed on rotates the icon from 0 to 30 degrees, and turning it off rotates it
    // back to 0.
    val angle by transition.animateFloat(label = "HighSpeedRotation",
        transitionSpec = { highSpeedRotationSpec(context) }) { state ->
        if (state) 30f else 0f
    }
    // Scale runs from 1 to 1.3, so an icon 24 dp wide draws at about 31 dp. The layout size stays
    // the same because scale applies only at draw time.
    val scale by transition.animateFloat(label = "HighSpeedRotation",
        transitionSpec = { highSpeedScaleSpec(context) }) { state ->
        if (state) 1.3f else 1f
    }

    // Passing enabled to both toggleable and IconButton stops input on both paths while disabled.
    // Role.Switch reports the on or off state to accessibility services.
    IconButton(
        onClick = { playerViewModel.onForwardHighSpeed() }, modifier = modifier.toggleable(
            value = highSpeed, enabled = !highSpeedDisabled, role = Role.Switch, onValueChange = { playerViewModel.onForwardHighSpeed() }).scale(scale)
            .rotate(angle).alpha(if (highSpeedDisabled) 0.4f else 1f), enabled = !highSpeedDisabled
    ) {
        invokeSpeedIcon(animatedColor)
    }
}

/**
 * The tint is the animated color, and the description is read from string resources for screen
 * readers.
 */
@Composable
fun invokeSpeedIcon(animatedColor: androidx.compose.ui.graphics.Color): Unit = Icon(
    Icons.Default.Speed,
    contentDescription = stringResource(id = R.string.StandardHighSpeed),
    tint = animatedColor
)

/**
 * Each spec function is composable because it reads MaterialTheme. snap() jumps straight to the
 * target value with no intermediate frames.
 */
@Composable
private fun highSpeedColorSpec(context: Context): FiniteAnimationSpec<androidx.compose.ui.graphics.Color> {
    return if (Common.isAnimationDisabled(context)) snap()
    else MaterialTheme.motionScheme.defaultSpatialSpec()
}

@Composable
private fun highSpeedRotationSpec(context: Context): FiniteAnimationSpec<Float> {
    return if (Common.isAnimationDisabled(context)) snap()
    else MaterialTheme.motionScheme.defaultSpatialSpec()
}

@Composable
private fun highSpeedScaleSpec(context: Context): FiniteAnimationSpec<Float> {
    return if (Common.isAnimationDisabled(context)) snap()
    else MaterialTheme.motionScheme.defaultSpatialSpec()
}
