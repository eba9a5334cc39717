package app.ui.controls

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider
import app.brilatec.startup.AlertHost
import app.document.PlayerDocument
import app.document.addToArticles
import app.document.resetAndSpeak
import app.importing.ItemsService
import app.paragraph.HeadlineParagraph
import app.paragraph.TextChunker
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.R
import com.belnovo.brilatec.SheetType
import com.belnovo.brilatec.activities.MoveToFolderActivity
import com.belnovo.brilatec.data.model.ArchiveableItem
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.ContentItem
import com.belnovo.brilatec.data.model.Item
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import java.io.File
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.helpers.AlertState

/** What a player control opens. */
enum class PlayerAction { FIND, FULLSCREEN }

/** What a paragraph control does with its paragraph. */
enum class ParagraphAction { PLAY, ADD, SHOW_COMMENT, TOGGLE_BOOKMARK }

/** What is handed to other apps: the items themselves, or their originals. */
enum class ContentAction { SHARE, ORIGINAL }

/**
 * The editor and the folder picker are activities of their own, started by name with the value
 * they read from "SC_value".
 */
private fun startAppActivity(context: Context, name: String, value: String) {
    // The class is found by name at run time, so renaming an activity fails here with
    // ClassNotFoundException.
    Common.startActivityWithAnimation(context, Class.forName("com.belnovo.brilatec.activities.$name"), value)
}

/**
 * Opens the first article of [items] in the editor; [showAlert] runs instead when there is no
 * article among them.
 */
fun multiCaseAction(
    context: Context,
    items: List<Item>,
    goBack: (() -> Unit)?,
    showAlert: (() -> Unit)?
) {
    // The first article opens even when other items come before it.
    val article = items.firstOrNull { it is ArticleItem }
    if (article == null) {
        showAlert?.invoke()
        return
    }
    startAppActivity(context, "EditActivity", article.uuid)
    goBack?.invoke()
}

/**
 * Opens the folder picker for [items] of [section]: its value is the section's name, then the
 * items' ids, one a line.
 */
fun multiCaseAction(
    context: Context,
    section: String,
    items: List<Item>,
    goBack: (() -> Unit)?
) {
    // For a section "S" with items a and b, the value is "S\na\nb".
    Common.startActivityWithAnimation(context, MoveToFolderActivity::class.java, section + "\n" + items.joinToString("\n") { it.uuid })
    goBack?.invoke()
}

/** Moves each of [items] one place up or down in its list. */
fun onItemReorderTask(
    scope: CoroutineScope,
    goBack: (() -> Unit)?,
    itemsContainer: ItemsContainer,
    items: List<Item>,
    direction: ItemsService.Companion.Direction
) {
    scope.launch {
        // UP passes 1 and any other direction passes 0.
        moveItems(itemsContainer, items, if (direction == ItemsService.Companion.Direction.UP) 1 else 0)
        goBack?.invoke()
    }
}

/**
 * Moves [items] up to "now speaking" or down to the library (archive); articles of the read-later
 * service move there too.
 */
fun onItemsMoveTask(
    itemsContainer: ItemsContainer,
    items: List<Item>,
    goBack: (() -> Unit)?,
    direction: ItemsService.Companion.Direction
) {
    // Items that aren't archiveable are left out without notice.
    val archiveable = items.filterIsInstance<ArchiveableItem>()
    if (direction == ItemsService.Companion.Direction.UP) {
        itemsContainer.unarchiveItems(archiveable)
    } else {
        itemsContainer.archiveItems(archiveable)
    }
    goBack?.invoke()
}

/**
 * Moves [items] to the recycle bin: each is marked deleted with the time and saved; [goBack] runs
 * once all are on their way, which is where the caller offers the undo.
 */
fun deleteTask(
    itemService: ItemsService,
    items: List<Item>,
    goBack: (() -> Unit)?
) {
    // Each save is started without waiting, so goBack may run before any has finished.
    items.forEach {
        it.isDeletedSC = true
        // Each item gets its own timestamp, taken in turn.
        it.dateDeleted = LocalDateTime.now()
        itemService.updateItemAsync(it, null)
    }
    goBack?.invoke()
}

/** Asks for a new title of the first of [items] and saves it. */
fun renameTask(
    items: List<Item>,
    actionTitle: String,
    title: String,
    alertService: AlertHost,
    goBack: (() -> Unit)?,
    itemService: ItemsService
) {
    // With no items, no alert is shown and goBack doesn't run.
    val item = items.firstOrNull() ?: return
    alertService.setAlert(
        AlertState(
            title = actionTitle,
            placeholder = title,
            initialText = item.title,
            onPositiveClick = { newTitle ->
                // A copy is saved: the item shown keeps its title until the list brings the new one.
                itemService.updateItemAsync(item.duplicate().also { it.title = newTitle.trim() }, null)
            },
            onNegativeClick = {}
        )
    )
    // This runs while the alert is still open, before any title is entered.
    goBack?.invoke()
}

/** Runs [task] on [items] through [itemService]; a failure shows [showAlert]. */
fun onItemTask(
    items: List<Item>,
    itemService: ItemsService,
    goBack: (() -> Unit)? = null,
    showAlert: (() -> Unit)? = null,
    task: (ItemsService) -> Unit
) {
    try {
        task(itemService)
    } catch (e: Exception) {
        Log.e("ItemTask", "${items.size} items", e)
        showAlert?.invoke()
        // After a failure, goBack isn't run.
        return
    }
    goBack?.invoke()
}

/**
 * Hands [contentItems] to other apps. SHARE sends their web links as one text, one a line, or,
 * when none has a link, their local files. ORIGINAL opens the first item's web page in the
 * browser, or its original file through [showActionSheet].
 */
fun contentIntents(
    contentItems: List<Item>,
    context: Context,
    action: ContentAction,
    showActionSheet: ((Item) -> Unit)? = null,
    goBack: (() -> Unit)? = null
) {
    val items = contentItems.filterIsInstance<ContentItem>()
    when (action) {
        ContentAction.SHARE -> {
            // Items without a link are dropped, so once any item has a link, the files of the
            // others aren't sent.
            val links = items.mapNotNull { it.webLink }
            val intent = if (links.isNotEmpty()) {
                Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, links.joinToString("\n"))
                }
            } else {
                // Only articles with files are sent, and only when no item has a link.
                shareFilesIntent(context, items.filterIsInstance<ArticleItem>())
            }
            // When there is nothing to share, no chooser opens, but goBack still runs.
            intent?.let {
                context.startActivity(Intent.createChooser(it, context.getString(R.string.ShareLabelLower_Label)))
            }
        }
        ContentAction.ORIGINAL -> {
            // Only the first content item counts; items that aren't ContentItem were filtered out
            // above.
            val item = items.firstOrNull()
            val link = item?.webLink
            if (link != null) {
                Common.openUrlInBrowser(context, link)
            } else if (item != null) {
                showActionSheet?.invoke(item)
            }
        }
    }
    goBack?.invoke()
}

/** The local files of [articles] to send, or null when none of them has one. */
private fun shareFilesIntent(context: Context, articles: List<ArticleItem>): Intent? {
    val files = mutableListOf<File>()
    // Articles with an empty type are skipped. One file that fails is logged, and the others still
    // go.
    articles.filter { it.type.isNotEmpty() }.forEach {
        try {
            files += Common.getOriginalFile(context, it.uuid, it.type)
        } catch (e: Exception) {
            Log.e("Share", e.message ?: "")
        }
    }
    // Files that don't exist are dropped; getUriForFile throws for a file outside the provider's
    // paths.
    val uris: List<Uri> = files.filter { it.exists() }.mapNotNull { file ->
        try {
            FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        } catch (e: Exception) {
            Log.e("Share", e.message ?: "")
            null
        }
    }
    if (uris.isEmpty()) return null
    return if (uris.size == 1) {
        Intent(Intent.ACTION_SEND).apply {
            type = context.contentResolver.getType(uris[0]) ?: "*/*"
            putExtra(Intent.EXTRA_STREAM, uris[0])
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    } else {
        Intent(Intent.ACTION_SEND_MULTIPLE).apply {
            type = "*/*"
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
            // The clip data carries the read permission to every file, not only the first.
            clipData = ClipData.newUri(context.contentResolver, "shared_files", uris.first()).apply {
                uris.drop(1).forEach { addItem(ClipData.Item(it)) }
            }
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }
}

/** Opens what [action] names in the player. */
fun playerActions(
    viewModel: PlayerViewModel,
    action: PlayerAction,
    goBack: (() -> Unit)? = null
) {
    // The sheet the action came from closes first, so that the find sheet takes its place.
    goBack?.invoke()
    when (action) {
        PlayerAction.FIND -> viewModel.document.bottomSheet.value = SheetType.Find
        PlayerAction.FULLSCREEN -> viewModel.fullScreen.value = true
    }
}

/**
 * Acts on a paragraph: a headline is read now (PLAY) or added to "now speaking" (ADD) through
 * [document]; an article paragraph gets its note sheet or its bookmark through [viewModel].
 */
fun paragraphActions(
    data: TextChunker,
    action: ParagraphAction,
    goBack: (() -> Unit)? = null,
    viewModel: PlayerViewModel? = null,
    document: PlayerDocument? = null
) {
    when (action) {
        ParagraphAction.PLAY, ParagraphAction.ADD -> {
            // A paragraph that isn't a headline, or has no link, only runs goBack.
            val link = (data as? HeadlineParagraph)?.link
            if (document != null && link != null) {
                // The work runs in the document's scope, so goBack runs before it finishes, and a
                // failure is only logged.
                document.coroutineScope.launch {
                    try {
                        if (action == ParagraphAction.PLAY) document.resetAndSpeak(link) else document.addToArticles(link)
                    } catch (e: Exception) {
                        Log.e("Headline", link, e)
                    }
                }
            }
            goBack?.invoke()
        }
        // Without a view model, these do nothing, and goBack doesn't run either.
        ParagraphAction.SHOW_COMMENT -> viewModel?.let { PlayerItemAction(data, it, goBack, 0).invoke() }
        ParagraphAction.TOGGLE_BOOKMARK -> viewModel?.let { PlayerItemAction(data, it, goBack, 1).invoke() }
    }
}
