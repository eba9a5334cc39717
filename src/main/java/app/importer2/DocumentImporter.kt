/*
 * Turns a document picked by URI into a saved article, choosing one import path by the integer
 * kind given at construction. Container formats (docx, pptx, epub, odt) are first copied to a
 * temporary file and opened as zip archives. Their XML parts are parsed with pull or SAX parsers,
 * and the resulting text or chapters go to ItemsService or to ArticleSaver. The temporary file is
 * deleted on both success and failure, and any error is rethrown after cleanup. Stream-based
 * formats (rtf, image, markdown text, plain text) read the URI directly through the content
 * resolver.
 */
package app.importer2

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import android.util.Xml
import app.article.ArticleLoader
import app.article.HtmlTextConverter
import app.article.TextFormatter
import app.article2.CookieLoader
import app.coroutines.ItemsViewState
import app.importer.HtmlImporter as ArticleSaver
import app.importer.ImportAction
import app.importing.ArticleSource
import app.importing.ChapterResult
import app.importing.ItemImporter
import app.importing.ItemSource
import app.importing.ItemsService
import com.google.gson.Gson
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.R
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.Bookmark
import com.belnovo.brilatec.data.model.Comment
import com.belnovo.brilatec.data.model.Highlight
import com.belnovo.brilatec.data.model.ItemProperties
import errors.EpubFormatException
import handlers.CommentHandler
import handlers.ContainerHandler
import handlers.OpfHandler
import handlers.SlideTextHandler
import handlers.TocHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import office.OfficeTextReader
import com.rtfparserkit.parser.RtfStreamSource
import com.rtfparserkit.parser.standard.StandardRtfParser
import org.commonmark.parser.Parser
import org.commonmark.renderer.html.HtmlRenderer
import org.jsoup.Jsoup
import org.xml.sax.InputSource
import org.xmlpull.v1.XmlPullParser
import rtf.RtfTextCollector
import unnamed.ImageTextReader
import xmltext.XmlStrings
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.StringReader
import java.nio.ByteBuffer
import java.nio.charset.CodingErrorAction
import java.time.LocalDateTime
import java.util.UUID
import java.util.zip.ZipFile
import javax.xml.parsers.SAXParser
import javax.xml.parsers.SAXParserFactory

/**
 * Holds the document URI and import settings; kind selects the format handler in importArticle,
 * and saveResults, folder, importAction and activity are passed unchanged to whatever stores the
 * result.
 */
class DocumentImporter(
    val uri: Uri,
    val saveResults: Boolean,
    val folder: String?,
    val importAction: ImportAction,
    val context: Context,
    val activity: Activity?,
    val kind: Int
) : ArticleSource
{
    // Maps kind to a handler: 0 docx, 1 epub, 2 decoded text handed to ArticleSaver, 3 image, 4
    // markdown text, 5 odt, 6 pptx, 7 rtf; any other value stores the decoded text as a plain
    // "txt" article.
    override suspend fun importArticle(itemsService: ItemsService, itemsViewState: ItemsViewState, itemImporter: ItemImporter, cookieLoader: CookieLoader, articleLoader: ArticleLoader, textFormatter: TextFormatter): ArticleItem? {
        when (kind) {
            0 -> {
                return importDocx(itemsService, itemsViewState, itemImporter, cookieLoader, articleLoader, textFormatter)
            }
            1 -> {
                return importEpub(itemsService)
            }
            2 -> {
                // A second importer for the same URI is built only to call decodeText; its kind of
                // 8 and its other arguments do not affect that call.
                val importer = DocumentImporter(uri, false, null, ImportAction.ADD_TO_ARTICLES, context, null, 8)
                val text = importer.decodeText(itemsService.appContext)
                // The decoded string is ArticleSaver's content, and the caller's settings are
                // passed through, so saving follows that class's own import path.
                return ArticleSaver(itemsService.appContext, text, null, saveResults, folder, importAction, null, null, null, null, activity).importArticle(itemsService, itemsViewState, itemImporter, cookieLoader, articleLoader, textFormatter)
            }
            3 -> {
                return importImage(itemsService)
            }
            4 -> {
                return importText(itemsService, itemsViewState, itemImporter, cookieLoader, articleLoader, textFormatter)
            }
            5 -> {
                return importOdt(itemsService)
            }
            6 -> {
                return importPptx(itemsService, itemsViewState, itemImporter, cookieLoader, articleLoader, textFormatter)
            }
            7 -> {
                return importRtf(itemsService)
            }
            else -> {
                // This fallback uses the same charset detection as case 2, but the text goes
                // straight to ItemsService with type "txt" and source type 1.
                val text = decodeText(itemsService.appContext)
                return itemsService.importArticle(context, text, folder, saveResults, "txt", 1, importAction, uri, false, activity)
            }
        }
    }

    // Builds the relationship map, reads the body through OfficeTextReader, adds comment text to
    // the markers, and applies optional saved properties. It then saves a single-chapter article
    // and stores bookmarks, comments and highlights that point at that article.
    private suspend fun importDocx(itemsService: ItemsService, itemsViewState: ItemsViewState, itemImporter: ItemImporter, cookieLoader: CookieLoader, articleLoader: ArticleLoader, textFormatter: TextFormatter): ArticleItem? {
        val tempFile = Common.copyUriToTempFile(context, uri)
        val result = try {
            // Opening the zip reads its central directory from disk, so it runs on the IO
            // dispatcher.
            val zipFile = withContext(Dispatchers.IO) {
                ZipFile(tempFile)
            }
            // Maps each relationship Id to its Target and is given to OfficeTextReader; it keeps
            // document order.
            val hashMap = LinkedHashMap<String, String>()
            try {
                val text = Common.readZipEntryText(zipFile, "word/_rels/document.xml.rels")
                if (text != null) {
                    val newPullParser = Xml.newPullParser()
                    // The rels XML is sanitized before parsing, as every other XML part in this
                    // class is.
                    newPullParser.setInput(StringReader(XmlStrings.sanitize(text)))
                    var eventType = newPullParser.eventType
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG && newPullParser.name == "Relationship") {
                            val attributeValue = newPullParser.getAttributeValue(null, "Id")
                            val attributeValue2 = newPullParser.getAttributeValue(null, "Target")
                            // A Relationship element without both Id and Target is skipped rather
                            // than stored with a null.
                            if (attributeValue != null && attributeValue2 != null) {
                                hashMap[attributeValue] = attributeValue2
                            }
                        }
                        eventType = newPullParser.next()
                    }
                }
            } catch (e: Exception) {
                Log.e("Docx", "rels", e)
            }
            // Paragraphs are split on w:p, and comment ranges and bookmark starts are collected as
            // markers; there is no separate space tag here, unlike the odt call.
            val officeResult = OfficeTextReader.read(zipFile, "word/document.xml", "w:p", null, "w:commentRangeStart", "w:bookmarkStart", hashMap)
            val chapter = officeResult.chapter
            // A document whose body text is null or empty is treated as a failed import.
            if (chapter.text.isNullOrEmpty()) {
                throw Exception(context.getString(R.string.Error))
            }
            val markers = officeResult.markers
            // comments.xml is read only when the body produced markers, because CommentHandler
            // works on that same marker list, which is filtered below.
            if (markers.isNotEmpty()) {
                val text2 = Common.readZipEntryText(zipFile, "word/comments.xml")
                if (text2 != null) {
                    val commentsXml = XmlStrings.sanitize(text2)
                    try {
                        val newSAXParser = newSaxParser()
                        val handler = CommentHandler(officeResult.markers)
                        val reader = StringReader(commentsXml)
                        withContext(Dispatchers.IO) {
                            newSAXParser.parse(InputSource(reader), handler)
                        }
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
            }
            var props: ItemProperties? = null
            try {
                // Optional saved properties come from the customData/sc.json entry; a missing
                // entry or a Gson failure both leave props null.
                val text3 = Common.readZipEntryText(zipFile, "customData/sc.json")
                props = if (text3 != null) {
                    Gson().fromJson(text3, ItemProperties::class.java)
                } else {
                    null
                }
            } catch (e3: Exception) {
                Log.e("docx", e3.message ?: "")
                props = null
            }
            var title = props?.title
            // An empty or missing saved title falls back to the URI's display name, and to an
            // empty string if that is null too.
            if (title.isNullOrEmpty()) {
                title = Common.getDisplayName(context, uri)
            }
            val chapters = listOf(chapter)
            val type = props?.type ?: "docx"
            val sourceType = (props?.sourceType ?: 1).toShort()
            val language = props?.language
            val author = props?.author
            val webLink = props?.webLink
            val imagePath = props?.imagePath
            // The source URI is recorded only when no saved properties were found; with properties
            // present, their type, sourceType (default 1) and links are used instead.
            val importedUri = if (props == null) uri else null
            val source = ItemSource(chapters, true, saveResults, folder, type, sourceType, language, title ?: "", author, webLink, imagePath, importedUri, importAction, null)
            val article = itemsService.saveImport(source, activity)
            // The chapter index is 0 unless the saved chapter number is positive and below the
            // chapter count; the saved paragraph is copied onto the article whenever properties
            // exist.
            val chapterIndex = if (props != null) {
                article.paragraph = props.paragraph
                if (props.chapter > 0 && props.chapter < chapters.size) {
                    article.currentChapterId = chapters[props.chapter.toInt()].uuid
                    props.chapter
                } else {
                    0
                }
            } else {
                0
            }
            // markers with an empty comment text are skipped
            val markerList = markers.filter {
                val commentText = it.commentText
                commentText == null || commentText.isNotEmpty()
            }.toMutableList()
            // Markers with a null commentText become bookmarks; grouping by paragraph gives one
            // bookmark per paragraph, at the position of the group's first marker.
            val bookmarkGroups = markerList.filter { it.commentText == null }.groupBy { it.paragraph }
            for (group in bookmarkGroups.values) {
                val first = group.firstOrNull() ?: continue
                val bookmark = Bookmark(UUID.randomUUID().toString(), LocalDateTime.now(), first.paragraph, "Bookmark", article.uuid, article.currentChapterId, chapterIndex.toShort())
                // Bookmarks and comments are inserted only when saveResults is false; a failed
                // insert is logged and the loop goes on.
                if (!saveResults) {
                    try {
                        itemsService.bookmarkRepo.insertBookmark(bookmark)
                    } catch (e4: Exception) {
                        Log.e("docx", e4.message ?: "")
                    }
                }
            }
            // Comment markers are also grouped by paragraph, and their texts are joined with
            // newlines, so markers "A" and "B" in paragraph 3 give one comment "A\nB".
            val commentGroups = markerList.filter { it.commentText != null }.groupBy { it.paragraph }
            for (group in commentGroups.values) {
                // The non-null assertions hold because groupBy never yields an empty group and
                // this filter kept only markers with non-null commentText.
                val comment = Comment(UUID.randomUUID().toString(), LocalDateTime.now(), group.firstOrNull()!!.paragraph, "", article.uuid, article.currentChapterId, chapterIndex.toShort())
                group.forEachIndexed { index, marker ->
                    if (index > 0) {
                        comment.text = "${comment.text}\n"
                    }
                    comment.text = "${comment.text}${marker.commentText!!}"
                }
                if (!saveResults) {
                    try {
                        itemsService.commentRepo.insertComment(comment)
                    } catch (e5: Exception) {
                        Log.e("docx", e5.message ?: "")
                    }
                }
            }
            // Highlights are inserted whatever saveResults is; each one stores its start offset
            // and its length computed as end minus start.
            for (mark in officeResult.highlights) {
                val range = mark.range
                // The highlight length is narrowed to Short, so a length past 32767 wraps to a
                // negative value.
                val highlight = Highlight(UUID.randomUUID().toString(), LocalDateTime.now(), mark.paragraph, mark.text, (range.end - range.start).toShort(), range.start, article.uuid, article.currentChapterId, chapterIndex.toShort(), mark.position)
                try {
                    itemsService.highlightRepo.insertHighlight(highlight)
                } catch (e6: Exception) {
                    Log.e("docx", e6.message ?: "")
                }
            }
            // The article is the value of the try block, so the temp file is deleted below only on
            // success; the catch handles deletion on failure.
            article
        } catch (th: Throwable) {
            try {
                tempFile.delete()
            } catch (e8: Exception) {
                Log.e("docx", e8.message ?: "")
            }
            throw th
        }
        try {
            tempFile.delete()
        } catch (e7: Exception) {
            Log.e("docx", e7.message ?: "")
        }
        return result
    }

    // Collects the text of every zip entry whose name starts with ppt/slides/slide, in zip entry
    // order, and stores the joined text as a "pptx" article.
    private suspend fun importPptx(itemsService: ItemsService, itemsViewState: ItemsViewState, itemImporter: ItemImporter, cookieLoader: CookieLoader, articleLoader: ArticleLoader, textFormatter: TextFormatter): ArticleItem? {
        val tempFile = Common.copyUriToTempFile(context, uri)
        val article = try {
            val zipFile = ZipFile(tempFile)
            val builder = StringBuilder()
            // use closes the zip file once the slides are read, before the article is imported.
            zipFile.use {
                val slides = zipFile.entries().asSequence().filter { entry -> entry.name.startsWith("ppt/slides/slide") }
                for (entry in slides) {
                    zipFile.getInputStream(entry).use { inputStream ->
                        val text = inputStream.bufferedReader().readText()
                        // A slide that fails to parse is skipped and only its stack trace is
                        // printed; the remaining slides are still read.
                        try {
                            val newSAXParser = newSaxParser()
                            val handler = SlideTextHandler()
                            newSAXParser.parse(InputSource(StringReader(text)), handler)
                            // the most frequent slide language is looked up but not used
                            handler.languageCounts.entries.maxByOrNull { it.value }?.key?.substring(0, 2)
                            builder.append(handler.text.toString())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            // If no slide produced any text, the import fails with the generic error.
            if (builder.isEmpty()) {
                throw Exception(context.getString(R.string.Error))
            }
            itemsService.importArticle(context, builder.toString(), folder, saveResults, "pptx", 1, importAction, uri, false, activity)
        } catch (th: Throwable) {
            try {
                tempFile.delete()
            } catch (e3: Exception) {
                Log.e("docx", e3.message ?: "")
            }
            throw th
        }
        try {
            tempFile.delete()
        } catch (e2: Exception) {
            Log.e("docx", e2.message ?: "")
        }
        return article
    }

    // Follows container.xml to the OPF package, reads its manifest, spine and metadata, takes
    // chapter titles from the table of contents if there is one, and then converts each spine
    // document to text.
    private suspend fun importEpub(itemsService: ItemsService): ArticleItem? {
        val tempFile = Common.copyUriToTempFile(context, uri)
        val article = try {
            val zipFile = ZipFile(tempFile)
            // The first entry is read before anything else, so an archive that cannot be listed
            // fails with EpubFormatException.
            zipFile.entries().nextElement() ?: throw EpubFormatException("Epub zip compression error")
            val containerXml = Common.readZipEntryText(zipFile, "meta-inf/container.xml")
                ?: throw Exception(context.getString(R.string.Error))
            val containerHandler = ContainerHandler()
            newSaxParser().parse(InputSource(StringReader(XmlStrings.sanitize(containerXml))), containerHandler)
            // A container without a root file path cannot be imported.
            val rootFilePath = containerHandler.rootFilePath
                ?: throw Exception(context.getString(R.string.Error))
            val opfXml = Common.readZipEntryText(zipFile, rootFilePath)
                ?: throw Exception(context.getString(R.string.Error))
            // The OPF directory is the base for relative paths: "OEBPS/content.opf" gives "OEBPS",
            // and a root-level "content.opf" gives an empty string.
            val opfHandler = OpfHandler(rootFilePath.substringBeforeLast('/', ""))
            // The handler's text buffer, manifest and spine are set before parsing; spine is kept
            // as a local so its paths can be read after the parse.
            opfHandler.currentText = ""
            opfHandler.manifest = LinkedHashMap()
            val spine = ArrayList<String>()
            opfHandler.spine = spine
            newSaxParser().parse(InputSource(StringReader(XmlStrings.sanitize(opfXml))), opfHandler)
            // Title falls back from OPF metadata to the display name and then to "ePub".
            val title = opfHandler.title ?: (Common.getDisplayName(context, uri) ?: "ePub")
            var tocTitles: Map<String, String> = emptyMap()
            val tocPath = opfHandler.tocPath
            if (tocPath != null) {
                val tocXml = Common.readZipEntryText(zipFile, tocPath)
                if (tocXml != null) {
                    // The TOC handler resolves paths against the TOC file's own directory, and its
                    // titles map links spine paths to chapter titles.
                    val tocHandler = TocHandler(tocPath.substringBeforeLast('/', ""))
                    val titles = LinkedHashMap<String, String>()
                    tocHandler.titles = titles
                    tocHandler.navPoints = LinkedHashMap()
                    newSaxParser().parse(InputSource(StringReader(XmlStrings.sanitize(tocXml))), tocHandler)
                    tocTitles = titles
                }
            }
            val chapters = ArrayList<ChapterResult>()
            // The reading-speed factor is 15 divided by the language's syllables per word: a rate
            // of 12 gives 1.25, and a missing language defaults to "en" while a missing rate gives
            // a factor of 1.0.
            val rate = Common.syllablesPerWord[opfHandler.language ?: "en"]
            val speedFactor = 15.0 / (rate ?: 15.0)
            val extractor = HtmlTextConverter()
            for (path in spine) {
                val html = Common.readZipEntryText(zipFile, path)
                // Spine documents that are missing or no longer than 100 characters are never
                // converted.
                if (html != null && html.length > 100) {
                    val document = Jsoup.parse(html)
                    // The converter's return value is only checked for text that is non-empty
                    // after trimming; the chapter itself takes the converter's textBuffer and
                    // plainBuffer.
                    if (extractor.convertToText(document.body(), speedFactor, true, false, false, baseUrl = null).trim().toString().length > 0) {
                        val chapterTitle = tocTitles[path]
                        chapters.add(ChapterResult(text = extractor.textBuffer.toString(), textRaw = extractor.plainBuffer.toString(), title = chapterTitle))
                    }
                }
                chapters.add(ChapterResult())
            }
            // The epub is saved with type "epub", source type 1, the OPF language, author and
            // cover path, and the original URI.
            itemsService.saveImport(ItemSource(chapters, true, saveResults, folder, "epub", 1, opfHandler.language, title, opfHandler.author, null, opfHandler.coverImagePath, uri, importAction, null), activity)
        } catch (th: Throwable) {
            try {
                tempFile.delete()
            } catch (e3: Exception) {
                Log.e("epub", e3.message ?: "")
            }
            throw th
        }
        try {
            tempFile.delete()
        } catch (e2: Exception) {
            Log.e("epub", e2.message ?: "")
        }
        return article
    }

    // Reads content.xml with text:p as the paragraph tag and text:s as the space tag, with no
    // markers and an empty relationship map, and stores the text as an "odt" article.
    private suspend fun importOdt(itemsService: ItemsService): ArticleItem? {
        val tempFile = Common.copyUriToTempFile(context, uri)
        val article = try {
            // The zip file is opened inline and passed to OfficeTextReader; this method does not
            // close it.
            val text = OfficeTextReader.read(ZipFile(tempFile), "content.xml", "text:p", "text:s", null, null, emptyMap()).chapter.text
            if (text.isNullOrEmpty()) {
                throw Exception(context.getString(R.string.Error))
            }
            itemsService.importArticle(context, text, folder, saveResults, "odt", 1, importAction, uri, false, activity)
        } catch (th: Throwable) {
            try {
                tempFile.delete()
            } catch (e3: Exception) {
                Log.e("epub", e3.message ?: "")
            }
            throw th
        }
        try {
            tempFile.delete()
        } catch (e2: Exception) {
            Log.e("epub", e2.message ?: "")
        }
        return article
    }

    // Runs the RTF parser over the raw stream, with the collector gathering text, and stores the
    // trimmed result as an "rtf" article.
    private suspend fun importRtf(itemsService: ItemsService): ArticleItem? {
        val inputStream = context.contentResolver.openInputStream(uri)
            ?: throw Exception(context.getString(R.string.Error))
        val article = inputStream.use {
            val parser = StandardRtfParser()
            val collector = RtfTextCollector()
            parser.parse(RtfStreamSource(inputStream), collector)
            val text = collector.text.toString()
            val trimmedText = text.trim()
            itemsService.importArticle(context, trimmedText, folder, saveResults, "rtf", 1, importAction, uri, false, activity)
        }
        // A null result from ItemsService is turned into the generic error instead of being
        // returned.
        return article ?: throw Exception(context.getString(R.string.Error))
    }

    // Decodes the image to a bitmap, runs text recognition on it, and stores the recognized text
    // under the file's extension, or ".png" if there is none.
    private suspend fun importImage(itemsService: ItemsService): ArticleItem? {
        val inputStream = context.contentResolver.openInputStream(uri)
            ?: throw Exception(context.getString(R.string.Error))
        val article = inputStream.use {
            val bitmap = BitmapFactory.decodeStream(inputStream)
            val recognizedText = ImageTextReader(0).recognizeText(bitmap)
            val fileExtension = Common.getFileExtension(context, uri) ?: ".png"
            // The bitmap is recycled right after recognition, before the null check, so its memory
            // is freed on both paths.
            bitmap.recycle()
            if (recognizedText == null) {
                throw Exception(context.getString(R.string.Error))
            }
            itemsService.importArticle(context, recognizedText, folder, saveResults, fileExtension, 1, importAction, uri, false, activity)
        }
        return article ?: throw Exception(context.getString(R.string.Error))
    }

    // Reads the whole stream as text, renders it from Markdown to HTML with commonmark, and hands
    // the HTML to ArticleSaver with the caller's settings.
    private suspend fun importText(itemsService: ItemsService, itemsViewState: ItemsViewState, itemImporter: ItemImporter, cookieLoader: CookieLoader, articleLoader: ArticleLoader, textFormatter: TextFormatter): ArticleItem? {
        val inputStream = context.contentResolver.openInputStream(uri)
            ?: throw IllegalArgumentException("Cannot open URI: $uri")
        val text = inputStream.use {
            // InputStreamReader here uses the platform default charset, not the detection done in
            // decodeText.
            BufferedReader(InputStreamReader(inputStream)).use { reader -> reader.readText() }
        }
        val document = Parser.builder().build().parse(text)
        val html = HtmlRenderer.builder().build().render(document)
        val importer = ArticleSaver(context, html, null, saveResults, folder, importAction, null, null, null, null, activity)
        return importer.importArticle(itemsService, itemsViewState, itemImporter, cookieLoader, articleLoader, textFormatter)
    }

    // Charsets are tried in order and the first that decodes wins; the bytes are read once, so
    // every attempt decodes the whole input.
    fun decodeText(context: Context): String {
        val charsets = listOf(
            Charsets.UTF_8, Charsets.UTF_16, Charsets.UTF_16LE, Charsets.UTF_16BE, Charsets.UTF_32, Charsets.UTF_32LE, Charsets.UTF_32BE
        )
        val inputStream = context.contentResolver.openInputStream(uri) ?: throw Exception("Failed to load")
        inputStream.use {
            var text: String? = null
            val bytes = inputStream.readBytes()
            for (charset in charsets) {
                try {
                    // REPORT makes malformed or unmappable input throw rather than be replaced,
                    // and that exception moves the loop to the next charset.
                    text = charset.newDecoder().onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes)).toString()
                    break
                } catch (e2: Exception) {
                }
            }
            // Bytes that no charset decodes whole are read as UTF-8, malformed ones replaced.
            return text ?: String(bytes, Charsets.UTF_8)
        }
    }

    // Builds a fresh SAX parser for each XML part, so no parser state is carried between the
    // container, OPF, TOC, comment or slide parses.
    private fun newSaxParser(): SAXParser {
        val factory = SAXParserFactory.newInstance()
        // imported documents must not pull in external entities
        try {
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false)
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
        } catch (e: Exception) {
            // the parser does not support these features
        }
        return factory.newSAXParser()
    }
}
