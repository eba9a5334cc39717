package ui.itemsscreen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.tasks.viewmodel.InstantModeView
import com.belnovo.brilatec.Common
import ui.helpers.DeviceSizeClass

/** The top of a library tab: its items, outside any folder. */
const val ITEMS_ROUTE = "items"

/** A folder of the library tab; the screen reads its id from the "folderId" argument. */
const val FOLDER_ROUTE = "folder/{folderId}"

/** The route that opens the folder with this id. */
fun folderRoute(folderId: String): String = "folder/$folderId"

/**
 * The navigation of one library tab: its items, and each folder opened from them on top, and the
 * private mode.
 */
@Composable
fun ItemsNavGraph(
    navController: NavHostController,
    modifier: Modifier,
    deviceSizeClass: DeviceSizeClass,
) {
    NavHost(navController = navController, startDestination = ITEMS_ROUTE, modifier = modifier) {
        composable(
            ITEMS_ROUTE,
            arguments = listOf(navArgument("folderId") { type = NavType.StringType; defaultValue = "" })
        ) {
            ItemsScreen(navController, "", deviceSizeClass)
        }
        composable(
            FOLDER_ROUTE,
            arguments = listOf(navArgument("folderId") { type = NavType.StringType })
        ) { entry ->
            ItemsScreen(navController, entry.arguments?.getString("folderId") ?: "", deviceSizeClass)
        }
        composable(Common.PRIVATE_MODE_ROUTE) { InstantModeView() }
    }
}
