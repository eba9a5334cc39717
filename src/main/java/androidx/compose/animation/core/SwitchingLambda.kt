package androidx.compose.animation.core

import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.coroutines.readFeed
import com.belnovo.brilatec.data.model.HeadlineItem
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * An action on a typed text, selected by [kind]. Case 21, the headlines sheet's feed address: the
 * feed at that address is added to the headlines, in the folder shown, named by its site until the
 * feed is read, which follows at once (readFeed): then it bears the feed's title.
 */
class SwitchingLambda(
    private val kind: Int,
    private val context: Context,
    private val container: ItemsContainer,
) : (String) -> Unit {
    override fun invoke(text: String) {
        // Any kind but 21 does nothing.
        when (kind) {
            21 -> {
                // Trimmed so stray spaces from the text field stay out of both the link and the
                // title.
                val address = text.trim()
                val folder = container.targetFolderId
                // An address without a scheme parses with no host, so the whole address becomes
                // the title.
                val item = HeadlineItem(
                    language = Locale.getDefault().language,
                    title = Uri.parse(address).host ?: address,
                    author = "",
                    imagePath = null,
                    webLink = address,
                    parentFolderId = folder,
                )
                // readFeed runs from createItem's callback, so the item is created before the
                // feed's title replaces the site name.
                container.itemService.createItem(item) {
                    container.viewModelScope.launch { container.itemService.readFeed(item, container.inputService.client) }
                }
            }
        }
    }
}
