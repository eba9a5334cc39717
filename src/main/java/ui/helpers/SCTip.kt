package ui.helpers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.Preferences
import app.settings.AppPrefs
import com.belnovo.brilatec.R
import kotlinx.coroutines.launch

/**
 * A tip card with [title] and [description]. A tip with a [key] shows until it is dismissed once,
 * which the key keeps (1); a [dismissible] tip has a close button.
 */
@Composable
fun SCTip(
    title: String,
    description: String,
    key: Preferences.Key<Int>? = null,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    dismissible: Boolean = false,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val dismissedBefore = key?.let { AppPrefs.getIntPreference(it, 0).value == 1 } ?: false
    var dismissed by remember { mutableStateOf(false) }
    if (dismissed || dismissedBefore) return

    Card(modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            icon?.let { Icon(it, contentDescription = null) }
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(title, style = MaterialTheme.typography.titleSmall)
                Text(description, style = MaterialTheme.typography.bodyMedium)
            }
            if (dismissible) {
                IconButton(onClick = {
                    dismissed = true
                    key?.let { scope.launch { AppPrefs.saveIntPref(it, 1, context) } }
                }) {
                    Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.CloseToolTip_Content))
                }
            }
        }
    }
}
