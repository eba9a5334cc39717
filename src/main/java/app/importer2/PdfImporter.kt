package app.importer2

import af.m0_2
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Log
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
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PdfImporter(
    val url: Uri,
    val mergeOnImport: Boolean,
    val documentName: String?,
    val importAction: ImportAction,
    val isScanned: Boolean,
    val context: Context,
    val activity: Activity?,
) : ArticleSource {
    @Throws(IOException::class)
    private fun collectBookmarks(
        bookmarkItem: nd.a_2,
        bookmarks: ArrayList<SpeechAction>,
        pdf: xc.b_2,
    ) {
        // Walks one level of the outline through its next-sibling links and recurses into each
        // item's children, collecting titled entries in document order.
        var current: nd.a_2? = bookmarkItem
        while (current != null) {
            val subitem: nd.a_2 = current
            var resources: m0_2? = null
            var targetPage: xc.c_2? = null

            // A direct destination is tried first; otherwise a GoTo action's destination is used,
            // and all other action types give no page.
            var destObject =
                fd.b_2.a(
                    subitem.Q().u0(tc.j_2.B0),
                )
            if (destObject == null) {
                val action = subitem.Q().u0(tc.j_2.p) as tc.d_2?
                val actionObject: kd.a_2? =
                    when (action?.B0(tc.j_2.U2)) {
                        "GoTo" -> kd.c_2(action)
                        "GoToR" -> kd.b_2(action)
                        "GoToE" -> kd.b_2(action)
                        "JavaScript" -> kd.b_2(action)
                        "Launch" -> kd.b_2(action)
                        "URI" -> kd.b_2(action)
                        "Named" -> kd.b_2(action)
                        "Sound" -> kd.b_2(action)
                        "Movie" -> kd.b_2(action)
                        "ImportData" -> kd.b_2(action)
                        "ResetForm" -> kd.b_2(action)
                        "Hide" -> kd.b_2(action)
                        "SubmitForm" -> kd.b_2(action)
                        "Thread" -> kd.b_2(action)
                        else -> null
                    }
                if (actionObject is kd.c_2) {
                    val t2 = fd.b_2.a(actionObject.l.u0(tc.j_2.p0))
                    destObject = t2
                }
            }
            if (destObject != null) {
                val destination: md.b_2? =
                    when (destObject) {
                        is md.a_2 -> {
                            // A named destination is looked up first in the catalog's name tree,
                            // then in the older catalog-level dictionary.
                            val namedC1 = destObject.m
                            val oc = pdf.a()
                            val catalog = oc.m as tc.d_2
                            val namesD = catalog.u0(tc.j_2.g2) as tc.d_2?
                            val t2 =
                                if (namesD != null) {
                                    ad.d_2(
                                        oc,
                                        namesD,
                                        3,
                                    )
                                } else {
                                    null
                                }
                            var dest: md.b_2? = null
                            if (t2 != null) {
                                // named destinations of the name tree, falling back to its parent node
                                val destsD =
                                    (t2.m as tc.d_2).u0(tc.j_2.C0) as tc.d_2?
                                        ?: ((t2.n as ad.d_2).m as tc.d_2).u0(tc.j_2.C0) as tc.d_2?
                                val dests = if (destsD != null) xc.a_2(destsD, 0) else null
                                if (dests != null) {
                                    dest =
                                        dests.c(
                                            when (namedC1) {
                                                is tc.q_2 -> namedC1.h0()
                                                is tc.j_2 -> namedC1.l
                                                else -> null
                                            },
                                        ) as md.b_2?
                                }
                            }
                            // Only reached when the name tree gave nothing, so the name tree wins
                            // when both define the same name.
                            if (dest == null) {
                                // legacy /Dests dictionary of the catalog
                                val dests0 = catalog.u0(tc.j_2.C0) as tc.d_2?
                                val t =
                                    if (dests0 != null) {
                                        ad.c_2(dests0, 4)
                                    } else {
                                        null
                                    }
                                if (t != null) {
                                    val namedDest =
                                        t.m.t0(
                                            when (namedC1) {
                                                is tc.q_2 -> namedC1.h0()
                                                is tc.j_2 -> namedC1.l
                                                else -> null
                                            },
                                        )

                                    val resolved =
                                        when (namedDest) {
                                            is tc.a_2 -> fd.b_2.a(namedDest)
                                            is tc.d_2 ->
                                                if (namedDest.l.containsKey(tc.j_2.p0)) fd.b_2.a(namedDest.u0(tc.j_2.p0)) else null
                                            else -> null
                                        }
                                    dest = resolved as md.b_2?
                                }
                            }
                            dest
                        }
                        is md.b_2 -> destObject
                        else -> throw IOException("Error: Unknown destination type $destObject")
                    }

                if (destination != null) {
                    val o =
                        if (destination.m.l.size > 0) destination.m.r0(0) else null
                    val pageDictionary = if (o is tc.d_2) o else null
                    if (pageDictionary != null) {
                        targetPage = xc.c_2(pageDictionary)
                    }

                    // When the first array element is a page number rather than a page dictionary,
                    // the number is treated as zero-based and looked up as pageNum + 1 in the page
                    // tree.
                    if (targetPage == null) {
                        val pageObject = if (destination.m.l.size > 0) destination.m.r0(0) else null
                        val pageNum =
                            if (pageObject is tc.l_2) {
                                pageObject.q0()
                            } else {
                                -1
                            }
                        if (pageNum != -1) {
                            val docHandler = pdf.a().h()
                            val pageRef = docHandler.c(pageNum + 1, docHandler.l, 0)
                            xc.e_2.g(pageRef)
                            resources = docHandler.m?.q
                            targetPage = xc.c_2(pageRef, resources)
                        }
                    }
                }
            }

            val title = subitem.Q().C0(tc.j_2.n3)
            // Untitled items and items whose page could not be resolved are skipped, but their
            // children are still visited.
            if (!title.isNullOrEmpty() && targetPage != null) {
                var pageNumber = -1

                val pageTree = pdf.a().h()
                val search = o7.di_2()
                // The page search starts at -1 and keeps that value when the page is absent from
                // the tree.
                search.a = -1
                search.c = targetPage.l
                val found = xc.e_2.b(search, pageTree.l)
                if (found) {
                    pageNumber = search.a
                }

                bookmarks.add(
                    SpeechAction(subitem.Q().C0(tc.j_2.n3), pageNumber),
                )
            }

            if (subitem.Q().r0(tc.j_2.W0) != null) {
                collectBookmarks(subitem.b(tc.j_2.W0), bookmarks, pdf)
            }
            current = subitem.b(tc.j_2.h2)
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
    ): Any? {
        // The generation is read before any slow work so that a newer import started during
        // parsing or OCR can be detected at the end.
        val itemState = itemsDb.importGeneration
        var chapterTexts: List<String?> = emptyList()
        var bookmarks1: List<SpeechAction> = emptyList()
        var pageCount: Int = 0
        var title: String? =
            Common.getDisplayName(context, url)
                ?: if (isScanned) context.getString(R.string.ScannedDocument) else "PDF document"
        var author: String? = null

        // Only content and file URIs can be read; any other scheme, or a resolver returning null,
        // fails before parsing starts.
        val iStream: InputStream =
            when (url.scheme) {
                "content" -> context.contentResolver.openInputStream(url)
                "file" -> FileInputStream(File(url.path!!))
                else -> null
            } ?: throw Exception("Couldn't open stream")

        // Everything that reads the PDF happens inside use, so the input stream is closed on
        // success, failure and abort alike.
        return iStream.use { inputStream ->

            val tempDir = File(context.cacheDir, "pdfbox_scratch")
            tempDir.mkdirs()
            val scratchFile =
                e2.e_2(67108864L, true).apply {
                    f = tempDir
                }

            // The parsed document is closed before text formatting and OCR run; only plain strings
            // and bookmarks leave this block.
            xc.b_2.p(inputStream, scratchFile).use { pdf ->
                try {
                    // Metadata is optional; the display name or the default title survives when
                    // the info dictionary lacks a title or cannot be read.
                    title = pdf.l().m.C0(tc.j_2.n3) ?: title
                    author = pdf.l().m.C0(tc.j_2.D)
                } catch (e: Exception) {
                    Log.e("PDF", e.message ?: "error")
                }

                val bookmarks = arrayListOf<SpeechAction>()
                val d2d = pdf.a().m as tc.d_2
                val outlines =
                    when (val item = d2d.u0(tc.j_2.u2)) {
                        is tc.d_2 -> nd.a_2(item)
                        else -> null
                    }
                outlines?.let { it.Q().I0(tc.j_2.u3, tc.j_2.u2.l) }

                // Outline parsing is best effort: a document with no outlines hits the null
                // assertion, and that, like any malformed outline, is only logged and the import
                // continues without bookmarks.
                try {
                    collectBookmarks(
                        outlines!!.b(tc.j_2.W0),
                        bookmarks,
                        pdf,
                    )
                } catch (e: Exception) {
                    Log.e("PDF", e.message ?: "error")
                }

                val totalPages = pdf.a().h().l.y0(tc.j_2.k0, null, 0)

                val availableProcessors = Runtime.getRuntime().availableProcessors()
                val chunks = (1..totalPages).chunked(totalPages / availableProcessors + 1)

                // pairs of page number and extracted page text
                val pageTexts =
                    withContext(Dispatchers.IO) {
                        readPageTexts(totalPages, pdf, textFormatter)
                    }

                // Page texts may come back out of order from parallel work, so they are sorted by
                // page number before becoming chapters.
                chapterTexts = pageTexts.sortedBy { it.first }.map { it.second }
                // Bookmarks whose page was not found keep page -1, and no page text carries that
                // number, so they are dropped here along with any pointing outside the extracted
                // pages.
                bookmarks1 =
                    bookmarks.filter { bookmark ->
                        pageTexts.any { bookmark.page == it.first }
                    }

                pageCount = pdf.a().h().l.y0(tc.j_2.k0, null, 0)
            }

            var textResult = textFormatter.buildPages(chapterTexts, bookmarks1)
            val textRaw = textResult.textRaw

            // pages without any letter or digit suggest a scanned document
            val emptyChapters =
                chapterTexts.filter {
                    // A null page, an empty page or one made only of spaces and symbols all count
                    // as empty.
                    it.isNullOrEmpty() || it.none { l -> l.isDigit() || l.isLetter() }
                }
            // OCR runs when the text layer is empty or more than 95% of pages hold no letter or
            // digit; 96 blank pages out of 100 trigger it, 95 do not. The pageCount check keeps
            // the division off zero.
            val needOCR = (pageCount > 0 && emptyChapters.size.toDouble() / pageCount > 0.95)
            if ((textRaw != null && textRaw.isEmpty() && pageCount > 0) || needOCR) {
                // Only runs longer than 10 pages count as long tasks; the same condition guards
                // the decrement below so the counter stays balanced.
                if (pageCount > 10) {
                    itemsDb.longTaskCountState.value = itemsDb.longTaskCount.value + 1
                }
                if (!isScanned) {
                    // For a PDF that turned out to need OCR, the stored default voice source
                    // setting is cleared; scanned imports leave it as is.
                    AppPrefs.clearMinusOneIntSetting(DefaultVoiceSource.preferenceKey(), context)
                }
                chapterTexts =
                    withContext(Dispatchers.IO) {
                        runOcr(
                            this@PdfImporter,
                            context,
                            url,
                        )
                    }
                textResult = textFormatter.buildPages(chapterTexts, bookmarks1)
                if (pageCount > 10) {
                    itemsDb.longTaskCountState.value = itemsDb.longTaskCount.value - 1
                }
            }

            // A later import bumps importGeneration, so a value above the one read at the start
            // means this run was superseded and its result is thrown away instead of saved.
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
            itemsService.saveImport(chapter, activity)
        }
    }
}
