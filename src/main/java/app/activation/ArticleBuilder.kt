/*
 * Holds the fixed pieces of the cloud voice key screens as composable lambdas in one object, so
 * each use gets the same lambda instance. Each piece reads only string resources or the local
 * context.
 */
package app.activation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.util.ContextUtils
import com.belnovo.brilatec.R

/** The fixed parts of the cloud voices' key screens. */
object ArticleBuilder {
    val topBarTitle: @Composable () -> Unit = { Text(stringResource(R.string.openai_title)) }

    /** The back arrow closes the key screen. */
    val navigationIcon: @Composable () -> Unit = {
        val context = LocalContext.current
        IconButton(onClick = { ContextUtils.close(context) }) {
            // The back string resource gives the arrow its accessibility description.
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
        }
    }

    val apiKeyLabel: @Composable () -> Unit = { Text(stringResource(R.string.api_key_label)) }

    val baseUrlLabel: @Composable () -> Unit = { Text(stringResource(R.string.base_url_label)) }

    /**
     * Declared with a RowScope receiver so it can be passed as a button's content. It shows the
     * remove_key text.
     */
    val tonalButtonContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.remove_key)) }

    val progressWheel: @Composable () -> Unit = { CircularProgressIndicator() }
}
