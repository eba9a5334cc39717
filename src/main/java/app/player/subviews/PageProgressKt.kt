/*
 * Displays the player document's page progress text as one start-aligned line in the surface's
 * content color, cut off with an ellipsis when it is too long.
 */
package app.player.subviews

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel

@Composable
fun PageProgress(
    playerViewModel: PlayerViewModel,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = MaterialTheme.typography.bodySmall
) {
    // Collected with lifecycle awareness, so the text updates only while the lifecycle is at least
    // started, and each new value recomposes the Text.
    val page = playerViewModel.document.pageProgressText.collectAsStateWithLifecycle().value
    Text(
        text = page,
        modifier = modifier,
        color = MaterialTheme.colorScheme.onSurface,
        textAlign = TextAlign.Start,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = textStyle
    )
}
