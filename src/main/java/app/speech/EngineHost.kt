package app.speech

import android.content.Context
import app.playback.jobs.SpeechRequest
import com.microsoft.cognitiveservices.speech.ResultReason
import com.microsoft.cognitiveservices.speech.SpeechConfig
import com.microsoft.cognitiveservices.speech.SpeechSynthesisCancellationDetails
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible

/**
 * The Azure voices: a synthesizer of the Azure Speech SDK for a subscription key and its region.
 * ViewModelTask.RetrievePlaybackOptions does the same.
 */
class EngineHost {
    var synthesizer: SpeechSynthesizer? = null

    fun configure(context: Context, apiKey: String, region: String) {
        // The old synthesizer is closed before it is replaced, so reconfiguring doesn't leave one
        // open.
        synthesizer?.close()
        // No audio config: the audio is handed back in the result, to be played by the app.
        synthesizer = SpeechSynthesizer(SpeechConfig.fromSubscription(apiKey, region), null)
    }

    /** The audio of [request]'s text; the service's error is thrown. */
    suspend fun speak(context: Context, request: SpeechRequest): PlaybackOptions = runInterruptible(Dispatchers.IO) {
        val synthesizer = synthesizer ?: throw IllegalStateException("Engine not initialized")
        val result = synthesizer.SpeakTextAsync(request.text).get()
        if (result.reason == ResultReason.SynthesizingAudioCompleted) {
            return@runInterruptible PlaybackOptions(UUID.randomUUID(), result.audioData, request)
        }
        if (result.reason == ResultReason.Canceled) {
            // A cancelled synthesis throws the service's error details as its message.
            throw Exception(SpeechSynthesisCancellationDetails.fromResult(result).errorDetails)
        }
        // Any other reason is thrown with the reason's name.
        throw RuntimeException("Microsoft Azure Error: " + result.reason)
    }
}
