package app.importer2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.util.Log
import unnamed.ImageTextReader

/**
 * Reads the pages of the PDF at [url] by text recognition, for documents without a text layer
 * (scans): each page is drawn at twice its size on white and recognized on the device. Gives one
 * text per page, in page order, null for a page where nothing was found.
 */
suspend fun runOcr(importer: PdfImporter, context: Context, url: Uri): List<String?> {
    val descriptor = context.contentResolver.openFileDescriptor(url, "r")
        ?: throw Exception("Couldn't open stream")
    val reader = ImageTextReader(0)
    return descriptor.use {
        PdfRenderer(descriptor).use { renderer ->
            (0 until renderer.pageCount).map { index ->
                renderer.openPage(index).use { page ->
                    val bitmap = Bitmap.createBitmap(page.width * 2, page.height * 2, Bitmap.Config.ARGB_8888)
                    try {
                        bitmap.eraseColor(Color.WHITE)
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        reader.recognizeText(bitmap)
                    } catch (e: Exception) {
                        Log.e("OCR", "${importer.url} page ${index + 1}: ${e.message}")
                        null
                    } finally {
                        bitmap.recycle()
                    }
                }
            }
        }
    }
}
