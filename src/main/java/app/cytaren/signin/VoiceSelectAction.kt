package app.cytaren.signin

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.util.ContextUtils
import com.belnovo.brilatec.BrowseType
import com.belnovo.brilatec.ui.helpers.WebImportViewModel
import kotlinx.coroutines.launch
import ui.helpers.addArticleLambda

/**
 * The browser's Save button: [BrowseType.ADD] adds the shown web site as an article and closes the
 * browser; [BrowseType.ADDPAID] imports the shown page as the signed-in user, only to be listened
 * to when [listenOnly] (the browser then closes once it is imported). Nothing is done before a page
 * has loaded.
 */
class VoiceSelectAction(
    private val type: BrowseType,
    private val model: WebImportViewModel,
    private val context: Context,
    private val onDismiss: () -> Unit,
    private val currentUrl: String?,
    private val listenOnly: Boolean,
) : () -> Unit {
    override fun invoke() {
        // A null URL means no page has loaded yet, and the button then does nothing.
        val url = currentUrl ?: return
        when (type) {
            BrowseType.ADD -> {
                model.inputService.addWebsite(url, model.folderID)
                // The browser closes at once and doesn't wait for the site to be added.
                onDismiss()
            }
            else -> {
                // Importing needs an activity, and nothing happens when none is found from the
                // context.
                val activity = ContextUtils.findActivity(context) ?: return
                model.viewModelScope.launch {
                    // onDismiss is passed on, so the import decides when the browser closes.
                    addArticleLambda(listenOnly, model, url, activity, onDismiss)
                }
            }
        }
    }
}
