/*
 * Renders the titles screen: a top bar that crossfades between a plain title bar and a search
 * field, above a list of titles. The search bar reads and writes search mode and query text on a
 * SearchableViewModel, which the titles model also serves as. The screen re-runs observeTitles
 * whenever the document's current item changes and shows an empty label when the filtered titles
 * are empty.
 */
package ui.annotation

import androidx.activity.compose.BackHandler
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.R
import com.belnovo.brilatec.data.model.ContentItem
import com.belnovo.brilatec.viewmodels.player.TitlesViewModel
import app.document.SearchableViewModel
import ui.helpers.NoItemsLabel
import ui.itemsscreen.SCSearch
import insets.adjustForBottomBar
import ui.annotation.ComposeRowContent

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NavigationSearch(
    viewModel: SearchableViewModel,
    title: String,
    navigationIcon: ComposeRowContent = doNothing
) {
    // The context is read here, outside the crossfade, so the ChromeOS check in the search bar can
    // use it.
    val ctx = LocalContext.current

    // The crossfade is keyed on the search-mode flag, so toggling it animates between the two
    // bars.
    Crossfade(viewModel.isInSearchMode.value, label = "TitlesItemBarStateFade") {
        val closeSearch = { viewModel.closeSearch() }

        if (!it) {
            TopAppBar(
                title = { Text(title) },
                actions = {
                    navigationIcon()
                    IconButton(onClick = { viewModel.openSearch() }, content = doSearch)
                }
            )
        } else {
            // BackHandler is composed only in search mode, so a back press closes the search there
            // and is left alone otherwise.
            BackHandler(onBack = closeSearch)
            // On ChromeOS no return icon is shown, so the search is closed only through the back
            // handler.
            TopAppBar(
                title = {
                    SCSearch(
                        viewModel.searchText.value,
                        Modifier
                            .fillMaxWidth()
                            .padding(end = 16.dp),
                        onQueryChange = { viewModel.setSearchText(it) },
                        onClear = { viewModel.setSearchText("") },
                    )
                },
                navigationIcon = {
                    if (!Common.isChromeOs(ctx))
                        IconButton(closeSearch, content = doReturn)
                }
            )
        }
    }
}

//
// Titles screen
//

@Composable
fun TitlesScreen(
    onDismissRequest: () -> Unit,
    model: TitlesViewModel = hiltViewModel()
) {
    // Only the first value of the size triple is used, and it is passed to the list rows.
    val (isTablet, _, _) = Common.categorizeDeviceSize()
    val ok = model.document.currentItem.collectAsStateWithLifecycle()

    // Keying on the current item cancels the running observeTitles coroutine and starts a new one
    // each time the item changes.
    LaunchedEffect(ok.value) { observeTitles(model) }

    Scaffold(
        Modifier.offset(y = (-24).dp),
        topBar = {
            NavigationSearch(
                model,
                stringResource(R.string.Titles_Header),
            )
        }
    ) { innerPadding ->
        Box(
            modifier = Modifier.padding(adjustForBottomBar(innerPadding, true)),
            contentAlignment = Alignment.TopStart
        ) {
            // The label is drawn under the list in the same Box rather than replacing it, since
            // the LazyColumn is always composed.
            if (model.filteredTitles.value.isEmpty())
                NoItemsLabel()

            LazyColumn {
                titlesListContent(model, onDismissRequest, isTablet, ok)
            }

            TipSwipeNavigation()
        }
    }
}
