/*
 * Turns a PDF at a content or file Uri into a saved article item. The document is loaded with
 * pdfbox, and its title and author metadata are read. collectBookmarks walks the outline tree into
 * page-indexed SpeechAction entries. Page texts come from readPageTexts on the IO dispatcher and
 * are passed, with the bookmarks, to TextFormatter.buildPages. If nearly every page lacks letters
 * and digits, runOcr supplies the texts instead. A generation counter snapshot, taken at the
 * start, lets a newer import cancel this one just before the result goes to
 * ItemsService.saveImport.
 */
package app.importer2

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.datastore.preferences.core.Preferences
import app.article.ArticleLoader
import app.article.TextFormatter
import app.article2.AbortException
import app.article2.CookieLoader
import app.coroutines.ItemsViewState
import app.importer.ImportAction
import app.importing.ArticleSource
import app.importing.ItemImporter
import app.importing.ItemSource
import app.importing.ItemsService
import app.settings.AppPrefs
import app.settings.DefaultVoiceSource
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.R
import com.belnovo.brilatec.data.model.ArticleItem
import com.tom_roush.pdfbox.cos.COSArray
import com.tom_roush.pdfbox.cos.COSDictionary
import com.tom_roush.pdfbox.cos.COSName
import com.tom_roush.pdfbox.cos.COSNumber
import com.tom_roush.pdfbox.cos.COSString
import com.tom_roush.pdfbox.io.MemoryUsageSetting
import com.tom_roush.pdfbox.pdmodel.PDDestinationNameTreeNode
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDDocumentNameDestinationDictionary
import com.tom_roush.pdfbox.pdmodel.PDDocumentNameDictionary
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDAction
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionEmbeddedGoTo
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionGoTo
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionHide
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionImportData
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionJavaScript
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionLaunch
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionMovie
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionNamed
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionRemoteGoTo
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionResetForm
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionSound
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionSubmitForm
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionThread
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionURI
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * isScanned picks the fallback title, tags the source as "scan" rather than "pdf", and skips the
 * OCR-tip reset before OCR. activity is only passed on to saveImport.
 */
class PdfImporter(
    val url: Uri,
    val mergeOnImport: Boolean,
    val documentName: String?,
    val importAction: ImportAction,
    val isScanned: Boolean,
    val context: Context,
    val activity: Activity?,
) : ArticleSource {
    /**
     * Walks one outline level through nextSibling and recurses into each item's children before
     * moving to its next sibling, so bookmarks end up in document order. An item is added only
     * when it has a non-empty title and resolves to a page. An IOException from an unknown
     * destination type stops the whole walk, including the levels above it.
     */
    @Throws(IOException::class)
    private fun collectBookmarks(
        bookmarkItem: PDOutlineItem,
        bookmarks: ArrayList<SpeechAction>,
        pdf: PDDocument,
    ) {
        var current: PDOutlineItem? = bookmarkItem
        while (current != null) {
            val subitem: PDOutlineItem = current
            var targetPage: PDPage? = null

            // The item's own /Dest entry is preferred; the /A action is consulted only when that
            // yields nothing.
            var destObject =
                PDDestination.create(
                    subitem.cosObject.getDictionaryObject(COSName.DEST),
                )
            if (destObject == null) {
                val action = subitem.cosObject.getDictionaryObject(COSName.A) as COSDictionary?
                val actionObject: PDAction? =
                    when (action?.getNameAsString(COSName.S)) {
                        "GoTo" -> PDActionGoTo(action)
                        "GoToR" -> PDActionRemoteGoTo(action)
                        "GoToE" -> PDActionEmbeddedGoTo(action)
                        "JavaScript" -> PDActionJavaScript(action)
                        "Launch" -> PDActionLaunch(action)
                        "URI" -> PDActionURI(action)
                        "Named" -> PDActionNamed(action)
                        "Sound" -> PDActionSound(action)
                        "Movie" -> PDActionMovie(action)
                        "ImportData" -> PDActionImportData(action)
                        "ResetForm" -> PDActionResetForm(action)
                        "Hide" -> PDActionHide(action)
                        "SubmitForm" -> PDActionSubmitForm(action)
                        "Thread" -> PDActionThread(action)
                        else -> null
                    }
                // Of all the action kinds built above, only GoTo supplies a destination, taken
                // from its /D entry; every other kind leaves the item without a page.
                if (actionObject is PDActionGoTo) {
                    val t2 = PDDestination.create(actionObject.cosObject.getDictionaryObject(COSName.D))
                    destObject = t2
                }
            }
            if (destObject != null) {
                val destination: PDPageDestination? =
                    when (destObject) {
                        is PDNamedDestination -> {
                            // The raw name object, which may be a string or a name; the same key
                            // lookup is used in both name sources below.
                            val namedC1 = destObject.cosObject
                            val oc = pdf.documentCatalog
                            val catalog = oc.cosObject as COSDictionary
                            val namesD = catalog.getDictionaryObject(COSName.NAMES) as COSDictionary?
                            val t2 =
                                if (namesD != null) {
                                    PDDocumentNameDictionary(
                                        oc,
                                        namesD,
                                    )
                                } else {
                                    null
                                }
                            var dest: PDPageDestination? = null
                            if (t2 != null) {
                                // named destinations of the name tree, falling back to its parent node
                                val destsD =
                                    (t2.cosObject as COSDictionary).getDictionaryObject(COSName.DESTS) as COSDictionary?
                                        ?: (oc.cosObject as COSDictionary).getDictionaryObject(COSName.DESTS) as COSDictionary?
                                val dests = if (destsD != null) PDDestinationNameTreeNode(destsD) else null
                                if (dests != null) {
                                    dest =
                                        dests.getValue(
                                            when (namedC1) {
                                                is COSString -> namedC1.string
                                                is COSName -> namedC1.name
                                                else -> null
                                            },
                                        )
                                }
                            }
                            if (dest == null) {
                                // legacy /Dests dictionary of the catalog
                                val dests0 = catalog.getDictionaryObject(COSName.DESTS) as COSDictionary?
                                val t =
                                    if (dests0 != null) {
                                        PDDocumentNameDestinationDictionary(dests0)
                                    } else {
                                        null
                                    }
                                if (t != null) {
                                    val namedDest =
                                        t.cosObject.getDictionaryObject(
                                            when (namedC1) {
                                                is COSString -> namedC1.string
                                                is COSName -> namedC1.name
                                                else -> null
                                            },
                                        )

                                    // An entry in the catalog's /Dests dictionary is either a
                                    // destination array or a dictionary that wraps the array under
                                    // /D.
                                    val resolved =
                                        when (namedDest) {
                                            is COSArray -> PDDestination.create(namedDest)
                                            is COSDictionary ->
                                                if (namedDest.containsKey(COSName.D)) PDDestination.create(namedDest.getDictionaryObject(COSName.D)) else null
                                            else -> null
                                        }
                                    dest = resolved as PDPageDestination?
                                }
                            }
                            dest
                        }
                        is PDPageDestination -> destObject
                        else -> throw IOException("Error: Unknown destination type $destObject")
                    }

                if (destination != null) {
                    // Element 0 of a page destination array is either a page dictionary or an
                    // integer page index, so both forms are tried in turn.
                    val o =
                        if (destination.cosObject.size() > 0) destination.cosObject.getObject(0) else null
                    val pageDictionary = if (o is COSDictionary) o else null
                    if (pageDictionary != null) {
                        targetPage = PDPage(pageDictionary)
                    }

                    if (targetPage == null) {
                        val pageObject = if (destination.cosObject.size() > 0) destination.cosObject.getObject(0) else null
                        val pageNum =
                            if (pageObject is COSNumber) {
                                pageObject.intValue()
                            } else {
                                -1
                            }
                        // -1 marks a missing or non-numeric element, and then no page is looked
                        // up.
                        if (pageNum != -1) {
                            val docHandler = pdf.documentCatalog.pages
                            // The number is used as an index into the page tree. For example, 0
                            // gives the first page.
                            val pageRef = docHandler.get(pageNum)
                            targetPage = pageRef
                        }
                    }
                }
            }

            val title = subitem.title
            if (!title.isNullOrEmpty() && targetPage != null) {
                var pageNumber = -1

                val pageTree = pdf.documentCatalog.pages
                // The stored number is the zero-based index in the page tree. If the page is not
                // in the tree, the bookmark is still added, with -1.
                val found = pageTree.indexOf(targetPage)
                if (found != -1) {
                    pageNumber = found
                }

                bookmarks.add(
                    SpeechAction(subitem.title, pageNumber),
                )
            }

            // Recursion happens only when a /First child dictionary exists, so leaf items do not
            // descend.
            if (subitem.cosObject.getCOSDictionary(COSName.FIRST) != null) {
                collectBookmarks(subitem.firstChild, bookmarks, pdf)
            }
            current = subitem.nextSibling
        }
    }

    @Throws(IOException::class, AbortException::class)
    override suspend fun importArticle(
        itemsService: ItemsService,
        itemsDb: ItemsViewState,
        itemImporter: ItemImporter,
        cookieLoader: CookieLoader,
        articleLoader: ArticleLoader,
        textFormatter: TextFormatter,
    ): ArticleItem? {
        // Snapshot of the import generation. If the live value has grown by the end, a newer
        // import has started and this one aborts.
        val itemState = itemsDb.importGeneration
        var chapterTexts: List<String?> = emptyList()
        var bookmarks1: List<SpeechAction> = emptyList()
        var pageCount: Int = 0
        // Fallback chain for the title: the Uri's display name, then a label chosen by isScanned.
        // PDF metadata can still override it below.
        var title: String =
            Common.getDisplayName(context, url)
                ?: if (isScanned) context.getString(R.string.ScannedDocument) else "PDF document"
        var author: String? = null

        // Only the content and file schemes can be opened; any other scheme, or a null stream from
        // the resolver, throws.
        val iStream: InputStream =
            when (url.scheme) {
                "content" -> context.contentResolver.openInputStream(url)
                "file" -> FileInputStream(File(url.path!!))
                else -> null
            } ?: throw Exception("Couldn't open stream")

        // use closes the input stream after the document has been processed and the import saved,
        // including when an exception is thrown.
        return iStream.use { inputStream ->

            val tempDir = File(context.cacheDir, "pdfbox_scratch")
            tempDir.mkdirs()
            // Keeps up to 64 MiB of document data in memory and spills the rest to scratch files
            // in the cache subdirectory created above.
            val scratchFile =
                MemoryUsageSetting.setupMixed(67108864L).apply {
                    setTempDir(tempDir)
                }

            PDDocument.load(inputStream, scratchFile).use { pdf ->
                try {
                    // Metadata failures are only logged, so a PDF with unreadable info still
                    // imports under the fallback title.
                    title = pdf.documentInformation.title ?: title
                    author = pdf.documentInformation.author
                } catch (e: Exception) {
                    Log.e("PDF", e.message ?: "error")
                }

                val bookmarks = arrayListOf<SpeechAction>()
                val d2d = pdf.documentCatalog.cosObject as COSDictionary
                val outlines =
                    when (val item = d2d.getDictionaryObject(COSName.OUTLINES)) {
                        is COSDictionary -> PDDocumentOutline(item)
                        else -> null
                    }
                // Sets the outline dictionary's /Type to Outlines before the walk.
                outlines?.let { it.cosObject.setName(COSName.TYPE, COSName.OUTLINES.name) }

                // With no outline, the forced dereference throws; the catch logs it and the
                // bookmark list stays empty. The same happens when collectBookmarks fails part
                // way, keeping whatever it had already added.
                try {
                    collectBookmarks(
                        outlines!!.firstChild,
                        bookmarks,
                        pdf,
                    )
                } catch (e: Exception) {
                    Log.e("PDF", e.message ?: "error")
                }

                // Page count read from /Count of the page-tree root, defaulting to 0 when the
                // entry is absent.
                val totalPages = pdf.documentCatalog.pages.cosObject.getInt(COSName.COUNT, null, 0)

                val availableProcessors = Runtime.getRuntime().availableProcessors()
                val chunks = (1..totalPages).chunked(totalPages / availableProcessors + 1)

                // pairs of page number and extracted page text
                val pageTexts =
                    withContext(Dispatchers.IO) {
                        readPageTexts(totalPages, pdf, textFormatter)
                    }

                // Sorting by page number makes chapter order follow page order, independent of the
                // order in which readPageTexts returned its pairs.
                chapterTexts = pageTexts.sortedBy { it.first }.map { it.second }
                // Keeps only bookmarks whose page number equals a page number present in
                // pageTexts. A bookmark stored with -1 survives only if some page text carries
                // that number.
                bookmarks1 =
                    bookmarks.filter { bookmark ->
                        pageTexts.any { bookmark.page == it.first }
                    }

                // Read after extraction for the OCR checks below; it is the same /Count value as
                // totalPages.
                pageCount = pdf.documentCatalog.pages.cosObject.getInt(COSName.COUNT, null, 0)
            }

            var textResult = textFormatter.buildPages(chapterTexts, bookmarks1)
            val textRaw = textResult.textRaw

            // pages without any letter or digit suggest a scanned document
            val emptyChapters =
                chapterTexts.filter {
                    it.isNullOrEmpty() || it.none { l -> l.isDigit() || l.isLetter() }
                }
            // OCR is needed when more than 95% of pages are empty. With 100 pages, 96 empty gives
            // 0.96 and triggers OCR, while 95 empty gives exactly 0.95 and does not. Zero pages
            // never trigger it here.
            val needOCR = (pageCount > 0 && emptyChapters.size.toDouble() / pageCount > 0.95)
            // An empty raw text after formatting also triggers OCR, provided the document has
            // pages.
            if ((textRaw != null && textRaw.isEmpty() && pageCount > 0) || needOCR) {
                // Documents over 10 pages count as long tasks. The matching decrement sits in
                // finally, so the counter stays balanced even when OCR throws.
                if (pageCount > 10) {
                    itemsDb.longTaskCountState.value = itemsDb.longTaskCount.value + 1
                }
                try {
                    if (!isScanned) {
                        AppPrefs.clearMinusOneIntSetting(DefaultVoiceSource.getOcrTipKey() as Preferences.Key<Int>, context)
                    }
                    chapterTexts =
                        withContext(Dispatchers.IO) {
                            runOcr(
                                this@PdfImporter,
                                context,
                                url,
                            )
                        }
                    // Rebuilds the formatted pages from the OCR texts, reusing the bookmarks
                    // filtered against the extracted pages.
                    textResult = textFormatter.buildPages(chapterTexts, bookmarks1)
                } finally {
                    if (pageCount > 10) {
                        itemsDb.longTaskCountState.value = itemsDb.longTaskCount.value - 1
                    }
                }
            }

            // Cancellation is checked only here, after extraction and any OCR, so a superseded
            // import finishes its work but is never saved.
            val canceled = itemState < itemsDb.importGeneration
            if (canceled) {
                throw AbortException("Canceled")
            }
            val chapter =
                ItemSource(
                    listOf(textResult),
                    true,
                    mergeOnImport,
                    documentName,
                    if (isScanned) "scan" else "pdf",
                    1,
                    null,
                    title,
                    author,
                    null,
                    null,
                    url,
                    importAction,
                    null,
                )
            // Whatever saveImport returns becomes the imported ArticleItem, or null.
            itemsService.saveImport(chapter, activity)
        }
    }
}
