package androidx.compose.material3

import android.content.Context
import android.content.IntentSender
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import app.util.ContextUtils
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import com.google.mlkit.vision.documentscanner.GmsDocumentScanner
import ui.helpers.AlertState

/**
 * A click in the new-item sheet, selected by [kind]. Case 3, the camera row: the document scanner
 * is asked for its screen, which [launcher] opens; its result comes back to the launcher's result
 * handler. When the scanner can't be had, the sheet closes and the reason shows as an alert.
 */
class cb_2(
    private val context: Context,
    private val scanner: GmsDocumentScanner,
    private val launcher: ManagedActivityResultLauncher<*, *>,
    private val container: ItemsContainer,
    private val onDismiss: () -> Unit,
    private val kind: Int,
) : () -> Unit {
    /**
     * The launcher arrives untyped and must take an IntentSenderRequest. Because of erasure, a
     * wrong type fails only at launch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            3 -> {
                // Without an activity nothing happens: no alert shows and the sheet stays open.
                val activity = ContextUtils.findActivity(context) ?: return
                // Both listeners run later, when the scanner's task completes. On success the
                // sheet stays open here; the result handler closes it.
                scanner.getStartScanIntent(activity)
                    .addOnSuccessListener { sender: IntentSender ->
                        (launcher as ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>)
                            .launch(IntentSenderRequest.Builder(sender).build())
                    }
                    .addOnFailureListener { e ->
                        onDismiss()
                        // A failure without a message shows "Error".
                        container.setAlert(AlertState(message = e.localizedMessage ?: "Error"))
                    }
            }
        }
    }
}
