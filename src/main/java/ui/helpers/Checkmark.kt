/*
 * Draws a check icon in a fixed 24dp box, so rows with the mark and rows without it stay aligned.
 */
package ui.helpers

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belnovo.brilatec.R

/** The check mark of a chosen row; an unchosen row keeps the same space empty. */
@Composable
fun Checkmark(checked: Boolean, tintColor: Color = MaterialTheme.colorScheme.primary) {
    Box(Modifier.size(24.dp)) {
        if (checked) {
            // The content description exists only while checked, so a screen reader announces the
            // selected row alone and says nothing for the others.
            Icon(Icons.Filled.Check, contentDescription = stringResource(R.string.selected_label), tint = tintColor)
        }
    }
}
