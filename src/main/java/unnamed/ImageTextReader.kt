package unnamed

import android.graphics.Bitmap
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import kotlinx.coroutines.tasks.await

/**
 * Recognizes the text of an image on the device (ML Kit, Latin script), the image turned by
 * [rotationDegrees] first.
 */
class ImageTextReader(private val rotationDegrees: Int) {
    /** The text found in [bitmap], its blocks separated by blank lines; null when there is none. */
    suspend fun recognizeText(bitmap: Bitmap): String? {
        val recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
        try {
            val result = recognizer.process(InputImage.fromBitmap(bitmap, rotationDegrees)).await()
            return result.textBlocks.joinToString("\n\n") { it.text }.ifBlank { null }
        } finally {
            recognizer.close()
        }
    }
}
