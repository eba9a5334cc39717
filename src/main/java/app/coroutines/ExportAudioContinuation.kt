/*
 * Joins the view model's temporary WAV files into one WAV. On API 31 and newer it may convert that
 * file to M4A. It then marks the export complete, or reports the error and closes.
 */
package app.coroutines

import android.os.Build
import android.util.Log
import app.article2.AbortException
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.util2.WaveConcatenator
import com.belnovo.brilatec.DataStoreProvider
import com.belnovo.brilatec.viewmodels.items.ExportAudioFilesViewModel
import ui.helpers.AlertState

@Suppress("DEPRECATION")
internal suspend fun ExportAudioFilesViewModel.exportAudio() {
    try {
        WaveConcatenator.concatWavFiles(tempFileWavUrl, tempFileUrls)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Compression is on when the preference is unset.
            if (AppPrefs.readBooleanPref(PreferenceKeys.compressAudio, true,
                    DataStoreProvider.getDataStore(context))) {
                try {
                    // If conversion fails, the error is only logged, the WAV path stays unchanged
                    // and the export still completes.
                    tempFileWavUrl = convertWavToM4a(context, tempFileWavUrl)
                } catch (e: Exception) { Log.e("MP3", "compress", e) }
            }
        }; isCompleted.value = true
    } catch (e: Exception) {
        // An AbortException clears the alert; any other error shows its localized message, or
        // "Error" when there is none.
        isWorking.value = false; setAlert(if (e is AbortException) null else AlertState(
            message = e.localizedMessage ?: "Error"
        ))
        close(false)
    } finally {
        isWorking.value = false
    }
}
