/*
 * Loads an icon bitmap for one item inside a coroutine and hands the result back through the two
 * MutableState values the calling composable passes in. load chooses the path from kind. With kind
 * 0 the container renders the first page of the item's PDF file; any other kind reads the item's
 * zipped image and scales and crops it here. On success, each path puts the bitmap into
 * container.iconCache under item.uuid and then publishes it to bitmapState. A null result sets
 * failedState to true instead.
 */
package icons

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.Log
import android.util.Size
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import kotlinx.coroutines.delay

// kind 0 renders the first page of the item's PDF, any other kind uses the item's zipped image.
class PdfIconLoader(
    private val kind: Int,
    private val density: Density,
    private val context: Context,
    private val item: ArticleItem,
    private val container: ItemsContainer,
    private val iconSize: Pair<Dp, Dp>,
    private val bitmapState: MutableState<Bitmap?>,
    private val failedState: MutableState<Boolean>
) {
    suspend fun load() {
        if (kind == 0) {
            loadPdfFirstPage()
        } else {
            loadZippedIcon()
        }
    }

    private suspend fun loadPdfFirstPage() {
        // delay is cancellable, so a job cancelled within these 100 ms stops here without opening
        // the file.
        delay(100)
        try {
            // roundToPx rounds to whole pixels. For example, 44 dp at density 2.625 is 115.5 px,
            // which becomes 116.
            val targetWidth = with(density) { iconSize.first.roundToPx() }
            val targetHeight = with(density) { iconSize.second.roundToPx() }

            val pdfFile = Common.getOriginalFile(context, item.uuid, "pdf")

            val bitmap = container.loadPdfFirstPage(pdfFile, targetWidth, targetHeight)

            if (bitmap != null) {
                // The cache is written before the state, so the bitmap is already in iconCache
                // when the composable first sees it.
                container.iconCache.put(item.uuid, bitmap)
                bitmapState.value = bitmap
            } else {
                failedState.value = true
            }

        } catch (e: Exception) {
            // Any exception from the file lookup or the rendering counts as a failure and is
            // logged under the PDFIcon tag.
            failedState.value = true
            Log.e("PDFIcon", e.message ?: "")
        }
    }

    private suspend fun loadZippedIcon() {
        // This is a 150 ms cancellation point that runs before any image work.
        delay(150)

        val widthPx: Float = density.run { iconSize.first.toPx() }
        val heightPx: Float = density.run { iconSize.second.toPx() }
        // toPx keeps fractions and toInt truncates, so 115.5 px becomes 115 here, where the PDF
        // path would give 116.
        val targetSize = Size(widthPx.toInt(), heightPx.toInt())

        val original = Common.getZippedIcon(context, item)

        if (original != null) {
            // Scale so the image covers the target size, then crop its centre.
            val scaleX = targetSize.width / original.width.toFloat()
            val scaleY = targetSize.height / original.height.toFloat()
            // Taking the larger factor makes both scaled sides at least as large as the target.
            // For example, a target of 88x88 and an original of 200x100 give scaleX 0.44, scaleY
            // 0.88 and scale 0.88, which produces a 176x88 bitmap.
            val scale = maxOf(scaleX, scaleY)

            val matrix = Matrix().apply { postScale(scale, scale) }
            val scaled = Bitmap.createBitmap(original, 0, 0, original.width, original.height, matrix, true)

            // These offsets centre the crop. For the 176x88 example, x is (176-88)/2 = 44 and y is
            // 0, so the middle 88x88 is kept.
            val x = (scaled.width - targetSize.width) / 2
            val y = (scaled.height - targetSize.height) / 2
            val cropped = Bitmap.createBitmap(scaled, x, y, targetSize.width, targetSize.height)

            container.iconCache.put(item.uuid, cropped)
            bitmapState.value = cropped

        } else {
            // A null zipped image marks the load as failed and leaves bitmapState null.
            failedState.value = true
        }
    }
}
