/*
 * Call openPdf before renderPage. renderPage passes this view model to PdfRenderCoroutine on the
 * IO dispatcher. clearPdf recycles the page bitmap and closes the renderer, so openPdf is needed
 * again before the next render.
 */
package com.belnovo.brilatec.viewmodels.player

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.document.PdfRenderCoroutine
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** A PDF shown a page at a time: the file, its renderer once opened, and the page rendered. */
class PdfViewModel : ViewModel() {
    val _pageBitmap = mutableStateOf<Bitmap?>(null)
    var pdfFile: File? = null
    var renderer: PdfRenderer? = null

    fun openPdf(file: File) {
        renderer = PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))
    }

    fun renderPage(page: Int) {
        viewModelScope.launch(Dispatchers.IO) { PdfRenderCoroutine().renderPage(this@PdfViewModel, page) }
    }

    fun clearPdf() {
        // The bitmap's memory is freed at once. The state is then set to null so nothing draws the
        // recycled bitmap.
        _pageBitmap.value?.recycle()
        _pageBitmap.value = null
        renderer?.close()
        renderer = null
    }
}
