/*
 * Imports an article from a URL as an ArticleItem, picking the path from the response's MIME type.
 * HTML is run through the article text loader, and each extracted page is wrapped in a small HTML
 * document and passed to HtmlImporter. With collectAll it follows next-page links itself;
 * otherwise it posts the next page to the container. Known document types are written to the cache
 * directory and imported as files through the ItemImporter. If the fetch fails, the type is
 * unknown, or nothing can be extracted, the loader is tried once more with the bare URL; after
 * each fetch, a changed container generation raises AbortException.
 */
package app.importer

import android.app.Activity
import android.content.Context
import android.net.Uri
import app.article.ArticleLoader
import app.article.HtmlSource as HtmlRequest
import app.article.TextFormatter
import app.article.UrlSource as UrlRequest
import app.article2.AbortException
import app.article2.CookieLoader
import app.importing.ItemsService as ArticleBuilder
import app.importing.ArticleSource
import app.importing.FileURL as FileImportSource
import app.importing.ItemImporter
import app.cytaren.CytarenItem as Bookmark2
import app.coroutines.ItemsViewState as SectionContainer
import app.parser.NextPageEvent
import app.util.HtmlUtils
import app.web.LinkResolver
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.R
import com.belnovo.brilatec.data.model.ArticleItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.UUID

/**
 * Holds the request options, which are passed unchanged to HtmlImporter and to the file import
 * source.
 */
class ArticleImporter(
    val url: String,
    val keepOpen: Boolean,
    val title: String?,
    val importAction: ImportAction,
    val listener: Bookmark2?,
    val collectAll: Boolean,
    val context: Context,
    val activity: Activity?
) : ArticleSource {

    override suspend fun importArticle(
        builder: ArticleBuilder,
        container: SectionContainer,
        importer: ItemImporter,
        articleLoader: CookieLoader,
        articleTextLoader: ArticleLoader,
        textFormatter: TextFormatter
    ): ArticleItem {
        // A changed generation means a newer request replaced this one
        val generation = container.generation
        // Keeps the first fetch's failure so that, if the fallback also yields nothing, that
        // exception is rethrown at the end instead of the generic error.
        var ex: Exception? = null
        var needsFallback = false
        var response: Response? = null
        try {
            response = withContext(Dispatchers.IO) {
                articleLoader.fetch(url)
            }
        } catch (e: Exception) {
            ex = e
        }
        if (container.generation != generation) {
            throw AbortException("Error", 0)
        }
        if (response != null) {
            val body = response.body
            val mediaType = body?.contentType()
            // With no body or no content type, both parts are null and this becomes "null/null".
            // That string matches no branch below, so it takes the unknown-type fallback.
            val mime = mediaType?.type + "/" + mediaType?.subtype
            var content: String? = null
            // Reading the text consumes the body, so it is read only on the HTML path.
            if (mime.contains("text/html")) {
                content = Common.readResponseText(response)
            }
            // Feeds are rejected outright rather than retried through the URL fallback.
            if (mime.contains("application/rss+xml") || mime.contains("application/atom+xml")) {
                throw Exception(context.getString(R.string.Error))
            }
            if (mime.contains("text/html")) {
                if (!content.isNullOrEmpty()) {
                    val resolver = LinkResolver(1)
                    val items = ArrayList<ArticleItem>()
                    var pageHtml: String = content
                    var pageCount = 0
                    var found = false
                    while (true) {
                        // The fetched HTML is tried first; only if extraction fails on the first
                        // page is the article loaded again from the URL.
                        var result = articleTextLoader.fetchArticle(HtmlRequest(pageHtml))
                        // The URL retry happens only on the first page; a failure on a later page
                        // just ends the loop with the pages gathered so far.
                        if (result.isFailure && pageCount == 0) {
                            result = articleTextLoader.fetchArticle(UrlRequest(url))
                        }
                        if (container.generation != generation) {
                            throw AbortException("Error", 0)
                        }
                        // A failed extraction on the first page leaves found false, which leads to
                        // the fallback below.
                        val article = result.getOrNull() ?: break
                        val html = "<html><body><h1>${HtmlUtils.escape(article.title)}</h1>${article.content}</body></html>"
                        val item = HtmlImporter(
                            context, html, url, keepOpen, title, importAction,
                            article.byline, article.title, article.lang, listener, activity
                        ).importArticle(builder, container, importer, articleLoader, articleTextLoader, textFormatter)
                        found = true
                        items.add(item)
                        val nextPageUrl = article.nextPageUrl
                        // Without a next-page link the loop ends, and the first page's item is
                        // returned after it.
                        if (nextPageUrl == null) {
                            if (items.isEmpty()) {
                                return item
                            }
                            break
                        }
                        // Each next link is resolved against the original URL, not against the
                        // page it came from.
                        val pageUrl = resolver.resolve(nextPageUrl, url)
                        if (!collectAll) {
                            // Offer the next page to the UI instead of loading it here
                            val first = items.firstOrNull()
                            // Callers that have a listener, or that speak at once, get no
                            // next-page event.
                            if (first != null && listener == null && importAction != ImportAction.SPEAK_NOW) {
                                container.nextPage.postValue(NextPageEvent(first, pageUrl))
                            }
                            return item
                        }
                        // Worked numbers: the first page plus pages fetched while pageCount is 1
                        // through 50 gives at most 51 imported pages. The 51st increment breaks
                        // the loop.
                        pageCount++
                        // Follow at most 50 further pages
                        if (pageCount > 50) {
                            break
                        }
                        // Unlike the first fetch, an exception here is not caught and leaves
                        // importArticle.
                        val nextResponse = withContext(Dispatchers.IO) {
                            articleLoader.fetch(pageUrl)
                        }
                        pageHtml = Common.readResponseText(nextResponse)
                        if (pageHtml.isEmpty()) {
                            break
                        }
                    }
                    // Every page was imported through HtmlImporter, but only the first page's item
                    // is returned.
                    if (found) {
                        return items.firstOrNull() ?: throw Exception(context.getString(R.string.Error))
                    }
                }
                // Reached when the HTML was empty or the first page could not be extracted.
                needsFallback = true
            } else {
                // mime is built from type and subtype only, with no parameters such as charset, so
                // exact matches work here.
                val ext = when (mime) {
                    "application/epub+zip" -> "epub"
                    "application/vnd.oasis.opendocument.text" -> "odt"
                    "application/pdf" -> "pdf"
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation" -> "pptx"
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> "docx"
                    "text/rtf" -> "rtf"
                    "text/markdown" -> "md"
                    "text/plain" -> "txt"
                    else -> {
                        needsFallback = true
                        null
                    }
                }
                // The body can be read once: its bytes are kept for the check and the file.
                val data = if (ext != null) body?.bytes() else null
                if (ext != null && data != null && data.isNotEmpty()) {
                    val dir = context.cacheDir
                    // File(it).name drops any directory part of the last path segment. A missing
                    // or blank segment gets a random UUID name.
                    val fileName = Uri.parse(url).lastPathSegment?.let { File(it).name }?.ifBlank { null } ?: UUID.randomUUID().toString()
                    // The extension check ignores case. A segment "Paper.PDF" with ext "pdf" is
                    // kept as is, while "report" becomes "report.pdf".
                    val file = if (fileName.lowercase(Locale.ROOT).endsWith(ext.lowercase(Locale.ROOT))) {
                        File(dir, fileName)
                    } else {
                        File(dir, "$fileName.$ext")
                    }
                    // A write error is printed and yields no URI. Because needsFallback stays
                    // false for known types, the method then throws the generic error.
                    val fileUri = try {
                        FileOutputStream(file).use { fos ->
                            fos.write(data)
                        }
                        Uri.fromFile(file)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        null
                    }
                    if (fileUri != null) {
                        return saveUri(fileUri, importer)
                    }
                }
            }
        } else {
            needsFallback = true
        }
        // A known type with an empty body or a failed write does not reach this retry.
        if (needsFallback) {
            val result = articleTextLoader.fetchArticle(UrlRequest(url))
            if (container.generation != generation) {
                throw AbortException("Error", 0)
            }
            val article = result.getOrNull()
            if (article != null) {
                val html = "<html><body><h1>${HtmlUtils.escape(article.title)}</h1>${article.content}</body></html>"
                // Unlike the paging path, no listener is passed to this import.
                return HtmlImporter(
                    context, html, url, keepOpen, title, importAction,
                    article.byline, article.title, article.lang, null, activity
                ).importArticle(builder, container, importer, articleLoader, articleTextLoader, textFormatter)
            }
        }
        // ex is set only when the first fetch threw, so a response that led nowhere produces the
        // generic error.
        throw ex ?: Exception(context.getString(R.string.Error))
    }

    /**
     * Wraps the cached file's URI in a file import source; a null result from the importer becomes
     * the generic error.
     */
    private suspend fun saveUri(uri: Uri, importer: ItemImporter): ArticleItem {
        val source = FileImportSource(uri, keepOpen, title, importAction, true, false, false, activity)
        return importer.importItem(source) ?: throw Exception(context.getString(R.string.Error))
    }
}
