package app.importer2

import android.content.Context
import android.net.Uri
import android.util.Log
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.rendering.ImageType
import com.tom_roush.pdfbox.rendering.PDFRenderer
import unnamed.ImageTextReader

/**
 * Reads the pages of the PDF at [url] by text recognition, for documents without a text layer
 * (scans): each page is drawn (by PdfBox, as the PDF viewer draws them) at twice its size on white
 * and recognized on the device. Gives one text per page, in page order, null for a page where
 * nothing was found.
 */
suspend fun runOcr(importer: PdfImporter, context: Context, url: Uri): List<String?> {
    val stream = context.contentResolver.openInputStream(url) ?: throw Exception("Couldn't open stream")
    val reader = ImageTextReader(0)
    // PdfBox's resource loader must be set up before the document is loaded.
    PDFBoxResourceLoader.init(context)
    return stream.use {
        PDDocument.load(stream).use { pdf ->
            val renderer = PDFRenderer(pdf)
            (0 until pdf.numberOfPages).map { index ->
                try {
                    // Scale 2 doubles each side in pixels, so a 612×792-point page becomes
                    // 1224×1584.
                    val bitmap = renderer.renderImage(index, 2f, ImageType.RGB)
                    try {
                        reader.recognizeText(bitmap)
                    } finally {
                        // The bitmap is recycled even when recognition throws, so each page's
                        // bitmap is freed before the next page is drawn.
                        bitmap.recycle()
                    }
                } catch (e: Exception) {
                    // A failed page is logged with its one-based number and yields null, and the
                    // remaining pages still run.
                    Log.e("OCR", "${importer.url} page ${index + 1}: ${e.message}")
                    null
                }
            }
        }
    }
}
