package com.belnovo.brilatec.ui.helpers

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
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
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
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
    val pages = remember(file) { PdfPages(file) }
    DisposableEffect(pages) {
        onDispose { pages.close() }
    }
    val pageCount by produceState(0, pages) {
        value = pages.pageCount()
    }
    BoxWithConstraints(Modifier.fillMaxSize()) {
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
        Box(Modifier.fillMaxWidth().padding(horizontal = 8.dp).aspectRatio(210f / 297f).background(androidx.compose.ui.graphics.Color.White))
    }
}

/**
 * The PDF file opened with the platform renderer; it draws one page at a time, so the pages wait
 * for each other.
 */
private class PdfPages(private val file: File) {
    private val mutex = Mutex()
    private var descriptor: ParcelFileDescriptor? = null
    private var renderer: PdfRenderer? = null
    private var closed = false

    private fun open(): PdfRenderer {
        renderer?.let { return it }
        check(!closed) { "closed" }
        val fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        descriptor = fd
        return PdfRenderer(fd).also { renderer = it }
    }

    suspend fun pageCount(): Int = withContext(Dispatchers.IO) {
        mutex.withLock {
            try {
                open().pageCount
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
                open().openPage(index).use { page ->
                    val height = (width.toFloat() * page.height / page.width).toInt().coerceAtLeast(1)
                    val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height, Bitmap.Config.ARGB_8888)
                    bitmap.eraseColor(Color.WHITE)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    bitmap
                }
            } catch (e: Exception) {
                Log.e("PDFView", "Page", e)
                null
            }
        }
    }

    /** Closes the file once the page being drawn, if any, is done. */
    fun close() {
        CoroutineScope(Dispatchers.IO).launch {
            mutex.withLock {
                closed = true
                try {
                    renderer?.close()
                    descriptor?.close()
                } catch (e: Exception) {
                    Log.e("PDFView", "Close", e)
                }
                renderer = null
                descriptor = null
            }
        }
    }
}
