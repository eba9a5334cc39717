package ui.itemsscreen.sheets

import android.content.Context
import android.util.Log
import com.belnovo.brilatec.BrowseType
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.viewmodels.items.ItemsContainer

/**
 * A row of the headlines sheet, selected by [kind]; the sheet closes first.
 * 2, popular headlines: the list of popular headline sources opens, to pick sources from.
 * 3, website: the in-app browser opens to add the site shown to the headlines
 * ([BrowseType.ADD]), with the folder shown (empty for the top of the list) as its value.
 */
class HeadlineLambda(
    private val onDismiss: () -> Unit,
    private val context: Context,
    private val container: ItemsContainer,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        onDismiss()
        val folder = container.targetFolderId
        try {
            when (kind) {
                2 -> Common.startActivityWithAnimation(
                    context,
                    Class.forName("com.belnovo.brilatec.activities.PopularSitesActivity"),
                    folder ?: ""
                )
                3 -> Common.startActivityWithAnimation(
                    context,
                    Class.forName("com.belnovo.brilatec.activities.WebBrowserActivity"),
                    folder ?: ""
                )
            }
        } catch (e: ClassNotFoundException) {
            Log.e("HeadlinesSheet", "No activity for row $kind", e)
        }
    }
}
