/*
 * Shows a screen listing the annotations held by an AnnotationViewModel, with a top bar where the
 * user picks a sort order and a filter. Each choice is sent to the model through its setter
 * methods, and the model's sortOrder and source flows are read back to place the checkmarks, so
 * the menus show model state rather than local state. The list comes from the model's
 * filteredAnnotation flow, and each entry is drawn by BookmarkDisplay along with the document's
 * current cloze, size and chapter information. onDismissRequest is not called here and is only
 * passed on to each BookmarkDisplay.
 */
package ui.annotation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FilterAlt
import androidx.compose.material.icons.outlined.SwapVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belnovo.brilatec.R
import com.belnovo.brilatec.viewmodels.player.AnnotationSort as ButtonColors2
import com.belnovo.brilatec.viewmodels.player.AnnotationFilter as PrefKeys
import ui.helpers.Checkmark
import ui.helpers.NoItemsLabel
import insets.adjustForBottomBar
import com.belnovo.brilatec.viewmodels.player.AnnotationViewModel

@Composable
fun AnnotationScreen(
    onDismissRequest: () -> Unit,
    model: AnnotationViewModel = hiltViewModel()
) {
    // The pair is read as x and y for the offset below, so the whole Scaffold is moved 24 dp
    // upward and not sideways. Offset moves where it is drawn without changing the space it takes
    // in layout.
    val scaffoldPaddingValues = 0.dp to -24.dp

    Scaffold(
        modifier = Modifier
            .offset(
                x = scaffoldPaddingValues.first,
                y = scaffoldPaddingValues.second
            ),
        topBar = {
            NavigationSearch(model, stringResource(R.string.Bookmarks_Header)) {

                // Local state for the Sort and Filter menus
                val sortKey = remember { mutableStateOf(false) }
                // Both flags are remembered inside the top bar lambda, so each menu starts closed
                // and keeps its open state only across recompositions of this bar.
                val filterKey = remember { mutableStateOf(false) }

                // These collected values drive only the checkmarks. A choice shows as checked once
                // the model's flow emits the new value, not at the moment of the click.
                val sortState by model.sortOrder.collectAsStateWithLifecycle()
                val filterState by model.source.collectAsStateWithLifecycle()

                // Tapping the icon toggles the menu open or closed. The DropdownMenu sits inside
                // the button so that it anchors to it.
                IconButton(onClick = { sortKey.value = !sortKey.value }) {
                    Icon(Icons.Outlined.SwapVert, null)
                    DropdownMenu(
                        expanded = sortKey.value,
                        onDismissRequest = { sortKey.value = false }
                    ) {
                        // Each entry first calls the model setter and then closes the menu. The
                        // same pattern repeats for every sort and filter entry below.
                        DropdownMenuItem(
                            text = { Text("Text") },
                            onClick = {
                                model.setSortText()
                                sortKey.value = false
                            },
                            leadingIcon = {
                                Checkmark(
                                    checked = sortState == ButtonColors2.TEXT,
                                    tintColor = MaterialTheme.colorScheme.onSurface,
                                )
                            })
                        DropdownMenuItem(
                            text = { Text("Date") },
                            onClick = {
                                model.setSortDate()
                                sortKey.value = false
                            },
                            leadingIcon = {
                                Checkmark(
                                    checked = sortState == ButtonColors2.DATE,
                                    tintColor = MaterialTheme.colorScheme.onSurface,
                                )
                            })
                    }
                }


                // The filter menu works like the sort menu but has its own open flag, so opening
                // or closing one leaves the other's flag unchanged.
                IconButton(onClick = { filterKey.value = !filterKey.value }) {
                    Icon(Icons.Outlined.FilterAlt, null)
                    DropdownMenu(
                        expanded = filterKey.value,
                        onDismissRequest = { filterKey.value = false }
                    ) {
                        // A filter checkmark is set only when filterState equals that entry's
                        // value among BOTH, BOOKMARKS or COMMENTS. Any other value leaves all
                        // three unchecked.
                        DropdownMenuItem(
                            text = { Text("Both") },
                            onClick = {
                                model.setFilterBoth()
                                filterKey.value = false
                            },
                            leadingIcon = {
                                Checkmark(
                                    checked = filterState == PrefKeys.BOTH,
                                    tintColor = MaterialTheme.colorScheme.onSurface,
                                )
                            })
                        DropdownMenuItem(
                            text = { Text("Bookmarks") },
                            onClick = {
                                model.setFilterBookmarks()
                                filterKey.value = false
                            },
                            leadingIcon = {
                                Checkmark(
                                    checked = filterState == PrefKeys.BOOKMARKS,
                                    tintColor = MaterialTheme.colorScheme.onSurface,
                                )
                            })
                        DropdownMenuItem(
                            text = { Text("Comments") },
                            onClick = {
                                model.setFilterComments()
                                filterKey.value = false
                            },
                            leadingIcon = {
                                Checkmark(
                                    checked = filterState == PrefKeys.COMMENTS,
                                    tintColor = MaterialTheme.colorScheme.onSurface,
                                )
                            })
                    }
                }
            }

        },
        content = { paddingValues ->

            val items = model.filteredAnnotation.collectAsState(initial = emptyList())
            val currentCloze by model.document.currentCloze.collectAsStateWithLifecycle()
            val size by model.document.size.collectAsStateWithLifecycle()


            val hasChapters =
                items.value.any { it.chapter > 0 } || (model.document.currentChapter?.index ?: 0) > 0

            Box(contentAlignment = Alignment.TopStart) {

                // items starts as an empty list from collectAsState's initial value, so this label
                // can show briefly before the flow's first emission. The LazyColumn below is still
                // composed, just with no rows, and the Box stacks both at the top start.
                if (items.value.isEmpty()) {
        NoItemsLabel()
                        }

                // The list's padding is the Scaffold's paddingValues passed through
                // adjustForBottomBar with true.
                LazyColumn(
                    modifier = Modifier.padding(adjustForBottomBar(paddingValues, true)),
                ) {
                    // Rows are keyed by item.id, so ids must be unique within the list because
                    // LazyColumn rejects duplicate keys. Keys also let a row keep its state when a
                    // new sort moves it. Every row gets the same hasChapters flag. It is true if
                    // any item has a chapter above 0 or the document's current chapter index is
                    // above 0. With all items at chapter 0 and no current chapter (treated as 0),
                    // it is false.
                    items(
                        items = items.value,
                        key = { item -> item.id }) { item ->

                        BookmarkDisplay(
                            item,
                            model = model,
                            onDismissRequest = onDismissRequest,
                            hasChapters = hasChapters,
                            size = size,
                            currentCloze = currentCloze
                        )

                    }


                }
                // Composed last in the Box, so it is drawn above both the list and the empty
                // label.
                TipSwipeNavigation()
            }
        }
    )
}
