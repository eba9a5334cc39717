package ui.annotation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.CompareArrows
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.document.PlayerDocument
import app.paragraph.TextChunker
import app.settings.DefaultVoiceSource
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.R
import com.belnovo.brilatec.WidthClass
import com.belnovo.brilatec.data.model.Annotation
import com.belnovo.brilatec.data.model.Chapter
import com.belnovo.brilatec.data.model.ContentItem
import com.belnovo.brilatec.viewmodels.player.AnnotationViewModel
import com.belnovo.brilatec.viewmodels.player.TitlesViewModel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ui.helpers.SCTip

/** The content of a top bar's action row. */
typealias ComposeRowContent = @Composable () -> Unit

/**
 * The content of a bar that has no actions.
 */
val doNothing: ComposeRowContent = {}
/**
 * The label serves as the icon's content description.
 */
val doSearch: @Composable () -> Unit = { Icon(Icons.Outlined.Search, stringResource(R.string.Find_Label)) }
val doReturn: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Outlined.ArrowBack, stringResource(R.string.CloseToolTip_Content)) }

/** The item the player reads, as the annotations list names its language. */
val PlayerDocument.currentCloze: StateFlow<ContentItem?> get() = currentItem
/** The paragraphs of the chapter being read. */
val PlayerDocument.size: StateFlow<List<TextChunker>> get() = chunks
/**
 * A plain value, not a flow: readers get the chapter current at the time of the read and are not
 * told of later changes.
 */
val PlayerDocument.currentChapter: Chapter? get() = chapter

/** One row of the annotations list: a tap closes the panel and reads on from the annotation. */
@Composable
fun BookmarkDisplay(
    annotation: Annotation,
    model: AnnotationViewModel,
    onDismissRequest: () -> Unit,
    hasChapters: Boolean,
    size: List<TextChunker>,
    currentCloze: ContentItem?,
) {
    // The click handler runs later. Through these states it reads the latest item and paragraphs,
    // not those of the first composition.
    val item = rememberUpdatedState(currentCloze)
    val paragraphs = rememberUpdatedState(size)
    // AnnotationItemContent returns a composable, and the trailing call draws it here.
    AnnotationItemContent(
        onClick = {
            onDismissRequest()
            // In the view model's scope: the sheet's own ends as it hides.
            model.viewModelScope.launch { model.goTo(annotation) }
        },
        annotation = annotation,
        viewModel = model,
        chapterMode = hasChapters,
        currentItem = item,
        paragraphs = paragraphs,
    )()
}

/** Keeps the titles in step with the paragraphs the player shows. */
suspend fun observeTitles(model: TitlesViewModel) {
    // Never returns: a StateFlow's collect runs until the caller is cancelled. It also refreshes
    // once at the start with the current chunks.
    model.document.chunks.collect { model.updateItems() }
}

/** The rows of the titles list: a tap closes the panel and reads on from the title. */
fun LazyListScope.titlesListContent(
    model: TitlesViewModel,
    onDismissRequest: () -> Unit,
    widthClass: WidthClass,
    item: State<ContentItem?>,
) {
    // Rows are keyed by uuid so that they keep their state as the filter changes. Two titles with
    // the same uuid make the list throw.
    items(model.filteredTitles.value, key = { it.uuid }) { title ->
        Text(
            Common.highlightSearchPhrase(title.text.orEmpty(), model.searchText.value, localeTag = item.value?.language),
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // The panel closes first, then the view model scope moves the player.
                    onDismissRequest()
                    // In the view model's scope: the sheet's own ends as it hides.
                    model.viewModelScope.launch { model.document.goToParagraph(title.paragraphIndex) }
                }
                .padding(horizontal = if (widthClass == WidthClass.WIDE) 24.dp else 16.dp, vertical = 12.dp),
            style = MaterialTheme.typography.bodyLarge,
            maxLines = 2,
        )
    }
}

/** The swipe tip, shown over the panel's lists until it is closed. */
@Composable
fun TipSwipeNavigation() {
    SCTip(
        headline = stringResource(R.string.swipetiptitle),
        body = stringResource(R.string.swipetip),
        imageRes = DefaultVoiceSource.swipeTipKey,
        imageVector = Icons.AutoMirrored.Outlined.CompareArrows,
    )
}
