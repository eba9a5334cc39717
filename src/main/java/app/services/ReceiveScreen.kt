package app.services

import android.content.ClipData
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.util.ContextUtils
import com.belnovo.brilatec.Common

/**
 * Modal screen for receiving content from external intents.
 * On ChromeOS: renders content directly.
 * Elsewhere: renders in a ModalBottomSheet.
 *
 * @param clips the list of clip data items to import
 */
@Composable
fun ReceiveScreen(clips: List<ClipData.Item>) {
    val context = LocalContext.current
    // One state is shared with the contents, which show, hide and observe it.
    val sheetState = rememberModalBottomSheetState()

    // ChromeOS shows the contents full screen. The sheet state is still created and passed down,
    // so the close watcher also works off showSheet there.
    if (Common.isChromeOs(context)) {
        // On ChromeOS, render content directly
        Box(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            ReceiveScreenContents(clips, sheetState)
        }
    } else {
        // Otherwise, show the contents in a ModalBottomSheet
        ModalBottomSheet(
            // Swiping the sheet away or pressing back closes the screen without an import.
            onDismissRequest = { ContextUtils.findActivity(context)?.finish() },
            sheetState = sheetState,
        ) {
            ReceiveScreenContents(clips, sheetState)
        }
    }
}
