/*
 * Renders a single-choice list with one tappable row per option label. The row whose value equals
 * selected shows a checked Checkmark, and taps are reported through onValueChange. When disabled,
 * every row is faded and cannot be clicked.
 */
package ui.helpers

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

@Composable
fun InlinePickerBase(
    selected: Int,
    values: List<Int>? = null,
    onValueChange: (Int) -> Unit,
    options: List<String>,
    disabled: Boolean = false
) {
    // Disabled rows draw at half opacity and their click handling is turned off, so onValueChange
    // is not called.
    val alpha = if (disabled) 0.5f else 1f
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        options.forEachIndexed { index, title ->
            // Each option is compared by its mapped value, or by its position when no values are given.
            val value = values?.getOrNull(index) ?: index
            // If values is shorter than options, the missing entries fall back to the index. With
            // values [5], row 0 compares as 5 and row 1 compares as 1.
            val isSelected = value == selected
            // A tap reports the row's index even when values are supplied. With values [10, 20]
            // and selected 20, the second row is checked, yet tapping it sends 1. The merged
            // semantics expose each row as one radio-button node.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = !disabled) { onValueChange(index) }
                    .heightIn(min = 52.dp)
                    .padding(horizontal = 16.dp)
                    .alpha(alpha)
                    .semantics(mergeDescendants = true) { role = Role.RadioButton },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Weight 1 lets the title take the remaining width, which pushes the checkmark to
                // the row's end.
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.bodyMedium
                )
                Checkmark(checked = isSelected)
            }
        }
    }
}
