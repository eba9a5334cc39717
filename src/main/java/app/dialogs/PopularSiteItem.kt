/*
 * Draws one row of a popular-sites list: a rounded thumbnail loaded asynchronously, the site name,
 * and a checkmark for selection. A tap anywhere on the row goes to a click handler built from the
 * view model, the site and its current selection. Callers pass an index into the list of (site,
 * selected) pairs.
 */
package app.dialogs

import actions.SiteClickHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil3.request.crossfade
import coil3.request.error
import coil3.request.placeholder
import com.belnovo.brilatec.R
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.size.Scale
import com.belnovo.brilatec.data.model.FeedItem
import com.belnovo.brilatec.viewmodels.items.PopularSitesViewModel
import ui.helpers.Checkmark

/**
 * Each pair's second value tells whether that site is currently selected.
 */
class PopularSiteItem (
    private val items: List<Pair<FeedItem, Boolean>>,
    private val viewModel: PopularSitesViewModel
) {

    @Composable
    fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index must lie in 0 until items.size, or the list lookup throws.
        val item = items[index]
        val feedItem = item.first
        val selected = item.second

        // Keyed on all three inputs, so the handler is rebuilt when the selection flips and never
        // carries a stale selected value.
        val onClick = remember(viewModel, feedItem, selected) {
            SiteClickHandler(viewModel, feedItem, selected)
        }
        // The clickable sits on the full-width outer Box, so the whole row responds to taps, not
        // just the text.
        val modifier1 = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)

        Box(modifier = modifier1) {
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Scale.FILL makes the image cover the whole 40dp box before the rounded clip
                // trims its corners.
                val requestBuilder = ImageRequest.Builder(LocalContext.current)
                    .data(feedItem.image)
                    .scale(Scale.FILL)
                requestBuilder.crossfade(true)
                // The placeholder shows while the image loads, and the error drawable replaces it
                // if loading fails.
                requestBuilder.placeholder(R.drawable.ic_image_pending_upload)
                requestBuilder.error(R.drawable.ic_image_failed)
                AsyncImage(
                    model = requestBuilder.build(),
                    contentDescription = null,
                    modifier = Modifier
                        .size(40.dp)
                        .clip(RoundedCornerShape(12.dp))
                )
                Spacer(modifier = Modifier.width(16.dp))
                Text(
                    text = feedItem.name,
                    style = MaterialTheme.typography.bodyLarge
                )
                // The weighted spacer takes all leftover width, pushing the checkmark to the row's
                // right edge.
                Spacer(modifier = Modifier.weight(1f))
                Checkmark(checked = selected)
            }
        }
    }
}
