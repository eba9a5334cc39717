package ui.helpers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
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
 * A one-off tip card. Its state is the int kept under [dataStoreKey] (the tip keys of
 * DefaultVoiceSource): -1, or nothing kept, means not due; 0 means due, and the card shows; 1
 * means dismissed. AppSettings.clearMinusOneIntSetting makes a tip due, clearZeroIntSetting
 * withdraws a due tip. A [dismissible] tip has a close button that marks it dismissed.
 */
@Composable
fun SCTip(
    title: String,
    text: String,
    dataStoreKey: Preferences.Key<*>,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    dismissible: Boolean = false,
) {
    @Suppress("UNCHECKED_CAST")
    val key = dataStoreKey as Preferences.Key<Int>
    val state = AppPrefs.getIntPreference(key, -1)
    if (state.value != 0) return

    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    Card(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .widthIn(max = 500.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 12.dp, bottom = 12.dp, end = if (dismissible) 0.dp else 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            if (icon != null) {
                Icon(icon, contentDescription = null, modifier = Modifier.padding(top = 2.dp))
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(title, style = MaterialTheme.typography.titleSmall)
                Text(text, style = MaterialTheme.typography.bodyMedium)
            }
            if (dismissible) {
                IconButton(onClick = { scope.launch { AppPrefs.saveIntPref(key, 1, context) } }) {
                    Icon(Icons.Default.Close, contentDescription = stringResource(R.string.CloseToolTip_Content))
                }
            }
        }
    }
}

/** The player's tips: closable cards; [padToTrailing] keeps the last one clear of the screen's end. */
@Composable
fun SCTip(
    headline: String,
    body: String,
    imageRes: Preferences.Key<*>,
    imageVector: ImageVector?,
    padToTrailing: Boolean = false,
) = SCTip(headline, body, imageRes, if (padToTrailing) Modifier.padding(end = 16.dp) else Modifier, imageVector, dismissible = true)
