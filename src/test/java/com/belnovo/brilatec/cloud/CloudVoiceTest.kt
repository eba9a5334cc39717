package com.belnovo.brilatec.cloud

import app.settings.AppPrefs
import app.settings.PreferenceKeys
import com.belnovo.brilatec.player.PlayerUi
import com.belnovo.brilatec.readlater.MemoryKeyStore
import com.belnovo.brilatec.settings.tap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The cloud voices in the player: with OpenAI's key stored and its engine chosen, one of its voices
 * chosen in the voices screen reads an item, a sentence at a time, through the speech endpoint's
 * stand-in; its audio plays in Media3's player, whose end moves the reading on.
 */
@RunWith(RobolectricTestRunner::class)
class CloudVoiceTest : PlayerUi() {
    /**
     * One server per test, closed in tearDown.
     */
    private val server = OpenAISpeechServer("sk-right")

    /** The engine chosen here isn't left to the tests that follow. */
    @After
    fun tearDown() {
        server.close()
        prefs { it[PreferenceKeys.SELECTED_ENGINE] = "" }
    }

    @Test
    fun aChosenOpenAIVoiceReadsTheItemSentenceBySentence() {
        // Installed before saveCredentials, as in CloudKeysTest's setUp.
        MemoryKeyStore.install()
        prefs {
            // Speech requests go to the local server instead of the service.
            it[PreferenceKeys.baseUrl] = server.baseUrl
            it[PreferenceKeys.SELECTED_ENGINE] = "com.labsii.cloud.openai"
        }
        runBlocking { AppPrefs.saveCredentials("kjswflasfwsahj", "sk-right", app) }
        // Three sentences across two paragraphs; the newline ends the second sentence's paragraph.
        articleWithText("Cloud", "One is first. Two is next.\nThree is last.")
        inVoicesScreen("Echo") {
            tap("Echo")
            // The voice choice is saved in the background; wait until it reads back as exactly
            // "echo".
            waitUntil { ShadowLooper.idleMainLooper(); runBlocking { AppPrefs.getVoiceIds(app) } == listOf("echo") }
        }
        openPlayer("Cloud", ready = {}) {
            tapIcon("Play")
            // The player's audio plays as the clock runs; each end asks for the next sentence.
            waitUntil {
                ShadowLooper.idleMainLooper()
                // The player exists only once the first sentence's audio has come back.
                document.audioPlayer?.player != null
            }
            // While the first sentence's audio plays, the next one isn't asked for.
            assertEquals(listOf("One is first."), server.received)
            waitUntil {
                // Each poll moves the clock 100 ms, so each sentence's audio reaches its end.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                server.received.size == 3 && !document.isPlaying.value
            }
            assertEquals(listOf("One is first.", "Two is next.", "Three is last."), server.received)
            // Every sentence was asked for with the chosen voice.
            assertEquals(listOf("echo", "echo", "echo"), server.voices)
        }
    }

    /** With Azure's key and region stored and its engine chosen, its audio reads the item to the end. */
    @Test
    fun theAzureEngineReadsTheItemToItsEnd() {
        MemoryKeyStore.install()
        prefs {
            it[PreferenceKeys.azureRegion] = "westeurope"
            it[PreferenceKeys.SELECTED_ENGINE] = "com.labsii.cloud.azure"
        }
        runBlocking { AppPrefs.saveCredentials("kfjahfuiewhfha", "azure-key", app) }
        articleWithText("Azure", "One is first. Two is last.")
        openPlayer("Azure", ready = {}) {
            tapIcon("Play")
            waitUntil {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                // Sentences count from 0: 1 is the second sentence.
                document.readingPosition.value.sentence == 1
            }
            assertEquals("Two is last.", document.playback.currentSentence.value)
            // The last sentence's end stops the reading, to start it from the beginning next time.
            waitUntil {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                !document.isPlaying.value
            }
            assertEquals(0, document.readingPosition.value.sentence)
        }
    }
}
