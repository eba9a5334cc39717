/*
 * Shows the chosen text-to-speech engine as a clickable title row that opens a dropdown for
 * picking another. The engine list, the selected identifier and the loading flag are collected
 * from the view model as lifecycle-aware state, so the row recomposes when those flows emit.
 * Clicking the row toggles a local expanded flag. Picking an item launches selectVoice in a
 * composition-scoped coroutine and hands it the expanded state.
 */
package ui.settings.speech

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belnovo.brilatec.R
import com.belnovo.brilatec.viewmodels.VoicesViewModel
import kotlinx.coroutines.launch

@Composable
fun VoicesTitle(
    model: VoicesViewModel,
    shape: Shape = RoundedCornerShape(8.dp),
    color: Color = MaterialTheme.colorScheme.surfaceVariant,
    horPadding: Dp = 12.dp,
    vertPadding: Dp = 8.dp
) {
    val engines by model.ttsEngines.collectAsStateWithLifecycle()
    val selectedEngine by model.selectedEngine.collectAsStateWithLifecycle()
    val isLoading by model.isLoading.collectAsStateWithLifecycle()
    // Held with remember, so the open or closed state survives recomposition but resets whenever
    // this composable leaves the composition.
    val expandedDropdown = remember { mutableStateOf(false) }
    // Coroutines launched from menu clicks are cancelled if this composable leaves the
    // composition.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    // Falls back to the first engine when the selected identifier matches none. With engines a and
    // b and selection c, a's title is shown. An empty list gives null, and the text below then
    // uses the label string.
    val currentEngine = engines.firstOrNull { engine -> engine.identifier == selectedEngine } ?: engines.firstOrNull()
    // Clip comes before background and clickable so both follow the shape. Padding comes last so
    // it sits inside the clickable area. Clicks are ignored while loading, but a menu that is
    // already open stays open.
    Row(
        Modifier
            .clip(shape)
            .background(color)
            .clickable(
                enabled = !isLoading,
                role = Role.Button,
                onClick = { expandedDropdown.value = !expandedDropdown.value }
            )
            .defaultMinSize(minWidth = 200.dp)
            .padding(horizontal = horPadding, vertical = vertPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = currentEngine?.title ?: context.getString(R.string.Voices_Label),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.titleLarge.copy(fontSize = 20.sp)
        )
        Spacer(Modifier.width(4.dp))
        // The arrow appears only when there are engines. The row stays clickable when the list is
        // empty and then opens an empty menu.
        if (engines.isNotEmpty())
            Icon(
                imageVector = Icons.Default.ArrowDropDown,
                contentDescription = null,
                modifier = Modifier.size(28.dp)
            )

        // Declared inside the row, so the menu anchors to it. Dismissing closes it without
        // changing the selection.
        DropdownMenu(
            expanded = expandedDropdown.value,
            onDismissRequest = { expandedDropdown.value = false }
        ) {
            // Titles longer than ten characters get 4dp of vertical padding. An eleven-character
            // title gets 4dp, and a ten-character one gets none.
            engines.forEach { voice ->
                DropdownMenuItem(
                    modifier = Modifier,
                    text = {
                        Text(
                            modifier = Modifier.padding(vertical = if (voice.title.length > 10) 4.dp else 0.dp),
                            text = voice.title,
                        )
                    },
                    onClick = {
                        scope.launch {
                            // This click handler never sets the expanded flag to false itself. The
                            // expanded state is passed along with the model, context and current
                            // selection.
                            selectVoice(voice, model, context, selectedEngine, expandedDropdown)
                        }
                    },
                    leadingIcon = {
                        // Only show a tick next to the item if it is selected
                        if (voice.identifier == selectedEngine) {
                            // Unlike the decorative arrow, the tick has a content description, so
                            // accessibility services can announce the selection.
                            Icon(
                                imageVector = Icons.Default.Check,
                                contentDescription = stringResource(R.string.selected_label),
                            )
                        }
                    },
                    trailingIcon = null,
                )
            }
        }
    }
}
