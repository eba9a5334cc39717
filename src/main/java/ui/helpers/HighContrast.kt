package ui.helpers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.belnovo.brilatec.Common

/**
 * Whether the system's high-contrast text is on, read as the caller is first composed (the read is
 * quick), so a theme that waits for it draws its content in that same frame.
 */
@Composable
fun rememberHighContrastEnabled(): State<Boolean?> {
    val context = LocalContext.current
    // The value is read once per context. A later change to the system setting is not seen here,
    // and the value is never null.
    return remember(context) { mutableStateOf<Boolean?>(Common.isHighContrastEnabled(context)) }
}
