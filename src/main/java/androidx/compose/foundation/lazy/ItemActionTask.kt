/*
 * Bundles up to three captured values and a variant number into a no-argument action for item
 * screens. invoke casts the captures for the chosen variant, runs that work and returns Unit,
 * except variant 0, which returns the forwarded call's result. The variants launch coroutines with
 * background jobs, soft-delete items through a repository, share links or local article files
 * through the system chooser, handle a menu click, and delete or erase an item depending on its
 * category. Capture order differs from variant to variant, so each construction must match the
 * casts in its branch.
 */
package androidx.compose.foundation.lazy

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.content.FileProvider
import androidx.datastore.preferences.core.Preferences
import androidx.room.s0_2
import com.belnovo.brilatec.ArticleFiles
import com.belnovo.brilatec.ItemsCategory
import com.belnovo.brilatec.R
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.ContentItem
import com.belnovo.brilatec.data.model.Item
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import data.ItemRepository
import folders.MutableStateJob
import folders.StateJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import menu.MenuEntry
import ui.PreferenceKeyTask
import java.io.File
import java.time.LocalDateTime

// Shared body of several no-argument actions; [variant] selects which one runs.
class ItemActionTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val variant: Int
) : () -> Any? {

    /**
     * Reorders its arguments so state lands in first, scope in second and context in third, which
     * is the layout variant 7 casts.
     */
    constructor(scope: CoroutineScope, context: Context, state: State<*>) : this(state, scope, context, 7)

    override fun invoke(): Any? {

        when (variant) {
            0 -> {
                // This branch returns the forwarded result instead of falling through to Unit.
                return LazyListItemProviderKt.b(
                    first as State<*>,
                    second as LazyListState,
                    third as LazyItemScopeImpl
                )
            }

            1 -> {
                first as CoroutineScope
                third as Context
                // The launched job is not kept, so the action returns before the preference work
                // runs.
                first.launch(
                    block = PreferenceKeyTask(
                        third,
                        second as Preferences.Key<*>,
                        null
                    )
                )
            }

            2 -> {
                first as ItemRepository
                third as (() -> Any?)?
                val items = second as List<Item>
                // Each item is flagged as deleted, stamped with the current local time and written
                // back one at a time. The optional callback runs once after the loop, and with an
                // empty list only the callback runs.
                items.forEach {
                    it.setDeletedSC(true)
                    it.setDateDeleted(LocalDateTime.now())
                    first.updateItem(
                        it,
                        null
                    )
                }
                third?.invoke()
            }

            3 -> {
                val context = second as Context
                third as (() -> Any?)?
                val items = first as List<Item>
                val contentItems = items.filterIsInstance<ContentItem>()

                // Items without a web link drop out here, so links holds only non-null strings.
                val links: List<String> = contentItems.mapNotNull { it.getWebLink() }

                // Share links
                if(links.isNotEmpty())
                {
                    // When at least one link exists, all links go out as one newline-joined text,
                    // and local files are not looked up.
                    val shareIntent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, links.joinToString("\n"))
                    }
                    context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.ShareLabelLower_Label)))
                }
                // Share files
                else
                {
                    val files = mutableListOf<File>()
                    val articleItems = contentItems.filterIsInstance<ArticleItem>()

                    // Only articles with no web link and a non-empty type count as local files;
                    // the type is passed on to the file lookup.
                    val localArticleItems = articleItems.filter { it.getWebLink() == null && it.getType().isNotEmpty() }
                    localArticleItems.forEach {
                        // Each lookup is guarded on its own, so a failing article is logged and
                        // skipped while the rest continue.
                        try {
                            files += ArticleFiles.getArticleFile(context, it.getUuid(), it.getType())
                        } catch (e: Exception) {
                            Log.e("Share", e.message ?: "")
                        }
                    }

                    if(files.isNotEmpty()) {
                        // Files missing on disk are removed before conversion. A conversion that
                        // throws is logged and yields null, which mapNotNull drops.
                        val fileUris: List<Uri> = files.filter { it.exists() }.mapNotNull { file ->
                            try {
                                FileProvider.c(
                                    context,
                                    "${context.packageName}.fileprovider"
                                ).c(file)

                            } catch (e: Exception) {
                                Log.e("Share", e.message ?: "")
                                null
                            }
                        }

                        if (fileUris.isNotEmpty()) {
                            val shareIntent = if (fileUris.size == 1) {
                                // Use ACTION_SEND for one file
                                Intent(Intent.ACTION_SEND).apply {
                                    type = context.contentResolver.getType(fileUris[0]) ?: "*/*"
                                    putExtra(Intent.EXTRA_STREAM, fileUris[0])
                                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                }
                            } else {
                                // Use ACTION_SEND_MULTIPLE for multiple files
                                val clipData = ClipData.newUri(
                                    context.contentResolver,
                                    "shared_files",
                                    fileUris.first()
                                ).apply {
                                    // The ClipData ends up holding every URI: the first from
                                    // newUri and the rest added here. The read permission flag
                                    // then applies to all of them, not only the first.
                                    fileUris.drop(1).forEach { uri ->
                                        addItem(ClipData.Item(uri))
                                    }
                                }

                                Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                                    type = "*/*"
                                    putParcelableArrayListExtra(
                                        Intent.EXTRA_STREAM,
                                        ArrayList(fileUris)
                                    )
                                    this.clipData = clipData
                                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                }
                            }
                            // Nothing is started when every file was missing or failed to convert,
                            // and the callback below still runs.
                            context.startActivity(
                                Intent.createChooser(
                                    shareIntent,
                                    context.getString(R.string.ShareLabelLower_Label)
                                )
                            )
                        }
                    }
                }

                // Runs whether or not anything was shared.
                third?.invoke()
            }

            4 -> {
                first as ((Any?, Any?) -> Any?)?
                second as MenuEntry
                third as MutableState<Boolean>
                // The state becomes true only when the handler is present; the entry's own
                // onClick, if set, runs either way.
                if(first != null)
                    third.value = true
                second.onClick?.invoke()
            }

            5 -> {
                first as ItemsCategory
                second as ItemsContainer
                third as Item
                // Items viewed in the recycle category are erased; in any other category they go
                // through deleteItem instead.
                if(first == ItemsCategory.RECYCLE)
                    second.eraseItem(third)
                else
                    second.deleteItem(third)
            }

            6 -> {
                first as CoroutineScope
                first.launch(
                    block = MutableStateJob(
                        second as Context,
                        third as MutableState<*>,
                        null
                    )
                )
            }

            7 -> {
                second as CoroutineScope
                second.launch(
                    block = StateJob(
                        third as Context,
                        first as State<*>,
                        null
                    )
                )
            }

            else -> {
                first as CoroutineScope
                second as ItemsContainer
                third as MutableState<*>
                // Every variant number above 7 reaches this branch.
                first.launch(
                    block = s0_2(
                        second,
                        third,
                        null,
                        19
                    )
                )
            }

        }

        return Unit
    }

}
