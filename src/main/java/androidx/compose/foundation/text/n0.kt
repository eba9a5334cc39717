package androidx.compose.foundation.text

import android.app.Activity
import android.content.Context
import androidx.activity.result.ActivityResult
import app.util.ContextUtils
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.itemsscreen.sheets.readPreference

/**
 * Result of an activity the new-item sheet started, selected by [kind]. Case 6: the document
 * scanner came back; the sheet closes, and a scan it returned (as one PDF) is imported as a
 * scanned document into the folder shown, after which the text recognition tip is due.
 */
class n0(
    private val container: ItemsContainer,
    private val onDismiss: () -> Unit,
    private val scope: CoroutineScope,
    private val context: Context,
    private val kind: Int,
) : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        when (kind) {
            6 -> {
                // The sheet closes first, on every result, including a cancelled scan.
                onDismiss()
                // Any result but RESULT_OK imports nothing.
                if (result.resultCode != Activity.RESULT_OK) return
                // A result without a PDF also stops here.
                val pdf = GmsDocumentScanningResult.fromActivityResultIntent(result.data)?.pdf ?: return
                container.openFileUrl(pdf.uri, isScan = true, activity = ContextUtils.findActivity(context))
                // Launched in scope and not awaited, so this handler returns at once.
                scope.launch { context.readPreference() }
            }
        }
    }
}
