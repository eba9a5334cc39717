/*
 * Draws one selectable settings row for a sentence highlighter type, with its title shown on that
 * highlighter's colour and a checkmark when it matches the stored selection. Tapping the row
 * stores this type as the new selection.
 */
package app.settings.display

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import com.belnovo.brilatec.Common
import kotlinx.coroutines.launch
import ui.helpers.Checkmark

@Composable
fun SentenceHighlighterRow(
    title: String,
    highlighterType: Int
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val selectedSentenceKey = PreferenceKeys.selectedSentenceKey
    // The fallback index depends on high-contrast mode: 4 when it is on, otherwise 2.
    val defaultIndex = if (Common.isHighContrastEnabled(context)) 4 else 2
    val selectedHighlighter = AppPrefs
        .getIntPreference(selectedSentenceKey, defaultIndex)
        .value
    val color = Common.getSentenceHighlighterColor(highlighterType)
    // For example, with nothing stored and high contrast off, the row whose type is 2 shows as
    // checked.
    val isChecked = highlighterType == selectedHighlighter
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (isChecked) MaterialTheme.colorScheme.surfaceContainerLow else Color.Transparent)
            .padding(horizontal = 16.dp)
            .heightIn(min = 48.dp)
            .clickable { scope.launch { updateSentenceHighlighter(context, highlighterType) } }
            .semantics(mergeDescendants = true) {},
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.background(color),
            text = title,
            style = MaterialTheme.typography.bodyLarge
        )
        Checkmark(checked = isChecked)
    }
}
