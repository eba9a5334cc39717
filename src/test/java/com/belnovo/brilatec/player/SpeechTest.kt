/*
 * Tests that the speech settings, voice choices and night mode reach the text-to-speech engine
 * when an item is played. Each test writes preferences or picks them in the settings screens, adds
 * an article, opens it in the player, taps Play and waits for at least one spoken sentence. It
 * then checks what the engine holds: its rate and pitch parameters, the volume in the last
 * parameters, its current voice or its language. Tests that set the engine package or night mode
 * remove those keys in a finally block or at the end, because the preferences outlast a single
 * test.
 */
package com.belnovo.brilatec.player

import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import androidx.datastore.preferences.core.stringPreferencesKey
import app.settings.PreferenceKeys
import app.settings.PrefKeys
import app.settings.AppPrefs
import com.belnovo.brilatec.settings.tap
import android.app.TimePickerDialog
import android.content.DialogInterface
import androidx.compose.ui.test.onAllNodesWithText
import androidx.datastore.preferences.core.Preferences
import com.belnovo.brilatec.dataStore
import java.time.LocalDateTime
import java.time.LocalTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
class SpeechTest : PlayerUi() {
    /** The speed, pitch and volume set are what the engine speaks with. */
    @Test
    fun speedPitchAndVolumeReachTheEngine() {
        // Rate and pitch reach the engine as percents: speed 2.0 becomes a rate of 200, and pitch
        // 20 is added to 100, giving 120. The volume of 50 is passed as a fraction, 0.5.
        prefs {
            it[PreferenceKeys.STANDARD_SPEED] = 2.0
            it[PreferenceKeys.VOICE_PITCH] = 20.0
            it[PreferenceKeys.VOLUME] = 50.0
        }
        articleWithText("Tuned", "Said as set.")
        openPlayer("Tuned") {
            tapIcon("Play")
            spoken(1)
            assertEquals(200, engineParam(TextToSpeech.Engine.KEY_PARAM_RATE))
            assertEquals(120, engineParam(TextToSpeech.Engine.KEY_PARAM_PITCH))
            assertEquals(0.5f, ShadowTextToSpeech.getLastParams()!!.getFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME))
        }
    }

    /** The engine's voice chosen for the engine is the one that speaks. */
    @Test
    fun chosenVoiceSpeaks() {
        // Both voices are registered with the shadow engine, so the chosen voice has to win over
        // the other one.
        listOf("en-us-x-one", "en-us-x-two").forEach {
            ShadowTextToSpeech.addVoice(Voice(it, Locale.US, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, emptySet()))
        }
        prefs {
            // Chosen voice ids are stored under the engine package followed by ".voice_ids", so
            // they only apply while that engine is the one set.
            it[PrefKeys.ttsEnginePackage] = "com.google.android.tts"
            it[stringPreferencesKey("com.google.android.tts.voice_ids")] = "en-us-x-two"
        }
        articleWithText("Voiced", "Said by two.")
        openPlayer("Voiced") {
            tapIcon("Play")
            spoken(1)
            assertEquals("en-us-x-two", engine.currentVoice?.name)
        }
    }

    /**
     * Each item is read with the voice chosen for its language, and with the engine's
     * default voice for its language when none is chosen for it.
     */
    @Test
    fun eachLanguageIsReadWithItsOwnVoice() {
        ShadowTextToSpeech.addVoice(Voice("en-us-x-one", Locale.US, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, emptySet()))
        ShadowTextToSpeech.addVoice(Voice("de-de-x-two", Locale.GERMANY, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, emptySet()))
        val voices = stringPreferencesKey("com.google.android.tts.voice_ids")
        prefs {
            it[PrefKeys.ttsEnginePackage] = "com.google.android.tts"
            // The stored value lists one voice id per line, and each id carries its locale, so
            // each item can be matched by its language.
            it[voices] = "en-us-x-one\nde-de-x-two"
        }
        // French has no voice in the list, so the French item has to fall back to the engine's
        // default voice for French.
        for ((title, language) in listOf("Deutsch" to "de", "Francais" to "fr")) {
            val item = articleWithText(title, "Gesagt.")
            item.language = language
            runBlocking { articles.updateArticle(item) }
        }
        try {
            openPlayer("Deutsch") {
                tapIcon("Play")
                spoken(1)
                assertEquals("de-de-x-two", engine.currentVoice?.name)
            }
            openPlayer("Francais") {
                tapIcon("Play")
                // The count starts from the sentence already spoken for the German item, so
                // waiting for a second sentence waits for the French item itself.
                waitUntil { ShadowLooper.idleMainLooper(); engine.spokenTextList.size >= 2 }
                // Without a chosen voice, only the engine's language is checked, not a voice name.
                assertEquals("fr", engine.currentLanguage?.language)
            }
        } finally {
            prefs { it.remove(PrefKeys.ttsEnginePackage); it.remove(voices) }
        }
    }

    /**
     * The Google engine's network voices are the ones its network entry lists; the one
     * chosen there reads the item.
     */
    @Test
    fun aChosenNetworkVoiceSpeaks() {
        // One voice is local and one needs the network; with the network engine set, the voices
        // screen lists only the network one.
        ShadowTextToSpeech.addVoice(Voice("en-us-x-ond-local", Locale.US, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, emptySet()))
        ShadowTextToSpeech.addVoice(Voice("en-us-x-net-network", Locale.US, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, true, emptySet()))
        prefs { it[PrefKeys.ttsEnginePackage] = "com.google.android.tts.network" }
        articleWithText("Online", "Said online.")
        inVoicesScreen("net") {
            // Finding no "ond" shows the local voice is left out of the list.
            assertEquals(false, shown("ond"))
            tap("net")
            // The tap stores the voice id through the app's settings, which the player reads when
            // it opens the item.
            waitUntil { ShadowLooper.idleMainLooper(); runBlocking { AppPrefs.getVoiceIds(app) } == listOf("en-us-x-net-network") }
        }
        openPlayer("Online") {
            tapIcon("Play")
            spoken(1)
            assertEquals("en-us-x-net-network", engine.currentVoice?.name)
        }
        // The engine and voice chosen here aren't left to the tests that follow.
        prefs {
            it.remove(PrefKeys.ttsEnginePackage)
            it.remove(stringPreferencesKey("com.google.android.tts.network.voice_ids"))
        }
    }

    /** In night mode's hours the engine speaks slower and quieter by the percent set. */
    @Test
    fun nightModeSlowsAndQuietensSpeech() {
        // The night percents are taken off the day values: a speed of 2.0 (200) reduced by 50
        // gives a rate of 100, and a volume of 100 reduced by 25 gives 0.75.
        prefs {
            it[PreferenceKeys.STANDARD_SPEED] = 2.0
            it[PreferenceKeys.VOLUME] = 100.0
            it[PreferenceKeys.SPEED_VALUE] = 50.0
            it[PreferenceKeys.VOLUME_SPEED] = 25.0
        }
        // This reads the raw value stored in DataStore, so each step can wait until the screen has
        // saved it.
        val stored = { key: Preferences.Key<*> -> runBlocking { app.dataStore.data.first()[key] } }
        /** Sets the night's [row] time in its picker to [time]. */
        fun pick(row: String, time: LocalTime) {
            compose.tap(row)
            // The row opens a time picker dialog; its positive button saves the time the picker is
            // set to.
            waitUntil { ShadowDialog.getLatestDialog() is TimePickerDialog }
            val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
            picker.updateTime(time.hour, time.minute)
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        try {
            // The night, from an hour ago to an hour from now, set in the settings screens.
            val now = LocalTime.now()
            onTab("Extras") {
                waitFor("Settings")
                compose.tap("Settings")
                waitFor("Voices")
                compose.tap("More")
                waitFor("Night reading")
                compose.tap("Night reading")
                waitFor("Night mode")
                // The tap on Night reading switches to its screen; waiting for a single match
                // keeps the next tap off the screen being left, so that tap turns night mode on.
                waitUntil { compose.onAllNodesWithText("Night reading").fetchSemanticsNodes().size == 1 }
                tap("Night reading")
                waitUntil { stored(PreferenceKeys.ENABLE_NIGHT_MODE) == true }
                pick("Start", now.minusHours(1))
                // Start and end times are stored as date-time strings, and only their hour is
                // compared with the hour picked.
                waitUntil { ShadowLooper.idleMainLooper(); (stored(PreferenceKeys.NightModeStartTime) as String?)?.let { LocalDateTime.parse(it).hour } == now.minusHours(1).hour }
                pick("End", now.plusHours(1))
                waitUntil { ShadowLooper.idleMainLooper(); (stored(PreferenceKeys.NightModeEndTime) as String?)?.let { LocalDateTime.parse(it).hour } == now.plusHours(1).hour }
            }
            articleWithText("Night", "Said softly.")
            openPlayer("Night") {
                tapIcon("Play")
                spoken(1)
                assertEquals(100, engineParam(TextToSpeech.Engine.KEY_PARAM_RATE))
                assertEquals(0.75f, ShadowTextToSpeech.getLastParams()!!.getFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME))
            }
        } finally {
            // Night mode and its hours are removed even when a check fails, so later tests don't
            // read at night speed and volume.
            prefs { it.remove(PreferenceKeys.ENABLE_NIGHT_MODE); it.remove(PreferenceKeys.NightModeStartTime); it.remove(PreferenceKeys.NightModeEndTime) }
        }
    }
}
