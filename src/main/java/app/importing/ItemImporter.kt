package app.importing

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.util.Log
import app.article.ArticleLoader
import app.article.TextFormatter
import app.article2.AbortException
import app.article2.CookieLoader
import app.brilatec.startup.AlertHost
import app.coroutines.ItemsViewState
import app.data.dao.HeadlineItemDao
import app.data.dao.LanguageCodeDao as Repository
import app.importer.ImportAction
import app.cytaren.SubmitCoroutine
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.helpers.AlertState

class ItemImporter(
    private val itemService: ItemsService,
    private val sectionContainer: ItemsViewState,
    internal val client: CookieLoader,
    private val webViewHandler: ArticleLoader,
    private val parserHelper: TextFormatter,
    private val repository: Repository?,
    private val fileStore: HeadlineItemDao?,
    private val scope: CoroutineScope?,
    val context: Context
) {
    fun addWebsite(
        url: String, unreadFolderName: String?
    ) {
        try {
            // With a null scope nothing is launched and the call does nothing.
            scope?.launch {
                try {
                //add the article
                val checkedUrl = client.addArticle(
                    url
                )
                //get the article
                val markdown = webViewHandler.getArticleAsMarkdown(checkedUrl)

                //analyse the markdown
                val sourceFile = ItemString(
                    markdown.html,
                    checkedUrl.toString(),
                    "${
                        markdown.title.replaceFirstChar {
                            it.uppercase()
                        }}.html"
                )

                // Same text and URL as the HTML source; only the content and the ".md" suffix
                // differ. A title "news" gives "News.md".
                val sourceMarkdown = ItemString(
                    markdown.markdown,
                    checkedUrl.toString(),
                    "${
                        markdown.title.replaceFirstChar {
                            it.uppercase()
                        }}.md"
                )

                try {

                    val input = parserHelper.parseFiles(
                        sourceFile,
                        sourceMarkdown,
                        null,
                        false,
                        context
                    )

                    // A null parse result skips item creation silently, with no alert shown.
                    if (input != null) {
                        repository?.createItem(
                            input, false,
                            unreadFolderName, fileStore, parserHelper, this
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A null exception message still produces an alert, with the fallback text
                    // "Error".
                    sectionContainer.setAlert(AlertState(message = e.localizedMessage ?: "Error"))
                }
                } catch (e: Exception) {
                    Log.e("InputService", "AddWebsite", e)
                    sectionContainer.setAlert(
                        if (e !is AbortException) AlertState(message = e.localizedMessage ?: "Error") else null
                    )
                }
            }
        } catch (e: Exception) {
            // Only failures thrown before the coroutine starts reach this handler; errors inside
            // the launched block are handled there.
            Log.e("InputService", "AddWebsite", e)
            // an aborted import clears the alert instead of showing one
            sectionContainer.setAlert(
                if (e !is AbortException) {
                    AlertState(message = e.localizedMessage ?: "Error")
                } else null
            )
        }
    }

    fun launchImport(
        items: List<ClipData.Item>,
        isBulkFolder: Boolean,
        folderName: String?,
        importAction: ImportAction,
        container: AlertHost?
    ) {
        // Does nothing when scope is null; the submit routine runs inside the launched coroutine.
        scope?.launch {
            SubmitCoroutine(
                items,
                this@ItemImporter,
                isBulkFolder,
                folderName,
                importAction, fileStore, repository, parserHelper, container,
            ).invoke()
        }
    }

    /**
     * The source is turned into an importer and run on the IO dispatcher; the suspend call returns
     * what importArticle returns.
     */
    public suspend fun importItem(
        importSource: ImportSource
    )=withContext(Dispatchers.IO){
         importSource.createItem(context)
            .importArticle(
                itemService,
                sectionContainer,
                this@ItemImporter,
                client, webViewHandler, parserHelper,
            )
    }

    /**
     * Imports a file the user picked or scanned into the folder shown in [container]; a failure
     * shows as an alert there. In the private mode's container the file is read and not kept.
     */
    suspend fun importFile(uri: Uri, isScan: Boolean, activity: Activity?, container: ItemsContainer) {
        val folder = container.targetFolderId
        val source = FileURL(
            uri, container.isPrivateMode, folder, ImportAction.ADD_TO_ARTICLES,
            deleteTemp = false, bulkImport = false, isScan = isScan, activity = activity
        )
        handleImportFlow(source, container) {}
    }

    /**
     * Runs one import and hands the article to [onResult]. A failure shows as an alert on [host],
     * except an aborted import, which clears it.
     */
    suspend fun handleImportFlow(source: ImportSource, host: AlertHost, onResult: (ArticleItem?) -> Unit) {
        try {
            onResult(importItem(source))
        } catch (e: Exception) {
            Log.e("InputService", "Import", e)
            host.setAlert(if (e !is AbortException) AlertState(message = e.localizedMessage ?: "Error") else null)
        }
    }
}
