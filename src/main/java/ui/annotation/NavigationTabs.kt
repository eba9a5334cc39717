/*
 * The chapters tab of the navigation panel, and the three tab objects the panel is built from.
 * Each tab object passes NavTab a route name, a header string and an outlined and a filled icon,
 * in that order. ChaptersScreen watches the player's current item and reloads the chapter list
 * each time it changes, then lists the chapters in a scaffold under a plain top bar. A tap closes
 * the panel first and only then opens the chapter in the view model's scope.
 */
package ui.annotation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmarks
import androidx.compose.material.icons.filled.FormatListNumbered
import androidx.compose.material.icons.filled.Title
import androidx.compose.material.icons.outlined.Bookmarks
import androidx.compose.material.icons.outlined.FormatListNumbered
import androidx.compose.material.icons.outlined.Title
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import com.belnovo.brilatec.R
import com.belnovo.brilatec.viewmodels.player.ChaptersViewModel
import insets.adjustForBottomBar
import kotlinx.coroutines.launch
import ui.helpers.NoItemsLabel

/** The navigation panel's tabs; a tab's icon is filled where it isn't the current one. */
data object ChaptersTab : NavTab("chapters", R.string.Chapters_Header, Icons.Outlined.FormatListNumbered, Icons.Filled.FormatListNumbered)
/**
 * Same argument order as ChaptersTab: route, header, outlined icon, filled icon.
 */
data object TitlesTab : NavTab("titles", R.string.Titles_Header, Icons.Outlined.Title, Icons.Filled.Title)
/**
 * The route says annotations, but the header and icons are the Bookmarks ones, so the tab reads as
 * bookmarks.
 */
data object AnnotationTab : NavTab("annotations", R.string.Bookmarks_Header, Icons.Outlined.Bookmarks, Icons.Filled.Bookmarks)

/** The chapters of the item the player reads, the current one in bold; a tap reads one. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChaptersScreen(onDismissRequest: () -> Unit, model: ChaptersViewModel = hiltViewModel()) {
    /**
     * Delegated with by, so each read of item subscribes this composable; the lifecycle-aware
     * collection stops while the screen is below the started state.
     */
    val item by model.document.currentItem.collectAsStateWithLifecycle()
    /**
     * Keyed on the item: the chapters load on entry, even when the item is null, and again each
     * time the player moves to another item; an unchanged item does not reload them.
     */
    LaunchedEffect(item) { model.loadChapters() }

    /**
     * The negative offset moves the whole scaffold 24dp up over the space above it in the panel.
     */
    Scaffold(
        Modifier.offset(y = (-24).dp),
        topBar = { TopAppBar(title = { Text(stringResource(R.string.Chapters_Header)) }) }
    ) { innerPadding ->
        if (model.chapters.value.isEmpty()) NoItemsLabel(Modifier.padding(innerPadding))
        // The empty label does not replace the list: both are composed in the content, and the
        // list then just has no rows.
        LazyColumn(Modifier.padding(adjustForBottomBar(innerPadding, true))) {
            // Rows are keyed by uuid so they keep their identity across reloads; duplicate uuids
            // would make the lazy list throw. The bold row is the one whose uuid equals the
            // document's chapter uuid; with no current chapter, no row is bold.
            items(model.chapters.value, key = { it.uuid }) { chapter ->
                Text(
                    chapter.chapterTitle,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            onDismissRequest()
                            // In the view model's scope: the sheet's own ends as it hides.
                            model.viewModelScope.launch { model.openChapter(chapter) }
                        }
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    fontWeight = if (chapter.uuid == model.document.chapter?.uuid) FontWeight.Bold else null,
                    style = MaterialTheme.typography.bodyLarge,
                    maxLines = 2,
                )
            }
        }
    }
}
