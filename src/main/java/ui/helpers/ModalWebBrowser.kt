/*
 * Shows WebBrowserView for a browse type and closes by finishing the host Activity, when the
 * context is one.
 */
package ui.helpers

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.belnovo.brilatec.BrowseType

@Composable
fun ModalWebBrowserView(type: BrowseType) {
    val context = LocalContext.current
    WebBrowserView(
        { (context as? Activity)?.finish() },
        type,
        false
    )
}
