/*
 * Draws a settings row with a title on the left and the current option's label and a dropdown
 * arrow on the right, and opens a menu of all options when the row is tapped. FormPickerRowBase
 * works out the label and holds the remembered expanded flag. It passes that flag to
 * dropdownMenuContent, which builds one item per option and closes the menu after reporting a pick
 * through onValueChange. checkIconContent puts a check on the item whose value matches the current
 * value.
 */
package app.settings.forms

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.belnovo.brilatec.R

/**
 * A form row that shows [title] and the label of the selected option and opens a dropdown of [options] when tapped.
 * [optionValues] gives the value of each option; without it an option's value is its index.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun FormPickerRowBase(
    title: String,
    value: Int,
    onValueChange: (Int) -> Unit,
    options: List<String>,
    optionValues: List<Int>? = null,
    disabled: Boolean = false
) {
    // With optionValues [10, 20, 30], value 20 is found at index 1 and options[1] is shown. Value
    // 2 is not in that list, so it is read as index 2. Value 7 matches neither and shows "-".
    val values: List<Int> = optionValues ?: List(options.size) { it }
    // Starts closed; it is set true by the Box click and false on dismiss or after a pick.
    val expanded: MutableState<Boolean> = remember { mutableStateOf(false) }
    // Look the label up by value first, then treat the value as an index
    val currentLabel: String = options.getOrNull(values.indexOf(value))
        ?: options.getOrNull(value)
        ?: "-"
    val alpha: Float = if (disabled) 0.5f else 1.0f
    // Only this Box opens the menu, and its clickable is turned off while disabled.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = !disabled) { expanded.value = true }
    ) {
        // Keyed on disabled and currentLabel, so the semantics object is rebuilt only when either
        // changes.
        val rowSemantics = remember(disabled, currentLabel) {
            DropdownStateSemantics(currentLabel, 0, disabled)
        }
        // mergeDescendants folds the title into one accessibility node carrying rowSemantics.
        // pointerInteropFilter returns disabled, so a disabled row claims the touches that reach
        // it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .alpha(alpha)
                .heightIn(min = 52.dp)
                .padding(vertical = 8.dp)
                .padding(horizontal = 16.dp)
                .pointerInteropFilter { disabled }
                .semantics(mergeDescendants = true, properties = rowSemantics),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 1.5 and 1.0 weights split the row about 60/40 between title and value. Each part
            // is still held to its widthIn minimum.
            Text(
                text = title,
                modifier = Modifier
                    .weight(1.5f)
                    .widthIn(min = 120.dp)
                    .padding(end = 16.dp),
                style = MaterialTheme.typography.bodyLarge
            )
            Box(
                modifier = Modifier
                    .weight(1.0f)
                    .widthIn(min = 100.dp),
                contentAlignment = Alignment.CenterEnd
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The row's semantics already describe the current label
                    Text(
                        text = currentLabel,
                        modifier = Modifier.clearAndSetSemantics { },
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        textAlign = TextAlign.End,
                        maxLines = 3,
                        style = MaterialTheme.typography.bodyLarge
                    )
                    Spacer(Modifier.width(4.dp))
                    // Decorative, because the row's DropdownList role already announces the list.
                    Icon(
                        imageVector = Icons.Default.ArrowDropDown,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
                DropdownMenu(
                    expanded = expanded.value,
                    onDismissRequest = { expanded.value = false }
                ) {
                    // optionValues goes in as given, possibly null, so the helpers apply their own
                    // index fallback.
                    dropdownMenuContent(options, optionValues, onValueChange, expanded, value)
                }
            }
        }
    }
}

@Composable
private fun checkIconContent(
    value: Int,
    values: List<Int>?,
    selectedValue: Int
) {
    // value is the option's index here. With values [10, 20], index 1 is compared as 20. If values
    // is null or too short, the index itself is compared.
    val optValue: Int = values?.getOrNull(value) ?: value
    if (optValue == selectedValue) {
        Icon(
            Icons.Default.Check,
            contentDescription = stringResource(R.string.selected_label)
        )
    }
}

@Composable
private fun dropdownMenuContent(
    options: List<String>,
    values: List<Int>?,
    onValueChange: (Int) -> Unit,
    expanded: MutableState<Boolean>,
    value: Int
) {
    // A click reports the value by the same index rule as checkIconContent and then closes the
    // menu. Empty options give an empty menu.
    options.forEachIndexed { index, label ->
        DropdownMenuItem(
            text = { optionLabelContent(label) },
            onClick = {
                onValueChange(values?.getOrNull(index) ?: index)
                expanded.value = false
            },
            leadingIcon = { checkIconContent(index, values, value) }
        )
    }
}

@Composable
private fun optionLabelContent(label: String) {
    Text(label)
}
