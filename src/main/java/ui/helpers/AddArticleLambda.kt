package ui.helpers

import android.app.Activity
import android.util.Log
import app.article2.AbortException
import app.importer.ImportAction
import app.importing.WebUrl as WebUrlSource
import com.belnovo.brilatec.ui.helpers.WebImportViewModel
import ui.helpers.AlertState as AlertData

suspend fun addArticleLambda(
    showProgress: Boolean,
    viewModel: WebImportViewModel,
    url: String,
    activity: Activity,
    fnOpDone: () -> Unit,
) {
    try {
        // Progress state is set and cleared only when showProgress is true, so silent imports
        // leave isWorking untouched.
        if (showProgress) viewModel.isWorking().value = true
        viewModel.inputService.importItem(
            WebUrlSource(
                url,
                showProgress,
                viewModel.folderID,
                ImportAction.ADD_TO_ARTICLES,
                null,
                false,
                viewModel.context,
                activity,
            )
        )
        // fnOpDone runs for a shown-progress import that finishes without throwing; a failure
        // clears isWorking and calls it in the catch below.
        if (showProgress) {
            viewModel.isWorking().value = false
            fnOpDone()
        }
    } catch (ex: Throwable) {
        // Any Throwable is caught here, including cancellation, so nothing propagates to the
        // caller.
        Log.e("WebView", "AddArticle", ex)
        // An aborted import clears the alert instead of showing one
        viewModel.sectionContainer.setAlert(
            AlertData(
                message = ex.localizedMessage ?: "Error"
            ).takeIf { ex !is AbortException }
        )
        if (showProgress) {
            viewModel.isWorking().value = false
            fnOpDone()
        }
    }
}
