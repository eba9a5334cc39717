/*
 * Renders PDF pages to bitmaps with Android's PdfRenderer. renderPage uses the view model's shared
 * renderer, opening model.pdfFile first if none is open. It scales one clamped page to fit 2048 px
 * and passes the bitmap to ViewModelTask.PageBitmap on the main dispatcher. renderThumbnail opens
 * its own descriptor and renderer for page 0 of a file and sizes the bitmap from the requested
 * size within a memory budget. It returns null on any failure and closes both in finally.
 */
package app.document

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.Log
import androidx.core.graphics.createBitmap
import app.tasks.viewmodel.ViewModelTask
import com.belnovo.brilatec.viewmodels.player.PdfViewModel
import java.io.File
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PdfRenderCoroutine {
    suspend fun renderPage(model: PdfViewModel, pageNumber: Int) {
        if (model.renderer == null) {
            model.pdfFile?.let { model.openPdf(it) }
        }
        // With no file, or if opening fails, the renderer stays null and nothing is rendered.
        val renderer = model.renderer ?: return

        // Needed before coerceIn: with zero pages the range 0..-1 is empty and coerceIn would
        // throw.
        if (renderer.pageCount <= 0) return
        // For example, page 7 of a 5-page document renders page 4, and -1 renders page 0.
        val page0 = pageNumber.coerceIn(0, renderer.pageCount - 1)

        try {
            renderer.openPage(page0).use { page ->
                val pgW = page.width.toFloat()
                val pgH = page.height.toFloat()

                // fit into 2048 px, never more than twice the page size
                val scale = min(
                    2048f / pgW,
                    min(
                        2048f / pgH,
                        2.0f
                    )
                )

                // Example: a 612×792 page gives 3.35, 2.59 and the 2.0 cap, so scale 2.0 and a
                // 1224×1584 bitmap. A 1500×3000 page gives 0.683, so 1024×2048.
                val bmpW = max(1, (pgW * scale).toInt())
                val bmpH = max(1, (pgH * scale).toInt())
                if (bmpW <= 0 || bmpH <= 0) return

                val bmp = createBitmap(bmpW, bmpH)
                // Null clip and transform render the whole page scaled to fill the bitmap. This
                // work runs on the caller's dispatcher.
                page.render(
                    bmp,
                    null,
                    null,
                    PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
                )

                // hand the bitmap to the view model on the main thread
                withContext(Dispatchers.Main) {
                    ViewModelTask.PageBitmap(model, bmp)()
                }
            }
        } catch (e: Exception) {
            // Failures are logged and swallowed, so no bitmap reaches the view model.
            Log.e("PDFView", "Page", e)
        }
    }

    suspend fun renderThumbnail(file: File, targetWidth: Int, targetHeight: Int): Bitmap? {
        // Declared outside try so finally can close whatever opened, even if the PdfRenderer
        // constructor throws.
        var pfd: ParcelFileDescriptor? = null
        var renderer: PdfRenderer? = null
        return try {
            pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            val pdfRenderer = PdfRenderer(pfd)
            renderer = pdfRenderer
            // Returning here still runs finally, closing both resources.
            if (pdfRenderer.pageCount <= 0) return null

            pdfRenderer.openPage(0).use { page ->
                // 1. Memory budget: 10% of the heap, at least 1 MB
                val maxMemory = Runtime.getRuntime().maxMemory()
                // Example: a 256 MB heap gives about 26.8 MB, so maxPixels is 6,710,886.
                val targetBytes = (maxMemory * 0.10).toLong().coerceAtLeast(1024 * 1024)

                // We aim for ARGB_8888, which is 4 bytes per pixel; at most 16M pixels
                val maxPixels = (targetBytes / 4).coerceAtMost(16_000_000L)

                // 2. Fit the requested size within 4096 px
                var scaleY = 4096f / targetHeight
                var scaleX = 4096f / targetWidth

                // Example: a request of 8000×2000 gives min(0.512, 2.048) = 0.512, so 4096×1024. A
                // zero side yields a 1-px dimension. The page's own aspect ratio is not used.
                var scale = min(scaleX, scaleY)

                // no upscaling
                if (scale > 1.0f) {
                    scale = 1.0f
                }

                // Calculate output dimensions from the requested size
                var outW = targetWidth * scale
                var outH = targetHeight * scale

                // 3. Memory Check
                val currentPixels = outW * outH
                if (currentPixels > maxPixels) {
                    // Example: 4096×4096 = 16,777,216 pixels against 6,710,886 gives a factor of
                    // sqrt(0.4) ≈ 0.632, so about 2590×2590.
                    val safeFactor = sqrt(maxPixels.toDouble() / currentPixels.toDouble()).toFloat()
                    outW *= safeFactor
                    outH *= safeFactor
                }

                // Create Bitmap
                val w = max(1, outW.toInt())
                val h = max(1, outH.toInt())

                val bmp = createBitmap(w, h)

                bmp.setHasAlpha(false)
                val canvas = Canvas(bmp)
                // Pre-filled white so parts the page leaves unpainted are not transparent.
                canvas.drawColor(android.graphics.Color.WHITE)

                page.render(
                    bmp,
                    null,
                    null,
                    PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
                )

                bmp
            }
        } catch (e: Throwable) {
            // Catches Throwable, so out-of-memory errors also end in null.
            Log.e("PdfRendererLoader", "Failed to render with PdfRenderer", e)
            null
        } finally {
            // failures while closing are ignored
            try {
                renderer?.close()
            } catch (ignored: Throwable) {
            }
            try {
                pfd?.close()
            } catch (ignored: Throwable) {
            }
        }
    }
}
