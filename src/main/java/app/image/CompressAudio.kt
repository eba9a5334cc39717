/*
 * Re-encodes an audio file to AAC with the Media3 Transformer and returns the path of the result.
 * The coroutine suspends until the listener reports the end of the export. On success the source
 * file is deleted. If the export fails or gives an empty file, the original path is returned. The
 * model's isCompressing flag is raised at the start.
 */
package app.image

import android.content.Context
import android.media.MediaFormat
import android.net.Uri
import android.util.Log
import androidx.media3.common.MediaItem
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.Transformer
import app.media.CancellableListener
import com.belnovo.brilatec.viewmodels.items.ExportAudioFilesViewModel
import java.io.File
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun compressAudio(
    model: ExportAudioFilesViewModel,
    path: String,
    context: Context
): String {
    model.isCompressing.value = true
    val sourceFile = File(path)
    if (!sourceFile.exists()) return path

    val outDir = model.getOrCreateTempMp3Directory(context)
    // The millisecond clock in the name keeps the files from separate calls apart.
    val outFile = File(outDir, "speech_${System.currentTimeMillis()}.m4a")

    var result = path
    try {
        val mediaItem = MediaItem.fromUri(Uri.fromFile(sourceFile))
        val editedMediaItem = EditedMediaItem.Builder(mediaItem).build()

        val transformer = Transformer.Builder(context)
            .setAudioMimeType(MediaFormat.MIMETYPE_AUDIO_AAC)
            .build()

        // Suspends until the listener reports the end of the export.
        suspendCancellableCoroutine<Unit> { continuation ->
            val listener = CancellableListener(continuation)
            transformer.addListener(listener)

            transformer.start(editedMediaItem, outFile.absolutePath)

            // Cancelling the waiting coroutine also stops the running export.
            continuation.invokeOnCancellation {
                transformer.cancel()
            }
        }

        // Only a non-empty output replaces the source, so the caller never gets an empty file.
        if (outFile.exists() && outFile.length() > 0L) {
            sourceFile.delete()
            result = outFile.absolutePath
        }
    } catch (e: Throwable) {
        // Catches Throwable, so a cancelled export also lands here and the original path is
        // returned.
        Log.e("AudioConvert", "Media3 transform failed", e)
    } finally {
        model.isCompressing.value = false
    }

    return result
}
