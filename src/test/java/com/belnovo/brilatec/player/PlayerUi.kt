package com.belnovo.brilatec.player

import android.os.Bundle
import android.speech.tts.TextToSpeech
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import app.document.PlayerDocument
import app.settings.PreferenceKeys
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.activities.PlayerActivity
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.Chapter
import com.belnovo.brilatec.library.LibraryUi
import com.belnovo.brilatec.settings.openExtras
import com.belnovo.brilatec.settings.tap
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.util.ReflectionHelpers

/** The player opened from the library on an article of the given text, with the engine's reports. */
abstract class PlayerUi : LibraryUi() {
    /**
     * Set by openPlayer for each launch and kept so that steps can reach the activity while its
     * scenario is open.
     */
    lateinit var player: ActivityScenario<PlayerActivity>

    /** An article whose one chapter holds [text], one paragraph a line. */
    fun articleWithText(title: String, text: String): ArticleItem {
        // The chapter below is filed under the title as its item id, and the tests look items up
        // by their title.
        val item = article(title, archived = false)
        val chapter = chapterWithText(title, "$title-c", 0, text)
        runBlocking {
            // The player opens the item's current chapter, so this must point at the chapter just
            // stored.
            item.currentChapterId = chapter.uuid
            articles.updateArticle(item)
        }
        return item
    }

    /** Chapter [index] of the article [itemId], titled [title], holding [text]. */
    fun chapterWithText(itemId: String, uuid: String, index: Int, text: String, title: String = itemId): Chapter {
        // The length is in characters of the text as given. An index past Short's range would wrap
        // when converted.
        val chapter = Chapter(uuid = uuid, chapterTitle = title, index = index.toShort(), length = text.length, itemId = itemId)
        runBlocking { app.component.chapterDao().insertChapter(chapter) }
        // The player reads a chapter's text from a zip entry named "text". Each paragraph is one
        // line of that entry.
        ZipOutputStream(Common.getChapterZipFile(app, chapter.uuid).outputStream()).use {
            it.putNextEntry(ZipEntry("text"))
            it.write(text.toByteArray())
            it.closeEntry()
        }
        return chapter
    }

    /**
     * Taps [title] in the "Now speaking" tab (or [tab]) and runs [steps] in the player it opens;
     * [started] runs before the player does, [ready] once it is open (by default: the engine ready);
     * "play automatically" is set to [autoPlay].
     */
    fun openPlayer(
        title: String,
        started: () -> Unit = {},
        tab: String = "Now speaking",
        ready: () -> Unit = { engineReady() },
        autoPlay: Boolean = false,
        steps: () -> Unit,
    ) = onTab(tab) {
        // Set before the tap, so the player finds the choice already stored when it opens.
        prefs { it[PreferenceKeys.autoPlay] = autoPlay }
        tap(title)
        // peekNextStartedActivity leaves the intent in place, so nextStartedActivity below still
        // gets the same one.
        waitUntil {
            ShadowLooper.idleMainLooper()
            shadowOf(app).peekNextStartedActivity()?.component?.className == PlayerActivity::class.java.name
        }
        // Runs after the library asked for the player but before the activity exists, for example
        // to run the service it started.
        started()
        // use closes the scenario, so the activity is gone once steps return.
        ActivityScenario.launch<PlayerActivity>(shadowOf(app).nextStartedActivity).use {
            player = it
            ready()
            steps()
        }
    }

    /** Opens the Extras tab's voices screen, once it shows [first], and runs [steps] there. */
    fun inVoicesScreen(first: String, steps: () -> Unit) = compose.openExtras().use {
        compose.tap("Settings")
        compose.tap("Voices")
        waitUntil {
            ShadowLooper.idleMainLooper()
            // The voices screen sets up its own engine, which is reported ready on every turn of
            // the wait until the voices show.
            ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { shadowOf(it).onInitListener?.onInit(TextToSpeech.SUCCESS) }
            shown(first)
        }
        steps()
    }

    /** Opens the player's more sheet, the bottom bar's rightmost button without a label. */
    fun openMore() {
        // A button with neither a content description nor any text; hasText with an empty
        // substring matches every text.
        val bare = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and
            !SemanticsMatcher.keyIsDefined(SemanticsProperties.ContentDescription) and !hasText("", substring = true)
        waitUntil { compose.onAllNodes(bare).fetchSemanticsNodes().isNotEmpty() }
        // Several such buttons can show, and the more button is the one furthest to the right.
        val id = compose.onAllNodes(bare).fetchSemanticsNodes().maxBy { it.boundsInRoot.right }.id
        // Matched by node id, because the bare matcher alone matches more than one node.
        compose.onNode(SemanticsMatcher("more") { it.id == id }).performClick()
    }

    /**
     * Always the engine created last, which need not be the player's own once another screen makes
     * one.
     */
    val engine: ShadowTextToSpeech get() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())

    /** The engine the player sets up reports itself ready, as the platform's does once it is bound. */
    fun engineReady() = waitUntil {
        ShadowLooper.idleMainLooper()
        val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()
        // Only the instance the player's manager holds is reported ready, and only while it is not
        // ready, so it is told once.
        if (tts != null && document.ttsManager?.textToSpeech === tts && document.ttsManager?.ready != true) {
            shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        }
        // Ready also means the document has finished loading the item's text.
        document.ttsManager?.ready == true && !document.isLoading.value
    }

    /**
     * The sentences the engine was asked to speak, once [count] were; Robolectric's engine reports
     * each utterance done as the main looper runs.
     */
    fun spoken(count: Int): List<String> {
        waitUntil {
            ShadowLooper.idleMainLooper()
            ShadowTextToSpeech.getLastTextToSpeechInstance() != null && engine.spokenTextList.size >= count
        }
        // Holds every sentence asked so far, which may be more than count.
        return engine.spokenTextList
    }

    /**
     * The player's view model as the app's factory gives it.
     */
    val document: PlayerDocument get() = app.component.viewModelFactory.get() as PlayerDocument


    /** A speech setting the engine holds for what it speaks next (rate and pitch in percent). */
    fun engineParam(key: String): Int =
        ReflectionHelpers.getField<Bundle>(ShadowTextToSpeech.getLastTextToSpeechInstance(), "mParams").getInt(key)
}
