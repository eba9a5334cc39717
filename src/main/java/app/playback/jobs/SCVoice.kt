package app.playback.jobs

import android.speech.tts.Voice

/**
 * Describes a text-to-speech voice. The platform [Voice] may be absent.
 */
data class SCVoice(
    val voice: Voice?,
    val title: String,
    val engine: String,
    val gender: VoiceGender?,
    val language: String,
    val identifier: String,
    val isNetworkConnectionRequired: Boolean
)
