/*
 * Two picker callbacks that hand chosen file URIs to the items container: FileOpenCallback takes a
 * list and FileOpenCallback1 a single nullable URI. Each runs onDone first, then passes each URI,
 * with the activity found from the context, to openFileUrl.
 */
package ui.itemsscreen.sheets

import android.content.Context
import android.net.Uri
import app.util.ContextUtils.findActivity as getActivity
import com.belnovo.brilatec.viewmodels.items.ItemsContainer

/**
 * Handles callbacks from file open pickers in the sheets.
 */
// --- Callbacks -------------------------------------------------------------

internal class FileOpenCallback(
    private val context: Context,
    private val onDone: () -> Unit,
    private val container: ItemsContainer,
) : Function1<List<Uri>, Unit> {
    override fun invoke(uris: List<Uri>) {
        val activity = getActivity(context)
        // Run the completion callback before opening the files.
        onDone()
        // An empty list still runs onDone but opens nothing.
        for (uri in uris) {
            container.openFileUrl(uri, activity = activity)
        }
    }
}

internal class FileOpenCallback1(
    private val onDone: () -> Unit,
    private val container: ItemsContainer,
    private val context: Context,
) : Function1<Uri?, Unit> {
    override fun invoke(uri: Uri?) {
        onDone()
        // A null URI only runs onDone, and nothing is opened.
        if (uri != null) {
            container.openFileUrl(
                uri = uri,
                activity = getActivity(context),
            )
        }
    }
}
