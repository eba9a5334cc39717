package ui.helpers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.platform.LocalContext
import com.belnovo.brilatec.Common

/** Whether the system's high-contrast text is on; null until it has been read. */
@Composable
fun rememberHighContrastEnabled(): State<Boolean?> {
    val context = LocalContext.current
    return produceState<Boolean?>(null, context) { value = Common.isHighContrastEnabled(context) }
}
