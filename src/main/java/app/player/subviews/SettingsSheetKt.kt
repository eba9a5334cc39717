package app.player.subviews

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.navigation.compose.rememberNavController
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import ui.player.PlayerSettingsNavGraph

/**
 * Hosts the player settings navigation inside a sheet, passing the top padding through.
 */
@Composable
fun SettingsSheet(
    topPadding: Dp,
    playerViewModel: PlayerViewModel
) {
    // Remembered here, so navigation back stack lives only as long as this sheet stays composed.
    val toolsNavController = rememberNavController()
    PlayerSettingsNavGraph(toolsNavController, Modifier, topPadding, playerViewModel)
}
