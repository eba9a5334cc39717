/*
 * Shows a back arrow that pops the given NavController's back stack, but draws nothing when
 * Common.isChromeOs reports true for the current context.
 */
package ui.helpers

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.R

@Composable
fun BackButton(navController: NavController) {
    val context = LocalContext.current
    if (!Common.isChromeOs(context)) {
        // popBackStack returns false when nothing can be popped, and that result is ignored, so a
        // tap on an empty stack does nothing.
        IconButton(onClick = { navController.popBackStack() }) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = stringResource(R.string.back)
            )
        }
    }
}
