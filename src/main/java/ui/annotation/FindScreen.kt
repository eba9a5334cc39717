/*
 * Shows a search panel for the document held by the view model. The query typed in the search bar
 * goes to the model, and the model's results fill a lazy list. When the model reports chapters, a
 * two-button toggle chooses between searching the current chapter and searching everything. The
 * collected document state drives a listener effect and is also passed to each result row. Tapping
 * a row closes the panel and then jumps to that result.
 */
package ui.annotation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belnovo.brilatec.viewmodels.player.FindViewModel
import ui.helpers.NoItemsLabel
import ui.helpers.SCSearchBar

@Composable
fun FindScreen(onDismissRequest: () -> Unit, skipFocusRequest: Boolean = false, model: FindViewModel = hiltViewModel()) {
    // The requester is remembered so that one instance survives recomposition. It is attached to
    // the search bar through the modifier below.
    val r = remember { FocusRequester() }
    val documentState = model.document.collectAsStateWithLifecycle()
    if (!skipFocusRequest) {
        // With the key Unit, this runs once each time the screen enters composition. By then the
        // focus modifier is attached.
        LaunchedEffect(Unit) { r.requestFocus() }
    }
    // Keyed on the document value, so each new document cancels the earlier run and calls
    // getListen again.
    LaunchedEffect(documentState.value) { model.getListen(documentState.value) }

    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        SCSearchBar(
            searchText = model.searchPhrase.value, modifier = Modifier
                .focusRequester(r)
                .fillMaxWidth()
                .padding(horizontal = 16.dp), onQueryChange = model::changeSearchText, onClear = model::clearSearchText
        )

        // The scope toggle appears only when hasChapters is true. Otherwise searchAcrossChapters
        // keeps whatever value it already has.
        if (model.hasChapters.value){
            SingleChoiceSegmentedButtonRow(modifier = Modifier.padding(16.dp)) {

                // Selecting "Chapter" sets searchAcrossChapters to false and "All" sets it to true.
                SegmentedButton(
                    selected = model.searchAcrossChapters.value.not(),
                    onClick = {
                        model.searchAcrossChapters.value = false
                    },
                    shape = SegmentedButtonDefaults.itemShape(0, 2)
                ) {
                    Text("Chapter")
                }

                SegmentedButton(
                    selected = model.searchAcrossChapters.value,
                    onClick = { model.searchAcrossChapters.value = true },
                    shape = SegmentedButtonDefaults.itemShape(1, 2)
                ) {
                    Text("All")
                }
            }
        }

        Box(contentAlignment = Alignment.TopStart) {
            if (model.results.value.isNotEmpty()) {
                LazyColumn(

                ) {
                    // Keys must be unique within the list. For chapter index 3 and id 17 the key
                    // is "3-17". A null chapter gives "null-17". The trailing () calls the value
                    // that FindScreenContent returns.
                    itemsIndexed(
                        model.results.value,
                        key = { _, item -> "${item.chapter?.index}-${item.id}" },
                        contentType = { _, item -> "FindSearchResult" }) { _, result ->
                        FindScreenContent(
                            content = result,
                            viewModel = model,
                            selectedItem = documentState,
                            onClick = {
                                    onDismissRequest()
                                    model.goToSearchResultSpot(result.id, model.searchPhrase.value)
                                })()
                    }
                }
            } else {
                // Shown whenever the results list is empty.
                NoItemsLabel()
            }

        }

        // Rendered below the results in every state.
        TipSwipeNavigation()
    }
}
