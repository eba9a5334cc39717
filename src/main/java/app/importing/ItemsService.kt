package app.importing

import androidx.sqlite.db.SimpleSQLiteQuery
import kotlinx.coroutines.flow.first
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.Log
import app.article.TextFormatter
import app.coroutines.ItemsViewState
import app.cytaren.CytarenRepository
import app.data.dao.ArticleItemDao
import app.data.dao.ChapterCountDao
import app.data.dao.ChapterExistenceDao
import app.data.dao.FolderItemDao
import app.data.dao.HeadlineItemDao
import app.data.dao.RowExistenceDao
import app.data.dao.SettingsHolder
import app.document.PlayerDocument
import app.importer.ImportAction
import app.paragraph.storedParagraphs
import app.paragraph.TextChunker
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.Chapter
import com.belnovo.brilatec.data.model.FolderItem
import com.belnovo.brilatec.data.model.HeadlineItem
import com.belnovo.brilatec.data.model.Item
import dagger.Lazy
import java.io.File
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Writes the library's items: every change to an article, headline or folder row goes through
 * here, on the app scope, so it outlives the screen that asked for it.
 */
class ItemsService(
    val appContext: Context,
    val articleDao: ArticleItemDao,
    val headlineDao: HeadlineItemDao,
    val folderDao: FolderItemDao,
    val chapterRepo: ChapterCountDao,
    val bookmarkRepo: RowExistenceDao,
    val commentRepo: ChapterExistenceDao,
    val highlightRepo: SettingsHolder,
    private val scope: CoroutineScope,
    val textFormatter: TextFormatter,
    val itemsViewState: ItemsViewState,
    val cytarenRepository: Lazy<CytarenRepository>,
    val playerDocument: Lazy<PlayerDocument>,
) {
    /**
     * Saves the item's current values in its table; [callback] runs once the row is written.
     */
    fun updateItemAsync(item: Item, callback: (() -> Unit)?) {
        // The callback runs only after the row is written, so a failed write is logged and the
        // callback is skipped.
        scope.launch(Dispatchers.IO) {
            try {
                updateItem(item)
                callback?.invoke()
            } catch (e: Exception) {
                Log.e("ItemsService", "update", e)
            }
        }
    }

    /**
     * This suspends until the row is written. Callers that can't wait use updateItemAsync.
     */
    suspend fun updateItem(item: Item) {
        when (item) {
            is ArticleItem -> articleDao.updateArticle(item)
            is HeadlineItem -> headlineDao.updateHeadline(item)
            is FolderItem -> folderDao.update(item)
        }
    }

    /**
     * Adds a new item; [callback] runs once its row exists.
     */
    fun createItem(item: Item, callback: () -> Unit) {
        // As with updates, a failed insert is only logged, and the callback never runs.
        scope.launch(Dispatchers.IO) {
            try {
                when (item) {
                    is ArticleItem -> articleDao.insertArticle(item)
                    is HeadlineItem -> headlineDao.insertHeadline(item)
                    is FolderItem -> folderDao.insert(item)
                }
                callback()
            } catch (e: Exception) {
                Log.e("ItemsService", "create", e)
            }
        }
    }

    /**
     * Erases the item for good: its row, for an article its chapters with their texts and its
     * original file, and for a folder everything it holds, erased the same way. An article of the
     * read-later service is deleted there too, as archive and star are sent, unless [unlink] is
     * false (the service is being disconnected).
     */
    fun deleteItem(item: Item, unlink: Boolean = true) {
        // The read-later deletion is asked for on the calling thread before the local erase
        // starts. It is not undone if the erase then fails.
        if (unlink) (item as? ArticleItem)?.foreignID?.let { cytarenRepository.get().delete(it) }
        scope.launch(Dispatchers.IO) {
            try {
                eraseItem(item)
            } catch (e: Exception) {
                Log.e("ItemsService", "delete", e)
            }
        }
    }

    private suspend fun eraseItem(item: Item) {
        when (item) {
            is ArticleItem -> {
                // Each chapter's file goes before its row, and the article row goes last. An erase
                // cut short therefore leaves an article row that still lists what remains.
                for (chapter in chapterRepo.getChapters(item.uuid)) {
                    Common.getChapterZipFile(appContext, chapter.uuid).delete()
                    chapterRepo.deleteChapter(chapter)
                }
                // This is the copy saveImport made under the article's uuid. It need not exist.
                File(File(appContext.noBackupFilesDir, "Originals"), item.uuid).deleteRecursively()
                articleDao.deleteArticle(item)
            }
            is HeadlineItem -> headlineDao.deleteHeadline(item)
            is FolderItem -> {
                // Contents are erased before the folder row. Sub-folders recurse, so the depth is
                // that of the nesting.
                articleDao.getArticlesInFolder(item.uuid).forEach { eraseItem(it) }
                headlineDao.getHeadlinesInFolder(item.uuid).forEach { eraseItem(it) }
                folderDao.getAllSubFolders(item.uuid).forEach { eraseItem(it) }
                folderDao.delete(item)
            }
        }
    }

    /** Erases the articles of the pseudo folder [folder], "cytaren": those linked to the read-later service. */
    suspend fun deleteArticles(folder: String) {
        // first() takes one snapshot of the query rather than following it. unlink = false keeps
        // the read-later service from being asked to delete them.
        articleDao.observeArticlesRaw(SimpleSQLiteQuery("SELECT * FROM articles WHERE foreign_id IS NOT NULL")).first()
            .forEach { deleteItem(it, unlink = false) }
    }

    /**
     * Saves an imported item as a new article: each chapter's text in its own file, the chapter
     * rows, a copy of the original file, and the article row; a private article gets no row, so
     * it isn't listed, and what it stored is erased when the private mode closes
     * ([deletePrivateItems]). Without a language the user's first reading language is taken.
     * [activity] is the screen the import was started from.
     */
    suspend fun saveImport(source: ItemSource, activity: Activity?): ArticleItem =
        withContext(Dispatchers.IO) {
            // This uuid names the article's originals directory and is every chapter row's parent.
            val uuid = UUID.randomUUID().toString()
            // Null chapters are dropped before numbering, so the order runs 0, 1, 2 without gaps.
            // A chapter without text is stored as empty, with length 0. The order is a Short, so
            // it wraps past 32767.
            val chapters = source.chapters.orEmpty().filterNotNull().mapIndexed { index, chapter ->
                val text = chapter.text ?: ""
                saveChapterText(text, chapter.uuid)
                Chapter(chapter.uuid, chapter.title ?: "", index.toShort(), text.length, uuid)
            }
            // Blank, "." or ".." would not name a file inside dir, so those fall back to
            // "<uuid>.<type>", e.g. "<uuid>.epub".
            source.originalUrl?.let { original ->
                val name = Common.getDisplayName(appContext, original)?.substringAfterLast('/')
                    ?.takeUnless { it.isBlank() || it == "." || it == ".." } ?: "$uuid.${source.type}"
                val dir = Common.ensureSubdirectory(
                    Common.ensureSubdirectory(appContext.noBackupFilesDir, "Originals"), uuid
                )
                // When the stream can't be opened, the copy is skipped and the article is still
                // saved.
                appContext.contentResolver.openInputStream(original)?.use { input ->
                    File(dir, name).outputStream().use { input.copyTo(it) }
                }
            }
            // Chapters of 1200 and 800 characters give lengthCharacters 2000. With no chapters,
            // currentChapterId is "".
            val article = ArticleItem(
                uuid = uuid,
                language = source.language ?: textFormatter.preferredLanguage(),
                title = source.title,
                author = source.author ?: "",
                imagePath = source.imagePath,
                webLink = source.webLink,
                parentFolderId = source.folder,
                isHtml = source.isHTML,
                lengthCharacters = chapters.sumOf { it.length },
                sourceType = source.sourceType,
                type = source.type,
                currentChapterId = chapters.firstOrNull()?.uuid ?: "",
                foreignID = source.foreignID?.bookmark_id?.toString(),
            )
            article.isPrivate = source.isPrivate
            // Chapter rows are written for private articles too. These are what deletePrivateItems
            // later erases.
            chapters.forEach { chapterRepo.insertChapter(it) }
            if (!source.isPrivate) {
                articleDao.insertArticle(article)
            } else {
                // The list has its own lock because imports run on IO threads.
                synchronized(privateItems) { privateItems.add(article) }
            }
            article
        }.also { playerDocument.get().onImported(it, source.importType) }

    /** The articles the private mode read, stored only while it is open. */
    private val privateItems = mutableListOf<ArticleItem>()

    /** Erases what the private mode's articles stored: their chapters, texts and original files. */
    fun deletePrivateItems() = synchronized(privateItems) {
        // deleteItem only launches the erases, so the list is cleared before they finish.
        privateItems.forEach { deleteItem(it) }
        privateItems.clear()
    }

    /**
     * Keeps a chapter's text in its zip file, as the one entry "text", replacing what was there.
     */
    fun saveChapterText(text: String, chapterId: String) {
        // outputStream() truncates the file, so any earlier entries are gone. The text is UTF-8
        // bytes.
        ZipOutputStream(Common.getChapterZipFile(appContext, chapterId).outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("text"))
            zip.write(text.toByteArray(Charsets.UTF_8))
            zip.closeEntry()
        }
    }

    /**
     * The first page of a PDF drawn on white, scaled to fit [targetWidth] x [targetHeight];
     * null when the file can't be read.
     */
    suspend fun loadPdfFirstPage(file: File, targetWidth: Int, targetHeight: Int): Bitmap? =
        withContext(Dispatchers.IO) {
            try {
                // The nested use blocks close page, renderer and descriptor in turn, also on the
                // early null return.
                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
                    PdfRenderer(descriptor).use { renderer ->
                        if (renderer.pageCount == 0) return@withContext null
                        renderer.openPage(0).use { page ->
                            val scale = minOf(
                                targetWidth.toFloat() / page.width,
                                targetHeight.toFloat() / page.height
                            )
                            // The smaller ratio keeps the whole page inside. A 600x800 page into
                            // 300x300 gives scale 0.375 and 225x300. coerceAtLeast(1) keeps
                            // createBitmap from getting a zero side.
                            val width = (page.width * scale).toInt().coerceAtLeast(1)
                            val height = (page.height * scale).toInt().coerceAtLeast(1)
                            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                            // A page without its own background would otherwise stay transparent.
                            bitmap.eraseColor(Color.WHITE)
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                            bitmap
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("ItemsService", "pdf", e)
                null
            }
        }

    /**
     * Saves a document read as plain [text] as a new article of one chapter: the file's name
     * (without its extension) is the title, else the text's first line. [type] is the file type,
     * [originalUrl] the file, kept as the original. Returns null when the text is empty.
     */
    suspend fun importArticle(
        context: Context,
        text: String,
        folder: String?,
        isPrivate: Boolean,
        type: String,
        sourceType: Int,
        importAction: ImportAction,
        originalUrl: Uri?,
        isHTML: Boolean,
        activity: Activity?,
    ): ArticleItem? {
        // The trimmed text is what's stored. Blank text creates no article.
        val body = text.trim()
        if (body.isEmpty()) return null
        // "notes.txt" gives "notes". For ".txt" the name is blank, so the first line is used: "##
        // Intro" gives "Intro", cut to 100 characters.
        val title = originalUrl?.let { Common.getDisplayName(context, it) }?.substringBeforeLast('.')?.ifBlank { null }
            ?: body.lineSequence().first().trimStart('#', ' ').trim().take(100)
        val source = ItemSource(
            chapters = listOf(ChapterResult(text = body, textRaw = text, title = null)),
            isHTML = isHTML,
            isPrivate = isPrivate,
            folder = folder,
            type = type,
            sourceType = sourceType.toShort(),
            language = null,
            title = title,
            author = null,
            webLink = null,
            imagePath = null,
            originalUrl = originalUrl,
            importType = importAction,
            foreignID = null,
        )
        return saveImport(source, activity)
    }

    /**
     * Makes all [items] favorites when none of them is one yet, otherwise takes the favorite mark
     * off all of them; articles of the read-later service are starred or unstarred there too.
     */
    fun toggleFavorites(items: List<Item>) {
        // If any item is already a favorite, all are unmarked. With 2 of 3 marked, all three end
        // up unmarked.
        val markAsFavorite = items.none { it.isFavorite }
        for (item in items) {
            item.isFavorite = markAsFavorite
            // Each row is written in its own launch. The read-later call is made whether or not
            // that write succeeds.
            updateItemAsync(item, null)
            if (item is ArticleItem) {
                item.foreignID?.let {
                    if (markAsFavorite) cytarenRepository.get().star(it) else cytarenRepository.get().unstar(it)
                }
            }
        }
    }

    /** The texts of the article's chapters in their order, one after the other, a line apart. */
    suspend fun getFullText(article: ArticleItem): String = withContext(Dispatchers.IO) {
        // A chapter without a file adds "" and still takes its line break. Chapters "a", missing,
        // "c" give "a\n\nc".
        chapterRepo.getChapters(article.uuid).joinToString("\n") { chapter ->
            val file = Common.getChapterZipFile(appContext, chapter.uuid)
            if (file.exists()) ZipFile(file).use { Common.readZipEntryText(it, "text") } ?: "" else ""
        }
    }

    /**
     * The paragraphs of the article's chapter [chapterId], as the player numbers them.
     */
    suspend fun parseChapterFile(article: ArticleItem, chapterId: String): List<TextChunker> = withContext(Dispatchers.IO) {
        // A missing file gives "", which yields no paragraphs.
        val file = Common.getChapterZipFile(appContext, chapterId)
        val text = if (file.exists()) ZipFile(file).use { Common.readZipEntryText(it, "text") } ?: "" else ""
        storedParagraphs(text, article.isHtml)
    }

    companion object {
        /** Which way items move: up toward "now speaking", down toward the library. */
        enum class Direction { UP, DOWN }
    }
}
