package com.belnovo.brilatec.viewmodels.items

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import android.util.Log
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.article2.AbortException
import app.brilatec.startup.AlertHost
import app.coroutines.ExportAudioCleanup
import app.coroutines.setupExportAudio
import app.cytaren.SCEngineInfo as EngineInfo
import app.document.PlayerDocument
import app.image.compressAudio
import app.importing.ItemsService
import app.tts.TtsManager
import com.belnovo.brilatec.data.model.ArticleItem
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream
import java.text.BreakIterator
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.helpers.AlertState
import ui.itemsscreen.sheets.SelectEngineRoutine
import ui.itemsscreen.sheets.SelectVoiceRoutine

/**
 * Speaks an article into an audio file: the text is cut into parts the engine accepts, each part
 * is synthesized into a WAV file, the parts are joined into one WAV (compressed to M4A when the
 * setting asks for it) and the result is copied to the document the user picks.
 */
class ExportAudioFilesViewModel @Inject constructor(
    @param:ApplicationContext
    val context: Context,
    val appScope: CoroutineScope,
    val document: PlayerDocument,
    val itemService: ItemsService,
) : ViewModel(), AlertHost {

    override val alert: MutableState<AlertState?> = mutableStateOf(null)

    override fun setAlert(value: AlertState?) {
        alert.value = value
    }

    /** The engine the export speaks with; a new one is made each time the sheet loads engines. */
    var localTtsEngine: TtsManager? = null

    val engines: MutableState<List<EngineInfo>> = mutableStateOf(emptyList())
    val selectedEngineIndex: MutableIntState = mutableIntStateOf(0)

    /** The offline voices of the engine in the article's language. */
    val voices: MutableState<List<Voice>> = mutableStateOf(emptyList())
    val selectedVoiceIndex: MutableIntState = mutableIntStateOf(0)
    /**
     * Another name for selectedVoiceIndex. Both are the same state.
     */
    val voice: MutableIntState get() = selectedVoiceIndex

    val isWorking: MutableState<Boolean> = mutableStateOf(false)
    val isCompressing: MutableState<Boolean> = mutableStateOf(false)
    val isCompleted: MutableState<Boolean> = mutableStateOf(false)
    /** The share of the parts synthesized so far, 0 to 1. */
    val progress: MutableFloatState = mutableFloatStateOf(0f)

    var fullText: String = ""
    /** The parts of the text, each spoken into a file of its own. */
    var lengths: List<String> = emptyList()
    var tempFolder: String = ""
    /** The joined WAV file, or the compressed file once it is made. */
    var tempFileWavUrl: String = ""
    /** The part files, in the order of the parts. */
    val tempFileUrls: MutableList<String> = mutableListOf()
    /** The file the part being queued is synthesized into, and its utterance id. */
    var file: File = File("")
    var currentUtteranceID: String = ""

    private var exportJob: Job? = null

    fun loadEngines(item: ArticleItem) {
        viewModelScope.launch {
            app.coroutines.loadEngines(this@ExportAudioFilesViewModel, item)
        }
    }

    /** Lists the engine's voices for the item's language. */
    suspend fun getVoices(item: ArticleItem) {
        app.coroutines.selectVoice(this, item)
    }

    /** Starts the engine chosen in the picker, then lists its voices. */
    suspend fun setEngine(item: ArticleItem) {
        val engine = localTtsEngine ?: return
        // selectedEngineIndex must be within engines. The identifier picks the engine to start.
        val identifier = engines.value[selectedEngineIndex.intValue].identifier
        engine.checkAvailable(true, identifier)
        getVoices(item)
    }

    /**
     * Selects the voice with the given name. A match at index 0 and no match both give 0, since
     * only positive indexes are kept.
     */
    fun selectVoice(voiceName: String?) {
        voice.intValue = voices.value.indexOfFirst { it.name == voiceName }.takeIf { it > 0 } ?: 0
    }

    fun onEngineSelected(context: Context, index: Int, item: ArticleItem) {
        viewModelScope.launch {
            SelectEngineRoutine(this@ExportAudioFilesViewModel, index, context, item)
        }
    }

    fun onVoiceSelected(context: Context, index: Int) {
        viewModelScope.launch {
            SelectVoiceRoutine(this@ExportAudioFilesViewModel, index, context)
        }
    }

    /** Starts speaking [item] into files; ExportProgressListener carries the export on. */
    fun exportAudio(item: ArticleItem) {
        isWorking.value = true
        isCompleted.value = false
        progress.floatValue = 0f
        // Cleared before the job starts, so a second export does not add to the first one's part
        // list.
        tempFileUrls.clear()
        // Kept so that close() can cancel the export.
        exportJob = viewModelScope.launch {
            setupExportAudio(item)
        }
    }

    fun cancelExport() {
        close(false)
    }

    /**
     * Cuts [text] into parts no longer than the engine accepts, at sentence ends in the item's
     * language where it can.
     */
    fun splitText(article: ArticleItem, text: String): List<String> {
        // One under the engine's limit. A limit of 4000 gives parts of at most 3999 characters.
        val maxLength = TextToSpeech.getMaxSpeechInputLength() - 1
        // Sentence ends follow the rules of the item's language tag.
        val iterator = BreakIterator.getSentenceInstance(Locale.forLanguageTag(article.language))
        iterator.setText(text)
        val parts = mutableListOf<String>()
        val part = StringBuilder()
        var start = iterator.first()
        var end = iterator.next()
        while (end != BreakIterator.DONE) {
            var sentence = text.substring(start, end)
            // A part is closed before a sentence would push it past the limit. A part holding only
            // whitespace is not closed, and the sentence joins it.
            if (part.length + sentence.length > maxLength && part.isNotBlank()) {
                parts.add(part.toString())
                part.clear()
            }
            // A sentence longer than a part is cut where it must be.
            while (sentence.length > maxLength) {
                // Cut every maxLength characters, even inside a word. With maxLength 3999, a
                // sentence of 9000 characters gives two parts of 3999, and the remaining 1002
                // start the next part.
                parts.add(sentence.substring(0, maxLength))
                sentence = sentence.substring(maxLength)
            }
            part.append(sentence)
            start = end
            end = iterator.next()
        }
        // A text with nothing but whitespace gives an empty list.
        if (part.isNotBlank()) {
            parts.add(part.toString())
        }
        return parts
    }

    fun getOrCreateTempMp3Directory(context: Context): File {
        val dir = File(context.cacheDir, "mp3")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    /** The title with the characters file names can't hold replaced. */
    fun sanitizeFileName(title: String): String =
        title.replace(Regex("[\\\\/:*?\"<>|\\p{Cntrl}]"), "_").trim().take(100).ifEmpty { "audio" }

    /**
     * Queues every part of the text on the engine, each to be synthesized into its own WAV file
     * in the temporary folder; the utterance id of a part is its index.
     */
    fun createWavFile() {
        // With no engine, the part paths are still recorded but no file is synthesized.
        val tts = localTtsEngine?.tts
        lengths.forEachIndexed { index, part ->
            file = File(tempFolder, "part_$index.wav")
            // The utterance id is the part index as text, so it matches the part's place in
            // lengths and tempFileUrls.
            currentUtteranceID = index.toString()
            tempFileUrls.add(file.path)
            try {
                // Errors are only logged under the tag "MP3".
                tts?.synthesizeToFile(part, Bundle(), file, currentUtteranceID)
            } catch (exception: Exception) {
                Log.e("MP3", exception.message ?: "")
            }
        }
    }

    /** Compresses the WAV file at [path] to AAC in an M4A file; returns the path of the result. */
    suspend fun convertWavToM4a(context: Context, path: String): String =
        withContext(Dispatchers.Main) { compressAudio(this@ExportAudioFilesViewModel, path, context) }

    /**
     * Copies the finished file to [uri]; a failure of the copy shows an alert. Once copied, the
     * temporary files go.
     */
    fun writeToFile(uri: Uri) {
        // Opened before the coroutine. If it throws, the caller's catch handles it. A null stream
        // fails the cast below, and that failure shows as an alert.
        val outputStream = context.contentResolver.openOutputStream(uri)
        val source = File(tempFileWavUrl)
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    FileInputStream(source).use { fileInputStream ->
                        (outputStream as OutputStream).use { output ->
                            fileInputStream.copyTo(output)
                            output.flush()
                        }
                    }
                }
                // After a good copy, the temporary files go and the flags reset. The engine is
                // kept for another export.
                close(false)
            } catch (exception: Exception) {
                exception.printStackTrace()
                isWorking.value = false
                setAlert(
                    if (exception is AbortException) null
                    else AlertState(message = exception.localizedMessage ?: "Error")
                )
                close(false)
            }
        }
    }

    /** The save dialog's answer: a picked document receives the file, then the sheet closes. */
    fun onFileSelectionResult(uri: Uri?, onDismissRequest: () -> Unit) {
        if (uri != null) {
            try {
                // Only errors thrown before the copy starts reach the catch below. Copy errors are
                // handled inside writeToFile.
                writeToFile(uri)
                // Runs as soon as the copy is launched, not when it ends.
                onDismissRequest()
            } catch (error: Exception) {
                // On failure the sheet stays open with the alert.
                setAlert(
                    if (error is AbortException) null
                    else AlertState(message = error.localizedMessage ?: "Error")
                )
            }
        } else {
            close(false)
            onDismissRequest()
        }
    }

    /**
     * Ends the export: stops the engine's synthesis and removes the temporary files. With
     * [releaseEngine] the engine is given up as well.
     */
    fun close(releaseEngine: Boolean) {
        // Cancelling the job stops the setup. tts.stop() drops the utterances the engine already
        // holds.
        exportJob?.cancel()
        exportJob = null
        localTtsEngine?.tts?.stop()
        isWorking.value = false
        isCompressing.value = false
        isCompleted.value = false
        // Only the files directly in the folder are deleted, and the folder itself stays.
        if (tempFolder.isNotEmpty()) {
            File(tempFolder).listFiles()?.forEach { it.delete() }
        }
        tempFileUrls.clear()
        if (releaseEngine) {
            // Runs on the app's scope because viewModelScope is being cancelled when onCleared
            // calls this.
            appScope.launch { ExportAudioCleanup(this@ExportAudioFilesViewModel).cleanUp() }
        }
    }

    override fun onCleared() {
        // The engine is released only here. cancelExport and a finished copy keep it.
        close(true)
        super.onCleared()
    }
}
