/*
 * Draws one selectable row in the word-highlighter color list. The row reads the saved highlighter
 * index from AppPrefs as Compose State, so it recomposes when the preference changes. It marks
 * itself selected when its own index matches. The title is painted over the highlighter color for
 * this index, and a checkmark reflects the selection. Tapping the row runs AppBarLambda built from
 * the coroutine scope, index and context.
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
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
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
import ui.helpers.Checkmark

/**
 * Word-highlighter color row. The selected row gets a tinted background
 * and a checkmark.
 */
@Composable
fun WordHighlighterRow(
    title: String,
    index: Int,
) {
    // Reading st.value below subscribes this composable to the preference, so a change of
    // selection redraws every row.
    val st: State<Int> = AppPrefs.instance.getIntPreference(
        PreferenceKeys.wordHighlighterColor,
    )
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val highlighterColor = Common.getWordHighlighterColor(index)
    val selectedIndex = st.value
    // Exactly one row is selected when the stored index equals one of the shown indices; otherwise
    // none is.
    val selected = (index == selectedIndex)
    val background = if (selected) {
        MaterialTheme.colorScheme.surfaceContainerLow
    } else {
        Color.Transparent
    }
    // The background comes before the padding, so the tint spans the full width including the 16
    // dp sides. heightIn keeps the row at least 48 dp tall.
    var rowModifier: Modifier = Modifier
        .fillMaxWidth()
        .background(background)
        .padding(horizontal = 16.dp)
        .heightIn(min = 48.dp)
    // remember keyed on scope, index and context rebuilds the click handler only when one of them
    // changes. mergeDescendants makes the text and checkmark a single accessibility node.
    rowModifier = rowModifier.clickable(
        onClick = remember(scope, index, context) { AppBarLambda(scope, index, context, 3) },
    ).semantics(mergeDescendants = true) { }
    Row(
        modifier = rowModifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The background is applied before the end padding, so the color swatch also covers that
        // 16 dp. weight(1f) gives the text the remaining width and pushes the checkmark to the
        // end.
        Text(
            text = title,
            style = MaterialTheme.typography.bodyLarge,
            modifier = Modifier
                .background(highlighterColor)
                .weight(1f)
                .padding(end = 16.dp),
        )
        Checkmark(
            checked = selected,
        )
    }
}
