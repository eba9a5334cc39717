/*
 * Prepares a speech export for one article. It loads the full text, attaches a progress listener,
 * splits the text, and sets the voice, pitch and speech rate from stored preferences before
 * creating the WAV output file. Any failure other than cancellation clears the working flag, shows
 * an alert unless it is an abort, and closes the export. Cancellation is only printed.
 */
package app.coroutines

import app.article2.AbortException
import ui.helpers.AlertState
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.DataStoreProvider
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.viewmodels.items.ExportAudioFilesViewModel
import kotlinx.coroutines.CancellationException

suspend fun ExportAudioFilesViewModel.setupExportAudio(
	article: ArticleItem
) {
	try {
		fullText = itemService.getFullText(article)
		localTtsEngine?.tts?.setOnUtteranceProgressListener(
			ExportProgressListener(this)
		)
		lengths = splitText(article, fullText)
		// An index outside the voice list throws here and is handled by the outer catch.
		val selectedVoice = voices.value[voice.intValue]
		localTtsEngine?.tts?.setVoice(selectedVoice)

		var sPitch = AppPrefs.readDoublePref(
			key = PreferenceKeys.VOICE_PITCH,
			default = 0.0,
			DataStoreProvider.getDataStore(context)
		)
		// Export pitch falls back to voice pitch, then to 0.
		sPitch =
			AppPrefs.readDoublePref(
				key = PreferenceKeys.EXPORT_PITCH,
				default = sPitch,
				DataStoreProvider.getDataStore(context)
			)
		// Pitch is a percent offset: 20 gives (100 + 20) / 100 = 1.2.
		localTtsEngine?.tts?.setPitch((100 + sPitch.toFloat()) / 100)
		val rate =
			if (Common.isScreenReaderActive(context)) 1.4 else 1.1

		// Speed defaults chain: VOICE_SPEED, else STANDARD_SPEED, else 1.4 with a screen reader or
		// 1.1 without.
		val sRate = AppPrefs.readDoublePref(
			key = PreferenceKeys.STANDARD_SPEED,
			default = rate,
			DataStoreProvider.getDataStore(context)
		)
		val speechRate = AppPrefs.readDoublePref(
			key = PreferenceKeys.VOICE_SPEED,
			default = sRate,
			DataStoreProvider.getDataStore(context)
		)
		localTtsEngine?.tts?.setSpeechRate(speechRate.toFloat())

		try {
			tempFolder = getOrCreateTempMp3Directory(context).path
			tempFileWavUrl = "$tempFolder/${sanitizeFileName(article.title)}.wav"
			createWavFile()
		} catch (e: Exception) {
			isWorking.value = false
			// An AbortException closes without any alert.
			setAlert(if (e !is AbortException) AlertState(
				message = e.localizedMessage ?: "Error"
			) else null
			)
			close(false)
		}

	} catch (ce: CancellationException) {

		println(ce.message)


	} catch (e: Exception) {
		isWorking.value = false
		setAlert(if (e !is AbortException) AlertState(
			message = e.localizedMessage ?: "Error"
		) else null
		)
		close(false)
	}
}
