/*
 * Renders one search result as a full-width clickable row whose text is the result's excerpt with
 * the current search phrase highlighted. The constructor takes the click callback, the result, the
 * find view model and the selected-item state. Calling the instance inside a composition reads the
 * search phrase and the selected item's language, then passes them with the excerpt to
 * Common.highlightSearchPhrase. Because the selected item is read through State.value during
 * composition, a change to it recomposes the row.
 */
package ui.annotation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.document.SearchResult
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.data.model.ContentItem
import com.belnovo.brilatec.viewmodels.player.FindViewModel

/**
 * Clickable row of the find screen showing a search result with the search phrase highlighted.
 */
class FindScreenContent(
    val onClick: () -> Unit,
    val content: SearchResult,
    val viewModel: FindViewModel,
    val selectedItem: State<ContentItem?>
) {
    /**
     * The invoke operator lets a caller emit the row by writing the instance followed by (), like
     * a composable function call.
     */
    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .background(MaterialTheme.colorScheme.background),
            contentAlignment = Alignment.TopStart
        ) {
            // The minimum height of 40 dp keeps a short excerpt's row from shrinking below that
            // height, so the row stays easy to tap.
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp)
                    .align(Alignment.Center)
                    .heightIn(min = 40.dp),
            ) {
                // When no item is selected, the locale tag is null. Excerpts longer than two lines
                // are cut off by maxLines.
                Text(
                    text = Common.highlightSearchPhrase(
                        text = content.excerpt,
                        searchPhrase = viewModel.searchPhrase.value,
                        localeTag = selectedItem.value?.language
                    ),
                    maxLines = 2,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }
    }
}
