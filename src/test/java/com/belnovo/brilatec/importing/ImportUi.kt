package com.belnovo.brilatec.importing

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import android.content.Intent
import android.content.ClipData
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.library.LibraryUi
import com.belnovo.brilatec.data.AppDatabase
import com.google.mlkit.common.sdkinternal.MlKitContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.performClick
import androidx.sqlite.db.SimpleSQLiteQuery
import app.importing.ItemsService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The app started from its launcher intent, its file chooser answered with files the test makes. */
abstract class ImportUi : LibraryUi() {
    /** What a document provider tells of the files of one folder: their names, sizes and types (their bytes come from [pick]). */
    class Picked : ContentProvider() {
        /**
         * Returning true lets the provider serve requests as soon as Robolectric creates it.
         */
        override fun onCreate() = true
        /**
         * The uri's last segment is the file name inside [dir]. A uri without a path segment
         * throws here.
         */
        private fun file(uri: Uri) = File(dir, uri.lastPathSegment!!)
        /**
         * The type is looked up by extension in [types]. An extension not in the map gives a null
         * type.
         */
        override fun getType(uri: Uri) = types[uri.lastPathSegment!!.substringAfterLast('.')]
        /**
         * The projection, selection and sort are ignored, and the cursor always has exactly one
         * row. File.length gives 0 for a file that was never picked.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf<Any?>(uri.lastPathSegment, file(uri).length())) }
        /**
         * The provider is read-only: inserts, updates and deletes change nothing.
         */
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<out String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    }

    /**
     * These are shared so the provider instance that Robolectric builds sees the same folder the
     * test writes into.
     */
    companion object {
        lateinit var dir: File
        val types = mapOf(
            "pdf" to "application/pdf", "txt" to "text/plain", "md" to "text/markdown", "rtf" to "application/rtf",
            "html" to "text/html", "png" to "image/png", "epub" to "application/epub+zip",
            "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "odt" to "application/vnd.oasis.opendocument.text",
        )
    }

    @Before
    fun chooser() {
        // A device starts the manifest's content providers with the app (ML Kit's among them);
        // Robolectric only when one is first asked for, and ML Kit's context outlives each test's app.
        if (runCatching { MlKitContext.getInstance() }.isFailure) {
            // Asking for a client makes Robolectric create ML Kit's provider, and creating it is
            // what initialises ML Kit. The client is closed at once because nothing else is asked
            // of it.
            app.contentResolver.acquireContentProviderClient("${app.packageName}.mlkitinitprovider")!!.close()
        }
        dir = File(app.cacheDir, "picked").apply { mkdirs() }
        // The authority "picked" must match the host of the uris that [pick] builds.
        Robolectric.setupContentProvider(Picked::class.java, "picked")
    }

    /** A file named [name] for the chooser to hand out. */
    fun pick(name: String, bytes: ByteArray): Uri {
        // A second pick of the same name overwrites the earlier bytes.
        val file = File(dir, name).apply { writeBytes(bytes) }
        // The supplier opens the file anew on every request, so the import may read it more than
        // once.
        return Uri.parse("content://picked/$name").also { shadowOf(app.contentResolver).registerInputStreamSupplier(it) { file.inputStream() } }
    }

    /** A zip archive of these named texts, as office documents and ePubs are. */
    fun zip(vararg entries: Pair<String, String>): ByteArray = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { zip -> entries.forEach { (name, text) -> zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray()) } }
    }.toByteArray()

    /** Opens the add sheet's open row and answers the chooser with [uris]; for several, the row's menu is set to several files first. */
    fun open(vararg uris: Uri) {
        addSheet("Open")
        // More than one uri needs the several-files mode first; otherwise the chooser answer would
        // carry only one.
        if (uris.size > 1) {
            // the sheet's menu button on the open row (the top bar has one too)
            val menu = hasContentDescription("More") and hasAnyAncestor(isDialog())
            waitUntil { compose.onAllNodes(menu).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(menu).performClick()
            tap("Several files")
        }
        tap("Open")
        // At least one uri is required: with none, uris[0] throws.
        scenario.onActivity { activity ->
            val asked = shadowOf(activity).nextStartedActivityForResult
            val answer = if (uris.size == 1) Intent().setData(uris[0]) else Intent().apply {
                // The first uri starts the clip and the rest follow in order, as a multi-file
                // chooser returns them.
                clipData = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
            }
            shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, answer)
        }
    }

    /** Waits for [text] as long as text recognition may take on a busy machine. */
    fun waitLong(text: String) = compose.waitUntil(60_000) { shown(text) }

    /** The stored article titled [title], waiting for the import to save it. */
    fun imported(title: String): ArticleItem {
        // The import saves in the background, so the query is repeated until the row appears or 30
        // seconds pass.
        compose.waitUntil(30_000) { titled(title) != null }
        return titled(title)!!
    }

    private fun titled(title: String) = runBlocking {
        // Only the flow's first emission is read. When no article has the title, the result is
        // null.
        articles.observeArticlesRaw(SimpleSQLiteQuery("SELECT * FROM articles WHERE title = ?", arrayOf(title))).first().firstOrNull()
    }

    /** The first column of [sql]'s rows. */
    fun column(sql: String, vararg args: Any): List<String> =
        (app.component.appDatabase.get() as AppDatabase).openHelper.readableDatabase.query(sql, args).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }

    /** The texts of the article's chapters, as the player reads them. */
    fun text(article: ArticleItem) = runBlocking { (app.component.delegate.get() as ItemsService).getFullText(article) }
}
