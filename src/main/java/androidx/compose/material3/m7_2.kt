package androidx.compose.material3

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import app.coroutines.ItemsViewState
import com.belnovo.brilatec.AppBarState
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.Section
import com.belnovo.brilatec.data.model.ContentItem
import com.belnovo.brilatec.data.model.FolderItem
import com.belnovo.brilatec.data.model.Item
import com.belnovo.brilatec.services.PlayerService
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import kotlinx.coroutines.launch

/**
 * A tap on a row of the items list. While the selection bar shows, the tap selects or unselects
 * the item (the bar closes with the last one unselected). Otherwise a folder opens on top of the
 * list, and any other item becomes the player's current item and the player opens on it, with
 * "title\nid" as its value.
 */
class m7_2(
    private val section: Section?,
    private val appBarState: AppBarState,
    private val container: ItemsContainer,
    private val item: Item,
    private val navController: NavHostController,
    private val context: Context,
    private val sectionContainer: ItemsViewState,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // While selecting, a tap never opens anything; it only changes the selection.
        if (appBarState == AppBarState.SELECTION) {
            container.toggleSelection(item)
            // Checked after the toggle, so unselecting the last item ends selection mode.
            if (container.getSelectedItems().value.isEmpty()) {
                container.setAppBarType(AppBarState.REGULAR)
            }
            return
        }
        // Items that are neither folders nor content items do nothing.
        when (item) {
            is FolderItem -> navController.navigate("folder/${item.uuid}") // ItemsNavGraph's folder route
            is ContentItem -> {
                // Set at once, before the coroutine below is launched.
                sectionContainer.selectedItem.value = item.uuid
                container.viewModelScope.launch {
                    // The item is opened before the service and the activity are started.
                    container.document.open(item)
                    // The player service reads the same value: it asks for audio focus and readies the
                    // engine for the item, before the player's screen does.
                    context.startForegroundService(Intent(context, PlayerService::class.java).putExtra("SC_value", item.title + "\n" + item.uuid))
                    // The activity is looked up by name at run time. Its value matches the
                    // service's: title, newline, uuid, so title "News" and uuid "a1" give
                    // "News\na1".
                    try {
                        Common.startActivityWithAnimation(
                            context,
                            Class.forName("com.belnovo.brilatec.activities.PlayerActivity"),
                            item.title + "\n" + item.uuid
                        )
                    } catch (e: ClassNotFoundException) {
                        // A missing class is only logged; the service has already been started.
                        Log.e("ItemTap", "No player activity in section $section", e)
                    }
                }
            }
        }
    }
}
