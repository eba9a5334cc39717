package com.belnovo.brilatec.player

import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import androidx.datastore.preferences.core.stringPreferencesKey
import app.settings.PreferenceKeys
import app.settings.PrefKeys
import app.settings.AppPrefs
import com.belnovo.brilatec.settings.openExtras
import com.belnovo.brilatec.settings.tap
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
class SpeechTest : PlayerUi() {
    /** Job 31: the speed, pitch and volume set are what the engine speaks with. */
    @Test
    fun speedPitchAndVolumeReachTheEngine() {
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

    /** Job 32: the engine's voice chosen for the engine is the one that speaks. */
    @Test
    fun chosenVoiceSpeaks() {
        listOf("en-us-x-one", "en-us-x-two").forEach {
            ShadowTextToSpeech.addVoice(Voice(it, Locale.US, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, emptySet()))
        }
        prefs {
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
     * Job 35: the Google engine's network voices are the ones its network entry lists; the one
     * chosen there reads the item.
     */
    @Test
    fun aChosenNetworkVoiceSpeaks() {
        ShadowTextToSpeech.addVoice(Voice("en-us-x-ond-local", Locale.US, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, emptySet()))
        ShadowTextToSpeech.addVoice(Voice("en-us-x-net-network", Locale.US, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, true, emptySet()))
        prefs { it[PrefKeys.ttsEnginePackage] = "com.google.android.tts.network" }
        articleWithText("Online", "Said online.")
        compose.openExtras().use {
            compose.tap("Settings")
            compose.tap("Voices")
            waitUntil {
                ShadowLooper.idleMainLooper()
                ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { shadowOf(it).onInitListener?.onInit(TextToSpeech.SUCCESS) }
                shown("net")
            }
            assertEquals(false, shown("ond"))
            tap("net")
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
}
