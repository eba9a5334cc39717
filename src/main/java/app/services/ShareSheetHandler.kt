package app.services

import android.content.ClipData
import android.content.Context
import android.content.Intent
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import app.importer.ImportAction
import com.belnovo.brilatec.viewmodels.ReceiveModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Handles a click on a share-sheet option: hides the sheet, optionally stores the
 * chosen option, then processes the shared items.
 *
 * @param shareOption    The selected option code (1=speak now, 2=add to articles, 3=add website).
 * @param sheetState     Controls hiding the modal sheet.
 * @param scope          Coroutine scope for async preference writes.
 * @param context        Context for DataStore and launching the app.
 * @param receiveModel   Processes the incoming ClipData items.
 * @param mustSharePref  When true, options below 3 are persisted as the preferred choice.
 * @param openMustShare  Set to true before the sheet is hidden.
 * @param clipItems      The shared ClipData items.
 */
suspend fun handleShareOptionClick(
    shareOption: Int,
    sheetState: SheetState,
    scope: CoroutineScope,
    context: Context,
    receiveModel: ReceiveModel,
    mustSharePref: MutableState<Boolean>,
    openMustShare: MutableState<Boolean>,
    clipItems: List<ClipData.Item>
) {
    // Set before hide() suspends, so observers see it even if the sheet animation is cancelled.
    openMustShare.value = true
    sheetState.hide()
    // Only options 1 and 2 are remembered; option 3 is never stored as the preferred choice.
    if (shareOption < 3 && mustSharePref.value) {
        // Launched in the given scope so the write neither delays nor fails the item handling
        // below.
        scope.launch { setMustSharePref(context, shareOption) }
    }
    when (shareOption) {
        1 -> {
            // Speak exact — navigate FIRST, THEN push items
            try {
                // The pause lets the sheet finish closing; if the coroutine is cancelled here,
                // nothing is launched or processed.
                delay(300)
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
            try {
                val intentPr = context.packageManager
                    .getLaunchIntentForPackage(context.packageName)
                // With no launch intent the app is not started, but the items are still processed.
                intentPr?.let {
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(it)
                }
                receiveModel.processRawItems(clipItems, ImportAction.SPEAK_NOW)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        2 -> {
            // Add to articles
            try {
                receiveModel.processRawItems(clipItems, ImportAction.ADD_TO_ARTICLES)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        3 -> {
            // Save as website
            try {
                // Only the first item whose text contains "http" is used; with no such item
                // nothing is added.
                val url = clipItems.firstNotNullOfOrNull { clipItem ->
                    clipItem.text?.toString()?.takeIf { txt -> "http" in txt }
                }
                if (url != null) receiveModel.addWebsite(url)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        0 -> {}
    }
}
