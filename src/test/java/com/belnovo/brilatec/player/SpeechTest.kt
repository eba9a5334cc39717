package com.belnovo.brilatec.player

import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import androidx.datastore.preferences.core.stringPreferencesKey
import app.settings.PreferenceKeys
import app.settings.PrefKeys
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
}
