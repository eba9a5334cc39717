/*
 * Builds the filter panel for the items list from the state flows of an ItemsContainer. Each
 * control reads its value from a collected flow and writes changes back through the matching
 * container setter. The container's flows then drive the next recomposition.
 * collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. The
 * bookmarks, chapters and source controls appear only outside the HEADLINES section. The favorite,
 * author and Clear All controls are always shown.
 */
package ui.itemsscreen.sheets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.belnovo.brilatec.R
import com.belnovo.brilatec.Section
import com.belnovo.brilatec.SourceFilter
import app.settings.forms.FormPickerRowBase
import app.settings.forms.FormSwitchRowBase
import com.belnovo.brilatec.viewmodels.items.ItemsContainer

@Composable
fun FilterBottomSheet(
    container: ItemsContainer
) {
    val isFavoriteFilterFlow = container.isFavoriteFilter.collectAsStateWithLifecycle()
    val hasBookmarksFlow = container.hasBookmarks.collectAsStateWithLifecycle()
    val hasChaptersFlow = container.hasChapters.collectAsStateWithLifecycle()
    val sourceFilterFlow = container.sourceFilter.collectAsStateWithLifecycle()
    // Until the authors flow emits, the picker shows a single localized "None" entry. This matches
    // the rule that index 0 means no author.
    val authorsFlow =
        container.authors.collectAsStateWithLifecycle(listOf(stringResource(R.string.None)))
    val selectedAuthorFlow = container.selectedAuthor.collectAsStateWithLifecycle()
    val sectionFlow = container.section.collectAsStateWithLifecycle()
    // Defaults to false, so Clear All stays disabled until the flow reports an active filter.
    val isFilterOnFlow = container.isFilterOn.collectAsStateWithLifecycle(false)
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            modifier = Modifier
                .padding(bottom = 16.dp)
                .padding(horizontal = 16.dp).verticalScroll(
                    rememberScrollState()),
            text = stringResource(R.string.Filter_Label),
            style = MaterialTheme.typography.titleLarge
        )
        FormSwitchRowBase(
            title = stringResource(R.string.Favorite1),
            checked = isFavoriteFilterFlow.value,
            onValueChange = { container.setIsFavoriteFilter(it) }
        )
        // The reference comparison works for the enum because each enum constant is a single
        // instance.
        if (sectionFlow.value !== Section.HEADLINES) {
            FormSwitchRowBase(
                title = stringResource(R.string.HasBookmarksHeader_Header),
                checked = hasBookmarksFlow.value,
                onValueChange = { container.setHasBookmarks(it) }
            )
            FormSwitchRowBase(
                title = stringResource(R.string.HasChapters_Header),
                checked = hasChaptersFlow.value,
                onValueChange = { container.setHasChapters(it) }
            )
            // The picker index is the SourceFilter ordinal and is mapped back through
            // SourceFilter.entries. The five labels must therefore stay in the enum's declaration
            // order. For example, choosing the third label (index 2) sets entries[2].
            FormPickerRowBase(
                title = stringResource(R.string.Source_Header),
                value = sourceFilterFlow.value.ordinal,
                options = listOf(
                    stringResource(R.string.All),
                    stringResource(R.string.Web),
                    stringResource(R.string.File),
                    stringResource(R.string.ScannedDocument),
                    stringResource(R.string.Other)
                ),
                onValueChange = { container.setFilterSource(SourceFilter.entries[it]) }
            )
        }
        // An empty selectedAuthor selects index 0. Otherwise the selected name is looked up by
        // position in the current authors list.
        FormPickerRowBase(
            title = stringResource(R.string.author),
            value = if (selectedAuthorFlow.value.isNotEmpty()) authorsFlow.value.indexOf(
                selectedAuthorFlow.value
            ) else 0,
            options = authorsFlow.value, onValueChange = { index ->
                // the first entry stands for "no author selected"
                if (index == 0)
                    container.setSelectedAuthor("")
                else {
                    // The name is read from the list as it stands when the picker fires, not from
                    // a snapshot.
                    container.setSelectedAuthor(authorsFlow.value[index])
                }

            }
        )
        Spacer(Modifier.height(16.dp))
        // Enabled only while isFilterOn is true. Clicking hands all resetting to the container.
        TextButton(
            onClick = { container.clearAllFilters() },
            modifier = Modifier.padding(horizontal = 4.dp),
            enabled = isFilterOnFlow.value
        ) {
            Text(stringResource(R.string.ClearAll))
        }
        Spacer(Modifier.height(16.dp))

    }

}
