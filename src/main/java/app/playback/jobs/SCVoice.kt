package app.playback.jobs

import android.speech.tts.Voice
import java.util.Locale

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
) {
    // The names the voice lists and engines read the same values by.
    val name: String get() = identifier
    val id: String get() = identifier
    val locale: String get() = language
    val displayName: String get() = title
    val localizedVoiceName: String get() = title
    val networkConnectionRequired: Boolean get() = isNetworkConnectionRequired

    /**
     * The heading the voice is listed under: its language and country, e.g. "English (United
     * States)"; empty for a voice of any language.
     */
    val country: String
        get() {
            if (language == "Any") return ""
            val locale = Locale.forLanguageTag(language)
            val countryName = locale.displayCountry
            return if (countryName.isEmpty()) locale.displayLanguage else "${locale.displayLanguage} ($countryName)"
        }
}
