/*
 * Joins WAV files by reading each input's 44-byte header, requiring equal channels, sample rate
 * and bit depth, writing one new header with the summed data size, then appending each input's
 * bytes after its header. Any exception is logged and ends the merge early.
 */
package app.util2

import android.util.Log
import app.article2.WaveFormat
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

object WaveConcatenator {

    private const val TAG = "WaveIO"
    private const val HEADER_SIZE = 44

    fun concatWavFiles(outputPath: String, inputPaths: List<String>) {
        if (inputPaths.isEmpty()) {
            Log.e(TAG, "Empty list")
            return
        }

        val inputFiles = inputPaths.map { File(it) }
        val outFile = File(outputPath)

        try {
            val formats = inputFiles.map { readWavFormat(it) }
            val refFormat = formats.first()

            // Vérification stricte
            val isCompatible = formats.all {
                it.channels == refFormat.channels &&
                        it.sampleRate == refFormat.sampleRate &&
                        it.bitsPerSample == refFormat.bitsPerSample
            }

            // Nothing is written to the output when any input differs from the first.
            if (!isCompatible) {
                Log.e(TAG, "error_format_mismatch")
                return
            }

            val totalDataSize = formats.sumOf { it.dataSize }

            // No append flag, so an existing output is truncated before the header goes in.
            FileOutputStream(outFile, false).use { fos ->
                writeWavHeader(fos, totalDataSize, refFormat)
            }

            for (f in inputFiles) {
                BufferedInputStream(FileInputStream(f)).use { bis ->
                    bis.skip(HEADER_SIZE.toLong())
                    // Append mode puts each input's audio after the header and the earlier inputs.
                    BufferedOutputStream(FileOutputStream(outFile, true)).use { bos ->
                        bis.copyTo(bos, 4096)
                    }
                }
            }

        } catch (e: Exception) {
            Log.e(TAG, "e", e)
        }
    }

    // --- HELPERS ---

    fun readWavFormat(file: File): WaveFormat {
        FileInputStream(file).use { fis ->
            val buffer = ByteArray(HEADER_SIZE)
            if (fis.read(buffer) != HEADER_SIZE) throw IOException("Truncated WAV header")
            val bb = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN)

            // These are the canonical little-endian offsets: channels at 22, sample rate at 24,
            // bits per sample at 34, data size at 40.
            return WaveFormat(
                channels = bb.getShort(22),
                sampleRate = bb.getInt(24),
                bitsPerSample = bb.getShort(34),
                dataSize = bb.getInt(40)
            )
        }
    }

    fun writeWavHeader(out: FileOutputStream, dataSize: Int, fmt: WaveFormat) {
        val header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN)
        // For 2 channels of 16-bit audio at 44100 Hz, blockAlign is 2*16/8 = 4 and byteRate is
        // 44100*4 = 176400.
        val byteRate = fmt.sampleRate * (fmt.channels * fmt.bitsPerSample / 8)
        val blockAlign = fmt.channels * fmt.bitsPerSample / 8

        // The RIFF size counts the bytes after its own 8-byte tag and size field, which is 36
        // header bytes plus the data.
        header.put("RIFF".toByteArray())
            .putInt(36 + dataSize)
            .put("WAVE".toByteArray())
            .put("fmt ".toByteArray())
            .putInt(16)
            .putShort(1.toShort())
            .putShort(fmt.channels)
            .putInt(fmt.sampleRate)
            .putInt(byteRate)
            .putShort(blockAlign.toShort())
            .putShort(fmt.bitsPerSample)
            .put("data".toByteArray())
            .putInt(dataSize)

        // Places the header at the file's first byte.
        out.channel.position(0)
        out.write(header.array())
    }
}
