package ui.itemsscreen.sheets

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.snapshotFlow
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.viewmodels.items.ExportWordDocumentViewModel
import kotlinx.coroutines.flow.first

/**
 * Makes the Word document once the sheet shows: the sheet's content is composed while the sheet
 * is still hidden, so this waits for it to show.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun ShowExportWordDoc(sheetState: SheetState, model: ExportWordDocumentViewModel, item: ArticleItem) {
    snapshotFlow { sheetState.isVisible }.first { it }
    model.exportDocument(item)
}

/**
 * The counter grows on every call while completed, but the save dialog is opened only on the
 * first, with title plus ".docx" as the name offered.
 */
internal fun ExportWordDocOnCompleted(
    model: ExportWordDocumentViewModel,
    launcher: ManagedActivityResultLauncher<String, Uri?>,
    item: ArticleItem
) {
    if (model.isCompleted.value) {
        model.completedCounter.intValue = model.completedCounter.intValue + 1
        if (model.completedCounter.intValue == 1) {
            launcher.launch(item.title + ".docx")
        }
    }
}

/**
 * The save dialog's answer: a picked document receives the Word document. The sheet closes
 * whether or not one was picked; an exception from the copy skips that.
 */
internal fun ExportWordDocResult(model: ExportWordDocumentViewModel, onDismissRequest: () -> Unit, uri: Uri?) {
    if (uri != null) {
        model.writeToFile(uri)
    }
    onDismissRequest()
}
