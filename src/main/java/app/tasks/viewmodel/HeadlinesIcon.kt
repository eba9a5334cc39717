/*
 * Draws the icon for one navigation item, tinting it by whether the item's title matches the title
 * saved in app preferences and by the high-contrast setting. The item titled IconKeys.FORWARD gets
 * a globe icon that spins when it becomes or stops being the current item; other items may swap in
 * their selected icon. offsetSpec chooses how that spin is animated.
 */
package app.tasks.viewmodel

import android.content.Context
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Public
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.tasks.viewmodel.contentStrings as ContentStrings
import app.tasks.viewmodel.IconKeys
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import com.belnovo.brilatec.Common
import ui.helpers.rememberHighContrastEnabled

@Composable
fun MainIcon(item: NavItem, selected: Boolean = false) {
    // The saved title defaults to ContentStrings.defaultTitle, so with nothing saved the item with
    // that title counts as current.
    val selectedKey = AppPrefs.getStringPreference(PreferenceKeys.KEY_SELECTED_TITLE, ContentStrings.defaultTitle).value
    val isCurrentSelected = item.title == selectedKey
    val highContrast = rememberHighContrastEnabled()

    val iconTint =
        if (isCurrentSelected) {
            // Any value other than true falls through to the selected check.
            if (highContrast.value == true) {
                Color.White
            } else if (selected) {
                MaterialTheme.colorScheme.primary
            } else {
                MaterialTheme.colorScheme.onSurfaceVariant
            }
        } else {
            MaterialTheme.colorScheme.onSurfaceVariant
        }

    if (item.title == IconKeys.FORWARD) {
        val context = LocalContext.current
        // The transition follows isCurrentSelected, so each change of the saved title animates
        // this icon.
        val transition = updateTransition(isCurrentSelected, label = "ForwardButtonRotate")

        // The targets are +360 and -360 degrees, so a switch turns the globe 720 degrees. Both
        // ends are full turns, so at rest it looks upright.
        val offsetX = transition.animateFloat(
            transitionSpec = {
                offsetSpec(context, this)
            },
            label = "offsetX"
        ) { if (it) 360f else -360f }

        Icon(
            imageVector = Icons.Default.Public,
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .graphicsLayer { rotationZ = offsetX.value },
            tint = iconTint
        )
    } else {
        // The alternate icon, when present, is shown only while the item is the current one
        val iconToDisplay = if (isCurrentSelected) {
            item.selectedIcon ?: item.icon
        } else {
            item.icon
        }

        Icon(
            imageVector = iconToDisplay,
            contentDescription = null,
            tint = iconTint
        )
    }
}

@Composable
private fun offsetSpec(
    context: Context,
    segment: Transition.Segment<Boolean>
): FiniteAnimationSpec<Float> =
    if (Common.isAnimationDisabled(context)) {
        // With animations off, the angle jumps straight to its target and no spin is seen.
        snap()
    } else {
        MaterialTheme.motionScheme.defaultSpatialSpec()
    }
