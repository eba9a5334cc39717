/*
 * Renders a bottom sheet with two pickers, one for the sort field and one for its direction, both
 * read from and written back to the ItemsContainer. The three state flows are collected with
 * lifecycle awareness, so any change recomposes the sheet and rebuilds the option lists. Picking a
 * field only updates the container, while picking a direction also calls onDismiss.
 */
package ui.itemsscreen.sheets

import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belnovo.brilatec.R
import com.belnovo.brilatec.Section
import ui.helpers.InlinePickerBase
import ui.itemsscreen.ItemsCallback
import com.belnovo.brilatec.viewmodels.items.ItemsContainer

@Composable
fun SortBottomSheet(
    itemsContainer: ItemsContainer,
    onDismiss: (() -> Unit)? = null,
) {
    val flowSort by itemsContainer.sortAscending.collectAsStateWithLifecycle()
    val flowSortType by itemsContainer.sortType.collectAsStateWithLifecycle()
    // The current section decides below whether a length option is appended, so switching section
    // changes how many sort options are shown.
    val section by itemsContainer.section.collectAsStateWithLifecycle()

    // Titles and sortTypes are parallel lists: picker index i shows sortTitles[i] and maps to
    // sortTypes[i], so choosing Name at index 1 calls setSortType(1).
    val sortTitles = arrayListOf(
        stringResource(R.string.mode_manual),
        stringResource(R.string.Name),
        stringResource(R.string.datemodified),
        stringResource(R.string.datecreated),
    )

    val sortTypes = arrayListOf(
        0,
        1,
        2,
        3
    )

    // Sorting by length is only offered for articles and the archive
    if ((section == Section.ARTICLES) || (section == Section.ARCHIVE)){
        // Appending to both lists keeps them aligned, so Length lands at index 4 with type 4.
        sortTitles.add(stringResource(R.string.Length))
        sortTypes.add(4)
    }

    // Vertical scrolling keeps both pickers reachable when the sheet is shorter than its content.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 0.dp, horizontal = 16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The 12 dp horizontal padding adds to the column's 16 dp, so the title sits 28 dp from
        // each edge.
        Text(
            modifier = Modifier
                .padding(bottom = 16.dp)
                .padding(vertical = 0.dp, horizontal = 12.dp),
            text = stringResource(R.string.SortBy),
            style = MaterialTheme.typography.titleLarge,
        )

        // Picker Composable
        InlinePickerBase(
            flowSortType,
            sortTypes,
            onValueChange = { selectedIndex ->
                // Update the state via the items container
                itemsContainer.setSortType(sortTypes[selectedIndex])
            },
            options = sortTitles,
            )

        Spacer(modifier = Modifier.height(20.dp))

        // The label order fixes the index mapping used by the order picker below.
        val ordersStringResources = arrayOf(
            stringResource(R.string.ascending),
            stringResource(R.string.descending)
        )
        // The order picker is disabled for sort type 0, whose manual order is always ascending;
        // choosing an order also closes the sheet through onDismiss, while choosing
        // a sort type leaves it open.
        InlinePickerBase(
            options = ordersStringResources.toList(),
            selected = if (flowSort) 0 else 1,
            onValueChange = { selectedIndex ->
                // Index 0 is ascending, index 1 is descending
                itemsContainer.setSortAscending(selectedIndex == 0)
                // Close the bottom sheet
                onDismiss?.invoke()
            },
            disabled = flowSortType == 0
        )

    }
}
