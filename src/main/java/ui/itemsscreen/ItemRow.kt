/*
 * Draws one row of an item list, showing an icon with favourite and continue-play badges, the
 * title with the search phrase highlighted, a detail line and, in selection mode, a checkbox.
 * Touch input goes through an ItemTapHandler installed with pointerInput. That handler shares this
 * row's interaction source, so the indication reflects whatever interactions it emits.
 * Accessibility users get custom actions on one merged node instead of gestures. Selection state
 * and the read flag are read from the item and container on each recomposition, so they change the
 * background and opacity without any local state.
 */
package ui.itemsscreen

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.belnovo.brilatec.AppBarState
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.R
import com.belnovo.brilatec.Section
import app.coroutines.ItemsViewState
import app.ui.controls.CommonControls
import app.ui.controls.SCCustomAccessibilityAction
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.ContentItem
import com.belnovo.brilatec.data.model.FolderItem
import com.belnovo.brilatec.data.model.Item
import icons.FileTypeIcon
import icons.FolderIcon
import icons.GenericIcon
import icons.PDFIcon
import icons.URLIcon
import icons.ZippedImageIcon
import ui.helpers.AnimatedVisibilityScale
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import androidx.navigation.NavHostController as NavController2
import utils.ItemUtils

@Composable
fun ItemRow(
    item: Item,
    itemsContainer: ItemsContainer,
    sectionContainer: ItemsViewState,
    continuePlayID: String,
    timeFormat: Int,
    wordsPerMinute: Double,
    bySyllables: Boolean,
    navController: NavController2,
    appBarState: AppBarState,
    searchText: String,
    section: Section?
) {
    // Captured here because the tap handler and the hours/minutes formatting below both need a
    // Context, and composition locals can only be read inside a composable.
    val context = LocalContext.current
    // Remembered so the same source survives recomposition. No clickable is attached, so the
    // indication only shows interactions that are emitted into this source, and the handler
    // receives the same instance.
    val theSource = remember {
        MutableInteractionSource()
    }
    // Selection is queried on every recomposition, so the highlight follows the container's
    // selection without any local state.
    val backgroundColor = if (itemsContainer.isSelected(item)) {
        MaterialTheme.colorScheme.surfaceContainerLow
    } else {
        MaterialTheme.colorScheme.background
    }
    // Rebuilt on every recomposition, and each action wraps a single-item list so it targets only
    // this row. Delete, favourite and rename are always present, in that order.
    val actions = arrayListOf(
        SCCustomAccessibilityAction(
            CommonControls.delete(
                listOf(item),
                itemsContainer.itemService
            )
        ),
        SCCustomAccessibilityAction(
            CommonControls.toggleFavorite(
                listOf(item),
                itemsContainer.itemService
            )
        ),
        SCCustomAccessibilityAction(
            CommonControls.rename(
                listOf(item),
                itemsContainer.itemService,
                itemsContainer
            )
        )
    )
    // A null section, or any other section, leaves only the three base actions.
    if (section == Section.ARCHIVE || section == Section.ARTICLES) {
        // Keyed on the container so the same lambda instance is reused across recompositions while
        // the container is unchanged.
        val openOriginalLambda = remember(itemsContainer) {
            { it: Item -> itemsContainer.openOriginal(it) }
        }
        actions.add(
            SCCustomAccessibilityAction(
                CommonControls.openOriginal(
                    listOf(item),
                    openOriginalLambda
                )
            )
        )
        actions.add(
            SCCustomAccessibilityAction(
                CommonControls.share(
                    listOf(item)
                )
            )
        )
    }
    // The background modifier comes before alpha in the chain, so a read article's content is
    // dimmed while the selection colour behind it stays at full strength.
    val alphaFactor =
        if (item is ArticleItem && item.isRead) {
            0.5f // 50% opacity when it's read
        } else {
            1.0f
        }
    // A new handler is built whenever any key changes, including the item itself. The searchText
    // and display settings are not keys because the handler does not receive them. The theSource
    // value needs no key because it is remembered for the row's lifetime.
    val handler = remember(
        appBarState,
        itemsContainer,
        item,
        section,
        navController,
        context,
        sectionContainer
    ) {
        ItemTapHandler(
            appBarState = appBarState,
            itemsContainer = itemsContainer,
            item = item,
            theSource = theSource,
            section = section,
            navController = navController,
            context = context,
            sectionContainer = sectionContainer
        )
    }
    // The handler serves as both the pointerInput key and its block, so gesture detection restarts
    // only when a new handler is created. Merging descendants turns the row into one accessibility
    // node that carries the custom actions.
    Box(
        modifier = Modifier
            .background(backgroundColor)
            .alpha(alphaFactor)
            .indication(interactionSource = theSource, indication = LocalIndication.current)
            .pointerInput(handler, handler)
            .semantics(mergeDescendants = true) { customActions = actions }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
                .padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight lets this inner row take all remaining width, so the trailing checkbox
            // keeps its natural size at the end.
            Row(
                modifier = Modifier.weight(1.0f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                val mustardYellow = Color(1.0f, 0.88f, 0.5f)
                Box {
                    // The branches are tried in order, so an image path wins over the file type.
                    // For example, an article of type "pdf" without an image gets PDFIcon, "docx"
                    // without an image gets FileTypeIcon, and "text" gets GenericIcon. Non-article
                    // content without an image also gets GenericIcon. An item that is neither a
                    // folder nor content gets no icon, but its badges still show.
                    if (item is FolderItem) {
                        FolderIcon()
                    } else if (item is ContentItem) {
                        val imagePath = item.imagePath
                        // Only articles carry a type. For other content it stays null, so none of
                        // the type checks below match.
                        val type = if (item is ArticleItem) {
                            item.type
                        } else {
                            null
                        }
                        if (imagePath != null) {
                            URLIcon(imagePath)
                        } else if (type == "pdf" || type == "scan") {
                            PDFIcon(item as ArticleItem, itemsContainer)
                        } else if (item.imagePath != null && (type == "epub" || type == "docx")) {
                            ZippedImageIcon(
                                item as ArticleItem,
                                itemsContainer
                            )
                        } else if ((item is ArticleItem) && (item.type != "text")) {
                            FileTypeIcon(item)
                        } else {
                            GenericIcon()
                        }
                    }

                    // A 20 dp grey circle around an 18 dp yellow one leaves a 1 dp grey ring
                    // around the star.
                    AnimatedVisibilityScale(item.isFavorite, Modifier.align(Alignment.BottomEnd)) {
                        Box(
                            modifier = Modifier
                                .size(20.dp)
                                .clip(CircleShape)
                                .background(Color.Gray),
                            contentAlignment = Alignment.Center
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(18.dp)
                                    .clip(CircleShape)
                                    .background(mustardYellow),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    imageVector = Icons.Default.Star,
                                    contentDescription = null,
                                    modifier = Modifier.size(12.dp),
                                    tint = Color.Black
                                )
                                // Drawn over the black star at the same size. Only this one
                                // carries a content description, so the badge is announced once.
                                Icon(
                                    imageVector = Icons.Default.Star,
                                    contentDescription = stringResource(R.string.Favorite1),
                                    modifier = Modifier.size(12.dp),
                                    tint = MaterialTheme.colorScheme.background
                                )
                            }
                        }
                    }
                    // Marks the item whose uuid equals continuePlayID. The arrow has no content
                    // description, so it is not announced.
                    AnimatedVisibilityScale(
                        item.uuid == continuePlayID,
                        Modifier.align(Alignment.TopEnd)
                    ) {
                        Icon(
                            imageVector = Icons.Default.PlayArrow,
                            contentDescription = null,
                            modifier = Modifier.size(12.dp)
                        )
                    }
                }
                // Only a minimum width is set, keeping at least 12 dp between the icon and the
                // text.
                Spacer(Modifier.widthIn(min = 12.dp))
                Column(
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top
                ) {
                    val annotatedLabel = buildAnnotatedString {
                        withStyle(
                            SpanStyle(localeList = LocaleList(item.language))
                        ) {
                            append(item.title)
                        }
                    }
                    // The highlighted title is the text that is displayed, limited to two lines
                    // below.
                    val text = Common.highlightSearchPhrase(item.title, searchText)
                    // Folders use the larger title style so they stand apart from content rows.
                    val textStyle = if (item is FolderItem) {
                        MaterialTheme.typography.titleLarge
                    } else {
                        MaterialTheme.typography.bodyLarge
                    }
                    Text(text, maxLines = 2, style = textStyle)
                    // Only content items get a detail line. For folders this is null and the
                    // second Text is skipped.
                    val subText = (item as? ContentItem)?.let { contentItem ->
                        var subTextInner = if (contentItem is ArticleItem) {
                            // When timeFormat is 0, the reading time is shown through the shared
                            // hours/minutes formatter. Any other value shows the number truncated
                            // by toInt, so 7.9 becomes "7".
                            if (timeFormat == 0) {
                                val totalMinutes = ItemUtils.readingTime(
                                    contentItem, wordsPerMinute,
                                    bySyllables
                                )
                                Common.formatHoursMinutes(totalMinutes, context)
                            } else {
                                ItemUtils.readingTime(
                                    contentItem, wordsPerMinute,
                                    bySyllables
                                ).toInt()
                                    .toString()
                            }
                        } else {
                            // Non-article content uses its author as the whole starting text, so
                            // the author append below applies to articles only.
                            contentItem.author
                        }
                        // Shown only once some reading has happened. For example, lengthRead 1500
                        // of lengthCharacters 6000 gives 25.0, which is appended as "25.0%".
                        // String.format uses the default locale, so the decimal separator can
                        // differ by language.
                        if (contentItem is ArticleItem && contentItem.lengthRead > 0) {
                            val percentString: Double =
                                contentItem.lengthRead.toDouble() / contentItem.lengthCharacters * 100
                            subTextInner += "  •  " + String.format("%.1f", percentString) + "%"
                        }
                        // An empty author adds nothing, so an article may end with just the time
                        // and percentage.
                        if ((contentItem is ArticleItem) && contentItem.author.length > 0) {
                            subTextInner += "  •  " + contentItem.author
                        }
                        subTextInner
                    }
                    if (subText != null) {
                        // Kept to one line, so a long author name is cut off rather than growing
                        // the row.
                        Text(
                            subText,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }


            }
            // The checkbox only shows the selection state. With a null callback it takes no input
            // of its own.
            AnimatedVisibilityScale(appBarState == AppBarState.SELECTION, content = {
                Checkbox(
                    checked = itemsContainer.isSelected(item),
                    onCheckedChange = null
                )
            })
        }
    }
}
