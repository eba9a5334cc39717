package ui.itemsscreen.sheets

import android.content.Context
import android.util.Log
import androidx.compose.ui.text.input.KeyboardType
import app.importer.ImportAction
import app.importing.WebUrl
import app.util.ContextUtils
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.R
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import ui.helpers.AlertState

/**
 * A row of the new-item sheet, selected by [kind]; the sheet closes first.
 * 0, web article: a dialog asks for the page's address, and the page is imported as an article
 * into the folder shown. 1, type text: the editor opens on a new text, with "\n" and the folder
 * shown (empty for the top of the list) as its value: no article id, then the folder; in the
 * private mode a third line marks the text private.
 */
class ItemClickAction(
    private val onDismiss: () -> Unit,
    private val context: Context,
    private val container: ItemsContainer,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        onDismiss()
        val folder = container.targetFolderId
        when (kind) {
            0 -> container.setAlert(
                AlertState(
                    title = context.getString(R.string.WebArticle_Label),
                    message = context.getString(R.string.TypeAddress_Label),
                    keyboardType = KeyboardType.Uri,
                    placeholder = "https://www.example.com",
                    onPositiveClick = { url ->
                        container.createItem(
                            WebUrl(
                                url.trim(), container.isPrivateMode, folder, ImportAction.ADD_TO_ARTICLES, null, false,
                                context, ContextUtils.findActivity(context),
                            )
                        )
                    },
                )
            )
            1 -> try {
                Common.startActivityWithAnimation(
                    context,
                    Class.forName("com.belnovo.brilatec.activities.EditActivity"),
                    "\n" + (folder ?: "") + (if (container.isPrivateMode) "\nprivate" else "")
                )
            } catch (e: ClassNotFoundException) {
                Log.e("NewSheet", "No editor activity", e)
            }
        }
    }
}
