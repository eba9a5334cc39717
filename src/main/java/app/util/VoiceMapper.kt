/*
 * Turns an Android TTS Voice into an SCVoice with a shorter display name and a locale tag built
 * from two-letter codes where possible. Subclasses also receive primary and secondary
 * enabled-state changes.
 */
package app.util

import android.speech.tts.Voice
import android.util.Log
import app.playback.jobs.SCVoice as SpeechVoice
import java.util.Locale

abstract class VoiceMapper {

    companion object {

        @JvmStatic
        fun toVoiceInfo(voice: Voice): SpeechVoice {
            var name = voice.name
            val localeStr = voice.locale.toString()

            // For example, locale en_US and name "en-us-x-sfg-local" lose the "en-US" prefix. The
            // rest splits into "", "x", "sfg" and "local", the empty and "local" parts are
            // dropped, and the result ends as "sfg" once the "x-" prefix is removed.
            if (name.startsWith(localeStr.replace('_', '-'), ignoreCase = true)) {
                if (name.length > localeStr.length) {
                    name = name.substring(localeStr.length)
                }
            }

            val cleanedParts = name
                .split("-")
                .filter { it.isNotEmpty() && it != "local" && it != "network" }

            var cleanedName = cleanedParts.joinToString("-")

            if (cleanedName.startsWith("x-")) {
                cleanedName = cleanedName.substring(2)
            }

            val iso3Locale = runCatching {
                val locale = voice.locale

                // Three-letter codes are mapped back by scanning the ISO lists for the entry whose
                // ISO3 code matches, so "eng" and "USA" become "en" and "US". With no match the
                // original code is kept, and any exception is logged and falls back to the voice's
                // own locale.
                val correctedLanguage = if (locale.language.length > 2) {
                    Locale.getISOLanguages().firstOrNull { isoLang ->
                        runCatching { Locale.forLanguageTag(isoLang).isO3Language.equals(locale.language, true) }.getOrDefault(false)
                    } ?: locale.language
                } else locale.language

                val correctedCountry = if (locale.country.length > 2) {
                    Locale.getISOCountries().firstOrNull { isoCountry ->
                        runCatching { Locale("", isoCountry).isO3Country.equals(locale.country, true) }.getOrDefault(false)
                    } ?: locale.country
                } else locale.country

                Locale(correctedLanguage, correctedCountry)
            }.getOrElse { ex ->
                Log.e("LocaleConversion", ex.message.orEmpty())
                voice.locale
            }

            return SpeechVoice(
                voice,
                cleanedName,
                "com.google.android.tts.network",
                null,
                iso3Locale.toString().replace('_', '-'),
                voice.name,
                voice.isNetworkConnectionRequired
            )
        }
    }

    abstract fun onPrimaryStateChanged(enabled: Boolean)

    abstract fun onSecondaryStateChanged(enabled: Boolean)
}
