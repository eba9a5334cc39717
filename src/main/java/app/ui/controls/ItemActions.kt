/*
 * Runs one of four item actions when invoked, picked by mode. The four untyped slots take a
 * different meaning in each mode and are cast on use, so a caller must fill them in the order its
 * mode expects. Mode 0 flips favorites and mode 1 opens an item's source. Mode 2 either recovers
 * an item or launches a container task, and any other mode launches a player task.
 */
package app.ui.controls

import android.content.Context
import android.util.Log
import androidx.compose.runtime.State
import androidx.room.s0_2
import app.importing.ItemsService
import androidx.room.s0_2 as ViewModelTask
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.Section
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.ContentItem
import com.belnovo.brilatec.data.model.Item
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File

class ItemActions(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val mode:Int
) : () -> Unit {

    /**
     * Builds a mode 1 action, storing the context in the first slot and the items in the second.
     */
    constructor(
        items: List<*>,
        context: Context,
        reopenMenuAction: (() -> Unit)?,
        onOpenFileLocation: ((File) -> Unit)?
    ) : this(context, items, reopenMenuAction, onOpenFileLocation, 1)
    override fun invoke() {
        when(mode){
            0->{
                @Suppress("UNCHECKED_CAST")
                val itemsService = this.first as ItemsService
                @Suppress("UNCHECKED_CAST")
                val items = this.second as List<Item>
                @Suppress("UNCHECKED_CAST")
                val then = this.third as (()->Unit)?
                @Suppress("UNCHECKED_CAST")
                val onDone = this.fourth as (()->Unit)?

                // Items become favorites only when none of them is one yet; otherwise all are unfavorited
                val markAsFavorite = items.none { v -> v.isFavorite }
                // For example, a favorite and a non-favorite together give markAsFavorite false,
                // so both end up unfavorited. An empty list changes nothing, but onDone still
                // runs.
                for(item in items){
                    item.isFavorite = markAsFavorite
                    // The same then callback goes to the update for every item.
                    itemsService.updateItemAsync(item,then)
                }
                onDone?.invoke()
            }
            1->{
                // Only the first item is used. An empty list, or a first item that is not a
                // ContentItem, returns without reopening the menu.
                val items = this.second as List<*>
                @Suppress("UNCHECKED_CAST")
                val context = this.first as Context
                @Suppress("UNCHECKED_CAST")
                val reopenMenuAction = this.third as (()->Unit)?
                @Suppress("UNCHECKED_CAST")
                val onOpenFileLocation = this.fourth as ((File)->Unit)?
                val firstItem = items.firstOrNull() as? ContentItem ?: return

                // A web link is opened in the browser; otherwise the original PDF file is looked up
                if (firstItem.webLink != null) {
                    // The menu is reopened after the browser is asked to open the link.
                    Common.openUrlInBrowser(context, firstItem.webLink!!)
                    reopenMenuAction?.invoke()
                } else if (firstItem is ArticleItem && (firstItem.type == "pdf" || firstItem.type == "scan")) {
                    try {
                        // Both pdf and scan items are looked up with the pdf extension. Other
                        // article types do nothing here.
                        val originalFile = Common.getOriginalFile(context, firstItem.uuid, "pdf")
                        // The menu is reopened before the file location callback gets the file.
                        reopenMenuAction?.invoke()
                        onOpenFileLocation?.invoke(originalFile)
                    } catch (e:Exception) {
                        // On failure the user gets haptic feedback and the menu back, and the file
                        // callback is not called.
                        Log.e("OpenOriginal", e.message ?: "")
                        Common.performHapticFeedback(context)
                        reopenMenuAction?.invoke()
                    }
                }
            }
            2->{
                val section = this.first as Section
                val container = this.second as ItemsContainer
                val item = this.third as Item
                val scope = this.fourth as CoroutineScope
                // Items in the recycle section are recovered directly on the calling thread. In
                // every other section a coroutine is launched in the given scope.
                if(section == Section.RECYCLE){
                    container.recoverItem(item)
                }
                else scope.launch(block = ViewModelTask(container,item,null, 13))
            }
            else->{
                @Suppress("UNCHECKED_CAST")
                val scope = this.first as CoroutineScope
                @Suppress("UNCHECKED_CAST")
                val canNotPlay = this.second as State<Boolean>
                @Suppress("UNCHECKED_CAST")
                val viewModel = this.third as PlayerViewModel
                @Suppress("UNCHECKED_CAST")
                val curItem =this.fourth as State<Item?>

                // The flag is read when the action runs, not when it is built, so a later change
                // to it is honoured.
                if(!canNotPlay.value){
                    scope.launch(block = s0_2(viewModel, curItem, null, 25))
                }
            }
        }
    }
}
