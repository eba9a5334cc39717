package ui.paste

import android.content.ClipData
import android.content.ClipboardManager
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentPaste
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.importer.ImportAction
import app.settings.forms.ListItem
import com.belnovo.brilatec.R
import com.belnovo.brilatec.viewmodels.items.ItemsContainer

/**
 * The paste row of the new-item sheet: what the clipboard holds (texts, web addresses, files) is
 * imported into the folder shown, and the sheet closes. Without anything to paste the row is
 * disabled.
 */
@Composable
fun PasteButton(container: ItemsContainer, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val clipboard = remember(context) { context.getSystemService(ClipboardManager::class.java) }
    val hasClip = remember(clipboard) { clipboard?.hasPrimaryClip() == true }
    ListItem(
        title = stringResource(R.string.Paste_Label),
        icon = Icons.Outlined.ContentPaste,
        enabled = hasClip,
        onClick = {
            val clip = clipboard?.primaryClip
            onDismiss()
            if (clip != null) {
                val items: List<ClipData.Item> = (0 until clip.itemCount).map { clip.getItemAt(it) }
                val folder = container.targetFolderId
                container.processRawItems(items, container.isPrivateMode, folder, ImportAction.ADD_TO_ARTICLES)
            }
        }
    )
}
