/*
 * Lays out one row of player controls that is at most 800dp wide. Its contents depend on the
 * device type and width class read from the given DeviceSizeClass. Phones get a close button on
 * the left and a menu button on the right, while other devices show page progress and time
 * progress labels in those places. Play/pause and menu clicks go to PlayerViewModel. isDisabled
 * switches off only those two buttons. The previous/rewind and forward/next pairs appear only
 * outside the NARROW width class, one pair on each side of a weighted spacer.
 */
package ui.player

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.player.subviews.ForwardButton
import app.player.subviews.NextButton
import app.player.subviews.PageProgress
import app.player.subviews.PreviousButton
import app.player.subviews.RewindButton
import app.player.subviews.StandardHighSpeedButton
import app.player.subviews.TimeProgress
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.DeviceType
import com.belnovo.brilatec.WidthClass
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import ui.helpers.CloseButton
import ui.helpers.DeviceSizeClass

// Row above the player's bottom bar: close button or page progress, navigation and speed buttons,
// and menu button or time progress.
@Composable
fun PlayerBottomBarTopRow(
    isDisabled: Boolean,
    deviceSizeClass: DeviceSizeClass,
    playerViewModel: PlayerViewModel,
) {
    val widthClass = deviceSizeClass.widthClass
    val deviceType = deviceSizeClass.deviceType

    Row(
        modifier = Modifier
            .widthIn(max = 800.dp)
            .fillMaxWidth()
            .padding(top = 8.dp)
            .padding(bottom = if (Common.isGestureNavigationEnabled()) 8.dp else 0.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val context = LocalContext.current
        // Left-hand items
        if (deviceType == DeviceType.PHONE) {
            // Weight 1 gives the close button the same share of leftover width as the centre
            // boxes. The safe cast makes the click do nothing when the context is not an Activity.
            CloseButton(modifier = Modifier.weight(1.0f), onClick = {
                (context as? Activity)?.finish()
            })
        } else {
            val secondaryLabelTypography =
                MaterialTheme.typography.bodyMedium
            // The fixed 100dp width includes the 40dp start padding, which leaves 60dp for the
            // label. Because it is unweighted, it is measured before any weighted slot.
            PageProgress(
                playerViewModel,
                Modifier.width(100.dp).padding(start = 40.dp),
                secondaryLabelTypography
            )
        }
        // Center items
        Box(modifier = Modifier.weight(1.0f), contentAlignment = Alignment.Center) {
            IconButton(
                enabled = !isDisabled,
                onClick = { playerViewModel.requestPlayOrPauseToggle() },
                content = { Icon(Icons.Filled.PlayArrow, contentDescription = null) }
            )
        }
        // Navigation buttons are hidden on narrow screens
        if (widthClass != WidthClass.NARROW) {
            Spacer(Modifier.width(12.dp))
            PreviousButton(playerViewModel = playerViewModel)
            RewindButton(playerViewModel)
        }
        // Weighted children split the width left after unweighted ones are measured. On a narrow
        // phone the weights are 1 + 1 + 1.2 + 1 + 1 = 5.2, so this spacer takes 1.2/5.2, about 23%
        // of that width.
        Spacer(Modifier.weight(1.2f))
        if (widthClass != WidthClass.NARROW) {
            ForwardButton(playerViewModel)
            NextButton(playerViewModel = playerViewModel)
            Spacer(Modifier.width(12.dp))
        }
        // The speed button sits centred in its own weight-1 slot. It does not take isDisabled.
        Box(modifier = Modifier.weight(1.0f), contentAlignment = Alignment.Center) {
            StandardHighSpeedButton(playerViewModel)
        }
        // Right-hand items
        if (deviceType == DeviceType.PHONE) {
            Box(modifier = Modifier.weight(1.0f), contentAlignment = Alignment.Center) {
                IconButton(
                    enabled = !isDisabled,
                    onClick = { playerViewModel.openPlayerMenu() },
                    content = { Icon(Icons.Filled.MoreVert, contentDescription = null) }
                )
            }
        } else {
            val secondaryLabelTypography =
                MaterialTheme.typography.bodyMedium
            // Mirrors PageProgress with end padding instead, so the 100dp slots on both sides stay
            // symmetric.
            TimeProgress(
                playerViewModel,
                Modifier.width(100.dp).padding(end = 40.dp),
                secondaryLabelTypography
            )
        }
    }
}
