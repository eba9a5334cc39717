/*
 * Builds AbstractControl values (label, icon, click action, enabled flag and sometimes a swipe
 * setting) for item lists, the player screen and paragraphs. Each composable resolves string
 * resources or composition locals, then caches its action lambda with remember, keyed on every
 * value the lambda captures, so a new lambda is made only when one of those keys changes. The
 * lambdas pass the work to helpers such as multiCaseAction, playerActions, paragraphActions,
 * contentIntents, onItemReorderTask, onItemsMoveTask, deleteTask, renameTask and onItemTask, and
 * hand goBack through unchanged. allMoveButton reads a preference and the container's state flows,
 * then returns one of three private move controls.
 */
package app.ui.controls

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.DriveFileMove
import androidx.compose.material.icons.automirrored.outlined.VolumeUp
import androidx.compose.material.icons.outlined.Archive
import androidx.compose.material.icons.outlined.ArrowDownward
import androidx.compose.material.icons.outlined.ArrowUpward
import androidx.compose.material.icons.outlined.BookmarkAdd
import androidx.compose.material.icons.outlined.BookmarkRemove
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.EditNote
import androidx.compose.material.icons.outlined.Fullscreen
import androidx.compose.material.icons.outlined.LibraryAdd
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material.icons.outlined.ModeComment
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material.icons.outlined.Unarchive
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.document.PlayerDocument
import app.paragraph.HeadlineParagraph
import app.paragraph.TextChunker
import app.paragraph.CommentSheetData
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.brilatec.startup.AlertHost
import app.importing.ItemsService
import com.belnovo.brilatec.R
import com.belnovo.brilatec.Section
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.ContentItem
import com.belnovo.brilatec.data.model.FolderItem
import com.belnovo.brilatec.data.model.Item
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel

object CommonControls {
    @Composable
    fun edit(
        items: List<Item>,
        goBack: (() -> Unit)? = null,
        showAlert: (() -> Unit)? = null
    ): AbstractControl {
        val context = LocalContext.current
        // goBack and showAlert are remember keys, so a caller that passes a fresh lambda on every
        // recomposition also gets a fresh action each time.
        val action = remember(goBack, items, context, showAlert) {
            { multiCaseAction(
                context = context,
                items = items,
                goBack = goBack,
                showAlert = showAlert
            ) }
        }
        // Enabled when the list holds at least one ArticleItem. A mixed list such as [ArticleItem,
        // FolderItem] is still enabled, and multiCaseAction receives the whole list, not just the
        // articles.
        return AbstractControl(
            text = stringResource(R.string.Edit_Label),
            icon = Icons.Outlined.Edit,
            action = action,
            enabled = items.filterIsInstance<ArticleItem>().isNotEmpty()
        )
    }
    @Composable
    fun find(playerViewModel: PlayerViewModel, goBack: (() -> Unit)? = null): AbstractControl {
        // Passes no enabled value, so find and fullScreen take whatever AbstractControl uses by
        // default.
        val action = remember(playerViewModel, goBack) {
            { playerActions(viewModel = playerViewModel, action = PlayerAction.FIND, goBack = goBack) }
        }
        return AbstractControl(text = stringResource(R.string.Find_Label), icon = Icons.Outlined.Search, action = action)
    }
    @Composable
    fun fullScreen(playerViewModel: PlayerViewModel, goBack: (() -> Unit)? = null): AbstractControl {
        val action = remember(playerViewModel, goBack) {
            { playerActions(viewModel = playerViewModel, action = PlayerAction.FULLSCREEN, goBack = goBack) }
        }
        return AbstractControl(text = stringResource(R.string.fullscreen), icon = Icons.Outlined.Fullscreen, action = action)
    }
    @Composable
    fun listenNow(
        paragraph: HeadlineParagraph,
        document: PlayerDocument,
        goBack: (() -> Unit)? = null
    ) : AbstractControl {
        // Works only through the document passed in. showComment and toggleBookmark route through
        // the view model instead.
        val action = remember(paragraph, document, goBack) {
            {
                paragraphActions(
                    data = paragraph,
                    action = ParagraphAction.PLAY,
                    goBack = goBack,
                    document = document
                )
            }
        }

        // Swipe(false) is passed here and by the other paragraph controls. The item controls leave
        // swipe at its default, except toggleFavorite.
        return AbstractControl(
            text = stringResource(R.string.SpeakNow1),
            icon = Icons.AutoMirrored.Outlined.VolumeUp,
            action = action,
            swipe = AbstractControl.Swipe(false)
        )
    }
    @Composable
    fun moveUp(
        items: List<Item>,
        itemsContainer: ItemsContainer,
        goBack: (() -> Unit)? = null
    ): AbstractControl {
        // The scope is tied to this composition, so leaving composition cancels any reorder work
        // that is still running in it.
        val scope = rememberCoroutineScope()
        val action = remember(scope, itemsContainer, items, goBack) {
            { onItemReorderTask(
                scope = scope,
                goBack = goBack,
                itemsContainer = itemsContainer,
                items = items,
                direction = ItemsService.Companion.Direction.UP) }
        }
        // Enabled only when no item fails the ContentItem check. [ContentItem, FolderItem] leaves
        // [FolderItem] after filterNot and is disabled. An empty list leaves nothing and is
        // enabled.
        return AbstractControl(
            text = stringResource(R.string.MoveUp),
            icon = Icons.Outlined.ArrowUpward,
            action = action,
            enabled = items.filterNot { it is ContentItem }.isEmpty()
        )
    }
    @Composable
    fun moveDown(
        items: List<Item>,
        itemsContainer: ItemsContainer,
        goBack: (() -> Unit)? = null
    ): AbstractControl {
        val scope = rememberCoroutineScope()
        // Same wiring and enabled rule as moveUp. Only the direction passed to onItemReorderTask
        // differs.
        val action = remember(scope, itemsContainer, items, goBack) {
            { onItemReorderTask(
                scope = scope,
                goBack = goBack,
                itemsContainer = itemsContainer,
                items = items,
                direction = ItemsService.Companion.Direction.DOWN) }
        }
        return AbstractControl(
            text = stringResource(R.string.MoveDown),
            icon = Icons.Outlined.ArrowDownward,
            action = action,
            enabled = items.filterNot { it is ContentItem }.isEmpty()
        )
    }
    @Composable
    fun addToArticles(
        paragraph: HeadlineParagraph,
        document: PlayerDocument,
        goBack: (() -> Unit)? = null
    ) : AbstractControl {
        // Same wiring as listenNow but with ParagraphAction.ADD, so both controls act on the same
        // paragraph and document pair.
        val action = remember(paragraph, document, goBack) {
            {
                paragraphActions(
                    data = paragraph,
                    action = ParagraphAction.ADD,
                    goBack = goBack,
                    document = document
                )
            }
        }

        return AbstractControl(
            text = stringResource(R.string.AddToNowSpeaking_Text),
            icon = Icons.Outlined.LibraryAdd,
            action = action,
            swipe = AbstractControl.Swipe(false)
        )
    }
    @Composable
    fun share(items: List<Item>,  goBack: (() -> Unit)? = null ): AbstractControl {
        val context = LocalContext.current
        val action = remember(items, context, goBack) {
            { contentIntents(contentItems = items, context = context, action = ContentAction.SHARE, goBack = goBack) }
        }

        // Enabled if any single item is a ContentItem, yet contentIntents still gets the full
        // list, including items that are not content.
        return AbstractControl(
            text = stringResource(R.string.ShareLabelLower_Label),
            icon = Icons.Outlined.Share,
            action = action,
            enabled = items.any { it is ContentItem }
        )
    }
    @Composable
    fun openOriginal(items: List<Item>, openSheet: (Item) -> Unit, goBack: (() -> Unit)? = null ): AbstractControl {
        val context = LocalContext.current
        // openSheet is a remember key, and contentIntents gets it as showActionSheet so the
        // ORIGINAL action can open a sheet for an item.
        val action = remember(items, context, goBack, openSheet) {
            {
                contentIntents(
                    contentItems = items,
                    context = context,
                    action = ContentAction.ORIGINAL,
                    showActionSheet = openSheet,
                    goBack = goBack
               )
            }
        }

        return AbstractControl(
            text = stringResource(R.string.Original_Label),
            icon = Icons.Outlined.Link,
            action = action,
            enabled = items.any { it is ContentItem }
        )
    }
    @Composable
    fun showComment(
        paragraph: TextChunker,
        playerViewModel: PlayerViewModel,
        goBack: (() -> Unit)? = null
    ) : AbstractControl {
        // The action is built even when the paragraph is not CommentSheetData. Only the enabled
        // flag below reflects that case.
        val action = remember(paragraph, playerViewModel, goBack) {
            {
                paragraphActions(
                    data = paragraph,
                    action = ParagraphAction.SHOW_COMMENT,
                    goBack = goBack,
                    viewModel = playerViewModel
                )
            }
        }

        // Enabled only when the TextChunker is also a CommentSheetData. A plain chunker yields a
        // disabled control.
        return AbstractControl(
            text = stringResource(R.string.AddNote_Text),
            icon = Icons.Outlined.ModeComment,
            action = action,
            swipe = AbstractControl.Swipe(false),
            enabled = (paragraph as? CommentSheetData) != null
        )
    }
    @Composable
    fun toggleBookmark(
        paragraph: TextChunker,
        playerViewModel: PlayerViewModel,
        goBack: (() -> Unit)? = null
    ) : AbstractControl {

        val action = remember(paragraph, playerViewModel, goBack) {
            {
                paragraphActions(
                    data = paragraph,
                    action = ParagraphAction.TOGGLE_BOOKMARK,
                    goBack = goBack,
                    viewModel = playerViewModel
                )
            }
        }

        // The safe cast and the == true comparison cover a failed cast and a null or false flag
        // alike. BookmarkRemove shows only when the flag is exactly true; the label stays
        // AddBookmark_Text either way.
        val commentParagraph = paragraph as? CommentSheetData
        val icon = if (commentParagraph?.isBookmarked?.value == true)
            Icons.Outlined.BookmarkRemove
        else
            Icons.Outlined.BookmarkAdd

        return AbstractControl(
            text = stringResource(R.string.AddBookmark_Text),
            icon = icon,
            action = action,
            swipe = AbstractControl.Swipe(false),
            enabled = commentParagraph != null
        )
    }
    @Composable
    private fun moveButton(
        items: List<Item>,
        section: Section?,
        goBack: (() -> Unit)? = null
    ): AbstractControl {
        val context = LocalContext.current

        // Maps HEADLINES to "headlines" and ARCHIVE to "archive". Any other section, including
        // null, falls through to "articles".
        val sectionName = when(section) {
            Section.HEADLINES -> "headlines"
            Section.ARCHIVE -> "archive"
            else -> "articles"
        }

        // Unlike edit, this passes a section name and no showAlert to multiCaseAction.
        val action = remember(context, sectionName, items, goBack) {
            {
                multiCaseAction(
                    context = context,
                    section = sectionName,
                    items = items,
                    goBack = goBack
                )
            }
        }

        // A null section still produces a control, with the "articles" name, but it is disabled,
        // as is an empty item list.
        return AbstractControl(
            text = stringResource(R.string.MoveToFolder),
            icon = Icons.AutoMirrored.Outlined.DriveFileMove,
            action = action,
            enabled = section != null && items.isNotEmpty()
        )
    }
    @Composable
    private fun articlesMoveButton(
        items: List<Item>,
        container: ItemsContainer,
        goBack: (() -> Unit)? = null
    ): AbstractControl {

        // UP here pairs with the Unarchive icon and the MoveToArticles label. archiveButton uses
        // DOWN with the Archive icon.
        val action = remember(container, items, goBack) {
            {
                onItemsMoveTask(
                    itemsContainer = container,
                    items = items,
                    goBack = goBack,
                    direction = ItemsService.Companion.Direction.UP
                )
            }
        }

        return AbstractControl(
            text = stringResource(R.string.MoveToArticles_Label),
            icon = Icons.Outlined.Unarchive,
            action = action,
            enabled = items.isNotEmpty()
        )
    }
    @Composable
    private fun archiveButton(
        items: List<Item>,
        container: ItemsContainer,
        goBack: (() -> Unit)? = null
    ): AbstractControl {
        // Mirrors articlesMoveButton; only the direction, label and icon differ.
        val action = remember(container, items, goBack) {
            {
                onItemsMoveTask(
                    itemsContainer = container,
                    items = items,
                    goBack = goBack,
                    direction = ItemsService.Companion.Direction.DOWN
                )
            }
        }

        return AbstractControl(
            text = stringResource(R.string.MoveToOldArticles_Label),
            icon = Icons.Outlined.Archive,
            action = action,
            enabled = items.isNotEmpty()
        )
    }
    @Composable
    fun delete(
        items: List<Item>,
        itemService: ItemsService,
        goBack: (() -> Unit)? = null
    ): AbstractControl {
        // The action passes the list straight to deleteTask. The only guard at this level is the
        // non-empty check on enabled.
        val action = remember(itemService, items, goBack) {
            {
                deleteTask(
                    itemService = itemService,
                    items = items,
                    goBack = goBack
                )
            }
        }

        return AbstractControl(
            text = stringResource(R.string.DeleteLabel_Label),
            icon = Icons.Outlined.Delete,
            action = action,
            enabled = items.isNotEmpty()
        )
    }
    @Composable
    fun rename(
        items: List<Item>,
        itemService: ItemsService,
        alertService: AlertHost,
        goBack: (() -> Unit)? = null,
    ): AbstractControl {
        // stringResource can only run during composition, so both labels are resolved here and
        // captured. Because they are remember keys, a configuration change that alters them
        // rebuilds the action.
        val title = stringResource(R.string.Title_Text)

        val renameLabel = stringResource(R.string.rename)

        val action = remember(items, renameLabel, itemService, title, alertService, goBack) {
            {
                renameTask(
                    items = items,
                    actionTitle = renameLabel,
                    title = title,
                    alertService = alertService,
                    goBack = goBack,
                    itemService = itemService
                )
            }
        }

        return AbstractControl(
            text = stringResource(R.string.rename),
            icon = Icons.Outlined.EditNote,
            action = action,
            enabled = items.isNotEmpty()
        )
    }
    @Composable
    fun toggleFavorite(
        items: List<Item>,
        itemService: ItemsService,
        goBack: (() -> Unit)? = null,
        showAlert: (() -> Unit)? = null
    ): AbstractControl {
        // onItemTask receives the service and calls the trailing lambda with it. The lambda also
        // captures items directly, so toggleFavorites acts on the same list that was passed to
        // onItemTask.
        val action = remember(itemService, items, goBack, showAlert) {
            {
                onItemTask(items, itemService,
                    goBack = goBack, showAlert = showAlert) { service ->
                    service.toggleFavorites(items)
                }
            }
        }

        return AbstractControl(
            text = stringResource(R.string.Favorite_Label),
            icon = Icons.Outlined.StarOutline,
            action = action,
            swipe = AbstractControl.Swipe(false),
            enabled = items.isNotEmpty()
        )
    }
    @Composable
    fun allMoveButton(
        items: List<Item>,
        itemsContainer: ItemsContainer,
        goBack: (() -> Unit)? = null
    ): AbstractControl {
        // Preference is read with a default of true, so a missing key behaves as standard move;
        // turning it off always selects the folder picker unless the container is Cytaren.
        val standardMove = AppPrefs.getBooleanPreference(PreferenceKeys.standardMove, true).value

        // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED. Any
        // new emission recomposes this function and can switch which button is returned.
        val section = itemsContainer.section.collectAsStateWithLifecycle().value

        // A null folder makes the currentFolder clause below false, so the choice then rests on
        // the other flags.
        val currentFolder: FolderItem? = itemsContainer.currentFolder.collectAsStateWithLifecycle().value

        // Before the first emission the initial emptyList() counts as an empty folder. The first
        // composition can therefore take a non-picker branch until real data arrives.
        val isEmptyFolder = itemsContainer.getFolderItems().collectAsStateWithLifecycle(emptyList()).value.isEmpty()

        // The folder picker is used unless this is Cytaren or an empty special folder outside headlines
        return if (
            itemsContainer.parentFolderID != "cytaren" &&
            (!isEmptyFolder ||
                    !standardMove ||
                    (currentFolder != null && currentFolder.specialType == null) ||
                    section == Section.HEADLINES)
        ) {
            // Example: parentFolderID is not "cytaren", the folder is empty, standardMove is true,
            // currentFolder has a non-null specialType and the section is ARTICLES. Every clause
            // in the parentheses is false, so control falls to the branch below and archiveButton
            // is returned.
            moveButton(items, section, goBack)
        } else if (section == Section.ARTICLES) {
            // Also reached when parentFolderID is "cytaren", whatever the other flags are. In that
            // case ARTICLES gives archiveButton and any other section gives articlesMoveButton.
            archiveButton(items, itemsContainer, goBack)
        } else {
            // Covers ARCHIVE, a null section and every other non-ARTICLES section that fails the
            // picker test, and moves items with direction UP.
            articlesMoveButton(items, itemsContainer, goBack)
        }

    }
}
