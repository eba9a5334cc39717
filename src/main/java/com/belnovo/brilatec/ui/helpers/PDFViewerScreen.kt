/*
 * Shows a PDF in Compose as a lazy column of page bitmaps. PDFViewerScreen makes one PdfPages per
 * file and closes it when the screen leaves or the file changes. The page count comes from a
 * produceState that opens the document off the main thread, and each row asks for its own bitmap
 * at the list's pixel width. PdfPages opens the document on first use and runs opening, drawing
 * and closing under one mutex. After closing, opening throws; the callers log that and give 0 or
 * null.
 */
package com.belnovo.brilatec.ui.helpers

import android.graphics.Bitmap
import android.content.Context
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.io.MemoryUsageSetting
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.rendering.PDFRenderer
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/** Shows the pages of the PDF [file] one under the other, each drawn to the width of the list. */
@Composable
fun PDFViewerScreen(file: File) {
    val context = LocalContext.current
    // Keyed on the file, so another file gets a fresh PdfPages; the application context is kept so
    // the pages hold no activity.
    val pages = remember(file) { PdfPages(context.applicationContext, file) }
    // Keyed on the same object, so the old PdfPages is closed when the file changes as well as
    // when the screen goes.
    DisposableEffect(pages) {
        onDispose { pages.close() }
    }
    // Until the count is read the list has no rows; a file that fails to open keeps the count at
    // 0, so the list stays empty.
    val pageCount by produceState(0, pages) {
        value = pages.pageCount()
    }
    BoxWithConstraints(Modifier.fillMaxSize()) {
        // Pages are drawn at this pixel width, so a new width (a rotation, say) redraws every
        // visible page.
        val widthPx = with(LocalDensity.current) { maxWidth.roundToPx() }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            items((0 until pageCount).toList(), key = { it }) { index ->
                PdfPage(pages, index, widthPx)
            }
        }
    }
}

@Composable
private fun PdfPage(pages: PdfPages, index: Int, widthPx: Int) {
    // Keyed on the width too, so a resized list redraws the page; while the bitmap is null the
    // placeholder below shows.
    val bitmap by produceState<Bitmap?>(null, pages, index, widthPx) {
        value = pages.render(index, widthPx)
    }
    val page = bitmap
    if (page != null) {
        Image(
            bitmap = page.asImageBitmap(),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
            contentScale = ContentScale.FillWidth
        )
    } else {
        // A page not drawn yet keeps the place of an A4 page.
        Box(Modifier.fillMaxWidth().padding(horizontal = 8.dp).aspectRatio(210f / 297f).background(Color.White))
    }
}

/**
 * The PDF file opened with PdfBox-Android, whose renderer draws with android.graphics; one page is
 * drawn at a time, so the pages wait for each other.
 */
private class PdfPages(private val context: Context, private val file: File) {
    private val mutex = Mutex()
    private var document: PDDocument? = null
    private var renderer: PDFRenderer? = null
    private var closed = false

    private fun open(): PDFRenderer {
        // The document and renderer are set together, so a kept renderer means the document is
        // open.
        renderer?.let { return it }
        // After close this throws, and the callers catch it, so a late render never reopens the
        // file.
        check(!closed) { "closed" }
        PDFBoxResourceLoader.init(context)
        // Up to the given byte count stays in memory, and the rest goes to temporary files in the
        // cache folder.
        val pdf = PDDocument.load(file, MemoryUsageSetting.setupMixed(67108864L).setTempDir(context.cacheDir))
        document = pdf
        return PDFRenderer(pdf).also { renderer = it }
    }

    suspend fun pageCount(): Int = withContext(Dispatchers.IO) {
        mutex.withLock {
            try {
                open()
                document?.numberOfPages ?: 0
            } catch (e: Exception) {
                Log.e("PDFView", "Open", e)
                0
            }
        }
    }

    /** Page [index] drawn on white, [width] pixels wide. */
    suspend fun render(index: Int, width: Int): Bitmap? = withContext(Dispatchers.IO) {
        mutex.withLock {
            try {
                val pdfRenderer = open()
                // The crop box width is in PDF points, so the scale is pixels per point: 1080 px
                // over a 595-point page gives about 1.82. The coerceAtLeast(1) keeps the scale
                // above zero while the width is still 0. A missing page gives null, and the row
                // keeps its placeholder.
                val pageWidth = document?.getPage(index)?.cropBox?.width ?: return@withLock null
                pdfRenderer.renderImage(index, width.coerceAtLeast(1) / pageWidth)
            } catch (e: Exception) {
                Log.e("PDFView", "Page", e)
                null
            }
        }
    }

    /** Closes the file once the page being drawn, if any, is done. */
    fun close() {
        // A scope of its own, since the composition's scope is gone when this is called. Waiting
        // for the mutex lets a page being drawn finish first.
        CoroutineScope(Dispatchers.IO).launch {
            mutex.withLock {
                closed = true
                try {
                    document?.close()
                } catch (e: Exception) {
                    Log.e("PDFView", "Close", e)
                }
                // Clearing both makes a later open fail on the closed check instead of returning a
                // renderer over a closed document.
                document = null
                renderer = null
            }
        }
    }
}
