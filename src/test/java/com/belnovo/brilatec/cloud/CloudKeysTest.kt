/*
 * Checks the cloud engines' key screens against a local OpenAI-style speech server that accepts
 * only "sk-right". Each test goes from the extras screen through Settings and Voices to the engine
 * menu, picks an engine, and waits for the key screen's intent. It then runs that screen as a
 * scenario: a key is typed and saved, the service is asked to speak a short sentence, and the test
 * checks what was stored or refused. setUp and tearDown reset the engine choice and both
 * credential names, so each test starts with no key.
 */
package com.belnovo.brilatec.cloud

import android.app.Application
import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ActivityScenario
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import com.belnovo.brilatec.activities.APIKeyActivity
import com.belnovo.brilatec.dataStore
import com.belnovo.brilatec.readlater.MemoryKeyStore
import com.belnovo.brilatec.settings.context
import com.belnovo.brilatec.settings.openExtras
import com.belnovo.brilatec.settings.store
import com.belnovo.brilatec.settings.stored
import com.belnovo.brilatec.settings.tap
import com.belnovo.brilatec.settings.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowTextToSpeech

/**
 * The cloud voices' key screens, opened from the voices screen's engine menu, test
 * the key entered with a short sentence before they store it.
 */
@RunWith(RobolectricTestRunner::class)
class CloudKeysTest {
    /**
     * An empty compose rule, because every screen here is started by an ActivityScenario and not
     * by the rule.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * One server per test instance; its baseUrl goes into preferences in setUp, and it is closed
     * in tearDown.
     */
    private val server = OpenAISpeechServer("sk-right")

    @Before
    fun setUp() {
        MemoryKeyStore.install()
        store(PreferenceKeys.baseUrl, server.baseUrl)
        // The store is one per process: each test starts with no engine chosen and no key.
        store(PreferenceKeys.SELECTED_ENGINE, "")
        // Empties the "-base" preference for each of the two credential names.
        listOf("kjswflasfwsahj", "kfjahfuiewhfha").forEach { store(stringPreferencesKey("$it-base"), "") }
    }

    /** The engine chosen here isn't left to the tests that follow. */
    @After
    fun tearDown() {
        server.close()
        store(PreferenceKeys.SELECTED_ENGINE, "")
    }

    /**
     * Chooses [engine] in the voices screen's engine menu; with no key stored, its key screen opens.
     * [back] runs in the voices screen once the key screen has closed.
     */
    private fun openKeyScreen(engine: String, back: () -> Unit = {}, steps: () -> Unit) = compose.openExtras().use {
        compose.tap("Settings")
        compose.tap("Voices")
        // Each pass idles the main looper and hands the latest TextToSpeech its init success by
        // hand, until a row containing "Azure" is shown.
        compose.waitUntil(10_000) {
            ShadowLooper.idleMainLooper()
            ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { shadowOf(it).onInitListener?.onInit(TextToSpeech.SUCCESS) }
            compose.onAllNodes(hasText("Azure", substring = true)).fetchSemanticsNodes().isNotEmpty()
        }
        // The first node containing "Azure" is tapped to open the engine menu.
        compose.onAllNodes(hasText("Azure", substring = true)).onFirst().performClick()
        // Before the last match is tapped as the menu entry, an Azure label must appear more than
        // once; an OpenAI label only needs to appear once.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(engine)).fetchSemanticsNodes().size > 1 || engine.endsWith("OpenAI") && compose.onAllNodes(hasText(engine)).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasText(engine)).onLast().performClick()
        val app = shadowOf(context as Application)
        // peekNextStartedActivity leaves the intent queued, so nextStartedActivity can still take
        // it for the launch below.
        compose.waitUntil(10_000) {
            ShadowLooper.idleMainLooper()
            app.peekNextStartedActivity()?.component?.className == APIKeyActivity::class.java.name
        }
        // The scenario closes after steps, so back runs on the voices screen.
        ActivityScenario.launch<APIKeyActivity>(app.nextStartedActivity).use { steps() }
        back()
    }

    /**
     * Waits for the label, then replaces all text in the editable node that carries that label.
     */
    private fun enter(field: String, text: String) {
        compose.waitFor(hasText(field))
        compose.onNode(hasSetTextAction() and hasText(field)).performTextReplacement(text)
    }

    private fun enterKey(key: String) {
        enter("API key", key)
        compose.tap("Save")
    }

    /** Back in the voices screen, OpenAI is the engine, with its voices. */
    @Test
    fun anOpenAIKeyTestedWithTheServiceIsStored() = openKeyScreen(OPENAI, back = {
        compose.waitUntil(10_000) {
            ShadowLooper.idleMainLooper()
            listOf(OPENAI, "Alloy", "Echo").all { compose.onAllNodes(hasText(it)).fetchSemanticsNodes().isNotEmpty() }
        }
    }) {
        // The leading space and trailing newline must not reach the store: the check at the end
        // expects exactly "sk-right".
        enterKey(" sk-right\n")
        compose.waitUntil(10_000) { stored(PreferenceKeys.cloudProvider) == "com.labsii.cloud.openai" }
        // Exactly one sentence reached the service, so the key was spoken with before it was
        // stored.
        assertEquals(listOf("Small test."), server.received)
        assertEquals("sk-right", runBlocking { AppPrefs.readCredentials("kjswflasfwsahj", context.dataStore) })
    }

    @Test
    fun aRefusedOpenAIKeyShowsTheServiceErrorAndIsNotStored() = openKeyScreen(OPENAI) {
        enterKey("sk-wrong")
        // The service's own refusal text is shown with the engine's name in front.
        compose.waitFor(hasText("OpenAI: Incorrect API key provided."))
        assertNull(runBlocking { AppPrefs.readCredentials("kjswflasfwsahj", context.dataStore) })
    }

    @Test
    fun anAzureKeyAndRegionThatSpeakAreStored() = openKeyScreen(AZURE) {
        enter("Region", "westeurope")
        enterKey("azure-key")
        // For Azure the test waits on SELECTED_ENGINE, not on cloudProvider as in the OpenAI test.
        compose.waitUntil(10_000) { stored(PreferenceKeys.SELECTED_ENGINE) == "com.labsii.cloud.azure" }
        assertEquals("westeurope", stored(PreferenceKeys.azureRegion))
        assertEquals("azure-key", runBlocking { AppPrefs.readCredentials("kfjahfuiewhfha", context.dataStore) })
    }

    private companion object {
        /**
         * A sparkle character followed by two spaces; hasText matches the whole label exactly.
         */
        const val OPENAI = "\u2728  OpenAI"
        const val AZURE = "\u2728  Microsoft Azure"
    }
}
