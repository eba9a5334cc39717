/*
 * Shows the localized empty-list text, centred, in the large body style and the muted
 * on-surface-variant colour.
 */
package ui.helpers

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.belnovo.brilatec.R

/** Says that a list has nothing in it. */
@Composable
fun NoItemsLabel(modifier: Modifier = Modifier) {
    // The alignment centres lines only within the text's own width; centring it on the screen
    // depends on the modifier passed in.
    Text(
        text = stringResource(R.string.NoItems),
        modifier = modifier,
        style = MaterialTheme.typography.bodyLarge,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        textAlign = TextAlign.Center
    )
}
