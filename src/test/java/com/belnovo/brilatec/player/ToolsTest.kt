package com.belnovo.brilatec.player

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.semantics.SemanticsActions
import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.click
import androidx.compose.ui.test.onNodeWithContentDescription
import android.os.Looper
import android.speech.tts.Voice
import androidx.datastore.preferences.core.stringPreferencesKey
import app.settings.PrefKeys
import app.settings.AppPrefs
import java.util.Locale
import org.robolectric.shadows.ShadowTextToSpeech
import app.settings.PreferenceKeys
import androidx.compose.ui.test.performTextInput
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.NoPlayerSheet
import com.belnovo.brilatec.data.model.Bookmark
import com.belnovo.brilatec.data.model.Comment
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import java.time.LocalDateTime
import java.time.Duration
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The player's tools, each from the control a user taps, on a phone tall enough for the more sheet. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class ToolsTest : PlayerUi() {
    /** The settings these tests choose stay in the process's DataStore: the next test starts without them. */
    @After
    fun forgetChoices() {
        // Only keys these tests set. A new choice made in a test must be added here.
        prefs {
            it.remove(PreferenceKeys.repeatMode)
            it.remove(PreferenceKeys.SLEEP_TIMER)
            it.remove(PreferenceKeys.playlistMode)
            it.remove(PreferenceKeys.navigationPanelKey)
            it.remove(PreferenceKeys.VOICE_PITCH)
            it.remove(PreferenceKeys.announceLength)
            it.remove(PreferenceKeys.STANDARD_SPEED)
            it.remove(PrefKeys.ttsEnginePackage)
            it.remove(stringPreferencesKey("com.google.android.tts.voice_ids"))
            it.remove(PreferenceKeys.ENABLE_NIGHT_MODE)
            it.remove(PreferenceKeys.ACTIVE_SLEEP_TIMER_WITHIN_NIGHT_MODE)
        }
    }

    /** With repeat by sentence, the engine is asked for the same sentence again. */
    @Test
    fun repeatBySentenceAsksTheSentenceAgain() {
        // 300 sentences so the reading cannot end before the repeat is chosen.
        articleWithText("Loop", (1..300).joinToString(" ") { "Sentence $it." })
        openPlayer("Loop") {
            tapIcon("Play")
            spoken(1)
            openMore()
            waitUntil { ShadowLooper.idleMainLooper(); shown("Repeat") }
            tap("Repeat")
            tap("Sentence")
            waitUntil {
                ShadowLooper.idleMainLooper()
                // The last three requests being one sentence shows it is being asked again.
                engine.spokenTextList.takeLast(3).let { it.size == 3 && it.distinct().size == 1 }
            }
        }
    }

    /** The sleep timer pauses reading once the clock passes its time, and not before. */
    @Test
    fun sleepTimerPausesWhenItsTimePasses() {
        // The sentence is read again and again, so only the timer ends the reading.
        prefs { it[PreferenceKeys.SLEEP_TIMER] = 1800; it[PreferenceKeys.repeatMode] = 1 }
        // SLEEP_TIMER 1800 is 30 minutes, and repeat mode 1 repeats the sentence.
        articleWithText("Sleep", "Read me again.")
        openPlayer("Sleep") {
            tapIcon("Play")
            spoken(2)
            // 29 minutes is still short of the 30.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29))
            assertTrue(document.isPlaying.value)
            // The countdown shown on the play button is the seconds the player holds.
            waitFor("${document.playback.secondsLeft.value}")
            // Two more minutes take the clock past 30.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
            waitUntil { !document.isPlaying.value }
            // The countdown on the play button gives way to the play icon.
            waitUntil { compose.onAllNodesWithContentDescription("Play").fetchSemanticsNodes().isNotEmpty() }
        }
    }

    /** In night mode's hours, with the night mode screen's sleep timer switch off, the sleep timer doesn't end the reading. */
    @Test
    fun nightModeSwitchOffKeepsReadingPastTheSleepTimer() {
        val now = LocalDateTime.now()
        prefs {
            // The same 30-minute timer, but the night mode below spans the current time with its
            // timer switch off.
            it[PreferenceKeys.SLEEP_TIMER] = 1800; it[PreferenceKeys.repeatMode] = 1
            it[PreferenceKeys.ENABLE_NIGHT_MODE] = true; it[PreferenceKeys.ACTIVE_SLEEP_TIMER_WITHIN_NIGHT_MODE] = false
            it[PreferenceKeys.NightModeStartTime] = now.minusHours(1).toString(); it[PreferenceKeys.NightModeEndTime] = now.plusHours(1).toString()
        }
        articleWithText("Night", "Read me again.")
        openPlayer("Night") {
            tapIcon("Play")
            spoken(2)
            // One minute past the timer's end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31))
            // A further sentence asked after that shows reading still goes on.
            spoken(engine.spokenTextList.size + 1)
            assertTrue(document.isPlaying.value)
        }
    }

    /** With the playlist on, the next item of "now speaking" is read after the last sentence. */
    @Test
    fun playlistReadsTheNextItem() {
        // 0 turns the playlist on; -1 turns it off.
        prefs { it[PreferenceKeys.playlistMode] = 0 }
        articleWithText("First", "Only one.")
        val second = articleWithText("Second", "Then two.")
        // orderIndex 1 puts this item after the first in "now speaking".
        second.orderIndex = 1
        runBlocking { articles.updateArticle(second) }
        openPlayer("First") {
            tapIcon("Play")
            // take(2), because more may be spoken once the second item runs on.
            assertEquals(listOf("Only one.", "Then two."), spoken(2).take(2))
            waitUntil { document.currentItem.value?.uuid == "Second" }
        }
    }

    /**
     * An item of two chapters, each followed by an empty one as an EPUB's import stores
     * them, is read on into its second chapter and then marked read; with the playlist off it ends.
     */
    @Test
    fun readingGoesOnWithTheNextChapter() {
        prefs { it[PreferenceKeys.playlistMode] = -1 }
        articleWithText("Parts", "Part one.")
        // Empty chapters at indexes 1 and 3 as an import leaves them, and reading must skip them.
        chapterWithText("Parts", "Parts-e", 1, "")
        chapterWithText("Parts", "Parts-2", 2, "Part two.")
        chapterWithText("Parts", "Parts-e2", 3, "")
        openPlayer("Parts") {
            tapIcon("Play")
            assertEquals(listOf("Part one.", "Part two."), spoken(2))
            waitUntil { ShadowLooper.idleMainLooper(); stored("Parts")!!.isRead }
            // Exactly two: the empty chapters add nothing, and with the playlist off nothing
            // follows.
            assertEquals(2, engine.spokenTextList.size)
        }
    }

    /** With repeat by item, an item of two chapters is read on into its second and then again from its first. */
    @Test
    fun repeatByItemReadsEveryChapterAgain() {
        // Repeat mode 4 repeats the whole item.
        prefs { it[PreferenceKeys.repeatMode] = 4 }
        articleWithText("Rounds", "Round one.")
        chapterWithText("Rounds", "Rounds-2", 1, "Round two.")
        openPlayer("Rounds") {
            tapIcon("Play")
            assertEquals(listOf("Round one.", "Round two.", "Round one."), spoken(3))
        }
    }

    /**
     * An item at least as long as "announce length" asks has its reading time said before
     * its text; on a dense screen too, it is the time the item's row shows at the standard speed.
     */
    @Test
    @Config(qualifiers = "+xxhdpi")
    fun lengthIsAnnouncedBeforeTheItem() {
        // The item must be at least 300 characters to be announced. The stored length below, not
        // its short text, is what counts.
        prefs { it[PreferenceKeys.announceLength] = 300; it[PreferenceKeys.STANDARD_SPEED] = 1.1 }
        val item = articleWithText("Announced", "Its text.")
        item.lengthCharacters = 6071
        runBlocking { articles.updateArticle(item) }
        // The library row shows minutes with a prime sign.
        val row = { compose.onAllNodesWithText("6 \u2032", substring = true).fetchSemanticsNodes().isNotEmpty() }
        // The row's time is checked in the library before the player opens.
        openPlayer("Announced", started = { waitUntil(row) }) {
            tapIcon("Play")
            val said = spoken(2)
            // The announcement must be nothing but the minutes, in the same number the row shows.
            assertTrue(said[0], Regex("6\\s+minutes").matches(said[0]))
            assertEquals("Its text.", said[1])
        }
    }

    /**
     * The more sheet's bookmark button bookmarks the paragraph read, which shows the
     * bookmark's mark, and a second tap removes it.
     */
    @Test
    fun bookmarkButtonMarksTheParagraph() {
        articleWithText("Mark", "First part.\nSecond part.")
        val bookmarks = { runBlocking { app.component.bookmarkDao().getBookmarks("Mark") } }
        openPlayer("Mark") {
            // A long press moves the reading position to that paragraph.
            compose.onNodeWithText("Second part.").performTouchInput { longClick() }
            waitUntil { document.readingPosition.value.para == 1 }
            openMore()
            tapIcon("Add bookmark")
            waitUntil { compose.onAllNodesWithContentDescription("Bookmark").fetchSemanticsNodes().isNotEmpty() }
            waitUntil { bookmarks().size == 1 }
            assertEquals(1, bookmarks()[0].paragraph)
            assertEquals("Second part.", bookmarks()[0].text)
            openMore()
            // The same button removes the bookmark the paragraph already holds.
            tapIcon("Add bookmark")
            waitUntil { compose.onAllNodesWithContentDescription("Bookmark").fetchSemanticsNodes().isEmpty() }
            waitUntil { bookmarks().isEmpty() }
        }
    }

    /** A stored bookmark shows on its paragraph once the chapter is read in, and one tap removes it. */
    @Test
    fun storedBookmarkShowsAndOneTapRemovesIt() {
        articleWithText("Kept", "First part.\nSecond part.")
        val bookmarks = { runBlocking { app.component.bookmarkDao().getBookmarks("Kept") } }
        // A bookmark on paragraph 1 of chapter "Kept-c" of the item "Kept".
        runBlocking { app.component.bookmarkDao().insertBookmark(Bookmark("k1", LocalDateTime.now(), 1, "Second part.", "Kept", "Kept-c", 0)) }
        openPlayer("Kept") {
            waitUntil { compose.onAllNodesWithContentDescription("Bookmark").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Second part.").performTouchInput { longClick() }
            waitUntil { document.readingPosition.value.para == 1 }
            openMore()
            tapIcon("Add bookmark")
            waitUntil { ShadowLooper.idleMainLooper(); bookmarks().isEmpty() }
            waitUntil { compose.onAllNodesWithContentDescription("Bookmark").fetchSemanticsNodes().isEmpty() }
        }
    }

    /** Full screen from the more sheet hides the player's bars; its close button brings them back. */
    @Test
    fun fullScreenHidesTheBarsUntilClosed() {
        articleWithText("Wide", "Only text.")
        openPlayer("Wide") {
            openMore()
            tapIcon("Full screen")
            // The speed button is one of the bars' buttons, so its absence means the bars are
            // hidden.
            waitUntil { compose.onAllNodesWithContentDescription("Standard or high speed").fetchSemanticsNodes().isEmpty() }
            // The bars' buttons gone, the unlabelled one left is the close button in place of play.
            openMore()
            waitUntil { compose.onAllNodesWithContentDescription("Standard or high speed").fetchSemanticsNodes().isNotEmpty() }
        }
    }

    /**
     * A bookmark made from the more sheet is listed in the navigation panel's bookmarks,
     * and a tap on it reads on from its paragraph.
     */
    @Test
    fun bookmarkIsListedAndJumpedTo() {
        // The list shows the first 100 characters of the paragraph, the player the whole of it.
        val long = "Second " + "part ".repeat(30)
        // The long paragraph has 157 characters, so the list's 100 are a proper part of it.
        articleWithText("Marks", "First part.\n$long\nThird part.")
        openPlayer("Marks") {
            // The player shows the paragraph without its trailing space.
            compose.onNodeWithText(long.trim()).performTouchInput { longClick() }
            waitUntil { document.readingPosition.value.para == 1 }
            openMore()
            tapIcon("Add bookmark")
            waitUntil { compose.onAllNodesWithContentDescription("Bookmark").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Third part.").performTouchInput { longClick() }
            waitUntil { document.readingPosition.value.para == 2 }
            openMore()
            tapIcon("Navigation")
            tap("Bookmarks")
            tap(long.take(100))
            // The jump also closes the navigation sheet.
            waitUntil { document.bottomSheet.value == NoPlayerSheet && document.readingPosition.value.para == 1 }
        }
    }

    /**
     * The navigation panel's chapters open the second chapter of the item; find, from the
     * more sheet, finds a word of the first chapter and reads on from it.
     */
    @Test
    fun secondChapterOpensAndFindJumpsToAWord() {
        articleWithText("Book", "Opening words.\nMore of the first.")
        chapterWithText("Book", "Book-2", 1, "Later text.\nThe end.", "Part two")
        openPlayer("Book") {
            openMore()
            tapIcon("Navigation")
            tap("Chapters")
            tap("Part two")
            waitFor("Later text.")
            assertEquals("Book-2", document.chapter?.uuid)
            openMore()
            tapIcon("Find")
            waitUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            // "first" matches only the first chapter's second paragraph.
            compose.onNode(hasSetTextAction()).performTextInput("first")
            tap("More of the first.")
            waitFor("Opening words.")
            waitUntil { document.readingPosition.value.para == 1 }
            // Finding the word switched back from the second chapter.
            assertEquals("Book-c", document.chapter?.uuid)
        }
    }

    /** An item reopened from the list reads on in the chapter and paragraph where reading of it stood. */
    @Test
    fun reopenedItemReadsOnWhereItStood() {
        articleWithText("Harbor log", "Morning one.\nMorning two.")
        chapterWithText("Harbor log", "Harbor log-2", 1, "Evening one.\nEvening two.", "Evening tide")
        openPlayer("Harbor log") {
            openMore()
            tapIcon("Navigation")
            tap("Chapters")
            tap("Evening tide")
            waitFor("Evening two.")
            compose.onNodeWithText("Evening two.").performTouchInput { longClick() }
            waitUntil { document.readingPosition.value.para == 1 }
        }
        // Opened anew, the player takes the stored chapter and paragraph rather than the first.
        openPlayer("Harbor log") {
            waitFor("Evening two.")
            assertEquals(1, document.readingPosition.value.para)
        }
    }

    /** With animations off, a tap on a chapter or a bookmark of the navigation panel jumps there. */
    @Test
    fun navigationJumpsWithAnimationsOff() {
        articleWithText("Tome", "Opening words.\nMore of the first.")
        chapterWithText("Tome", "Tome-2", 1, "Later text.\nThe end.", "Part two")
        runBlocking {
            app.component.bookmarkDao().insertBookmark(Bookmark("t1", LocalDateTime.now(), 1, "More of the first.", "Tome", "Tome-c", 0))
        }
        openPlayer("Tome") {
            // The panel's hide animation ends at once, as with animations off: the clock jumps past it.
            fun jump(tab: String, row: String) {
                openMore()
                tapIcon("Navigation")
                tap(tab)
                waitFor(row)
                // With the clock held, the click and the 2 seconds after it happen at once, as
                // when animations are off.
                compose.mainClock.autoAdvance = false
                compose.onNodeWithText(row).performClick()
                compose.mainClock.advanceTimeBy(2_000)
                // Turned back on, or later waits in this test would stall.
                compose.mainClock.autoAdvance = true
            }
            jump("Chapters", "Part two")
            waitUntil { ShadowLooper.idleMainLooper(); document.chapter?.uuid == "Tome-2" }
            jump("Bookmarks", "More of the first.")
            waitUntil { ShadowLooper.idleMainLooper(); document.chapter?.uuid == "Tome-c" && document.readingPosition.value.para == 1 }
        }
    }

    /**
     * The bookmarks tab lists bookmarks and notes in the order of the text; its filter
     * keeps notes alone, and its sort puts the newest first.
     */
    @Test
    fun annotationsAreFilteredAndSorted() {
        articleWithText("Notes", "One.\nTwo.\nThree.")
        val now = LocalDateTime.now()
        runBlocking {
            // Text order is paragraph 0, 1, 2, and by date the bookmark on paragraph 2 is newest
            // and the note oldest.
            app.component.bookmarkDao().insertBookmark(Bookmark("b1", now.minusDays(1), 0, "Marked one", "Notes", "Notes-c", 0))
            app.component.bookmarkDao().insertBookmark(Bookmark("b3", now, 2, "Marked three", "Notes", "Notes-c", 0))
            app.component.commentDao().insertComment(Comment("c2", now.minusDays(2), 1, "A note on two", "Notes", "Notes-c", 0))
        }
        val texts = listOf("Marked one", "A note on two", "Marked three")
        // Rows in the order they sit on screen, top first.
        val rows = { texts.filter(::shown).sortedBy { compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top } }
        // The panel's sort and filter buttons, which have no label, left to right.
        val menu = { index: Int ->
            val bare = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and
                !SemanticsMatcher.keyIsDefined(SemanticsProperties.ContentDescription) and !hasText("", substring = true) and
                hasAnyAncestor(hasAnyDescendant(hasText("Bookmarks")))
            waitUntil { compose.onAllNodes(bare).fetchSemanticsNodes().size > index }
            val id = compose.onAllNodes(bare).fetchSemanticsNodes().sortedBy { it.boundsInRoot.left }[index].id
            compose.onNode(SemanticsMatcher("menu") { it.id == id }).performClick()
        }
        openPlayer("Notes") {
            openMore()
            tapIcon("Navigation")
            tap("Bookmarks")
            waitUntil { rows() == texts }
            menu(1)
            tap("Comments")
            waitUntil { rows() == listOf("A note on two") }
            menu(1)
            // The filter goes back to both kinds before the sort is tested.
            tap("Both")
            menu(0)
            tap("Date")
            waitUntil { rows() == listOf("Marked three", "Marked one", "A note on two") }
        }
    }

    /** The more sheet's settings open in a sheet over the player; the pitch set there is what the engine speaks with. */
    @Test
    fun settingsSheetPitchReachesTheEngine() {
        articleWithText("Tone", (1..300).joinToString(" ") { "Sentence $it." })
        openPlayer("Tone") {
            tapIcon("Play")
            spoken(1)
            openMore()
            tap("Settings")
            waitUntil { compose.onAllNodes(hasContentDescription("Voice pitch")).fetchSemanticsNodes().isNotEmpty() }
            // Progress 20 is added to 100, so the engine's pitch becomes 120.
            compose.onNode(hasContentDescription("Voice pitch")).performSemanticsAction(SemanticsActions.SetProgress) { it(20f) }
            waitUntil { ShadowLooper.idleMainLooper(); engineParam(TextToSpeech.Engine.KEY_PARAM_PITCH) == 120 }
        }
    }

    /**
     * A voice chosen in the voices screen opened from the player while it reads reads on
     * with that voice; the one chosen after it in Extras reads the item once it is opened again.
     */
    @Test
    fun voiceChosenWhileReadingReadsOn() {
        listOf("en-us-x-one", "en-us-x-two").forEach {
            ShadowTextToSpeech.addVoice(Voice(it, Locale.US, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, emptySet()))
        }
        prefs { it[PrefKeys.ttsEnginePackage] = "com.google.android.tts" }
        articleWithText("Onward", (1..300).joinToString(" ") { "Sentence $it." })
        openPlayer("Onward") {
            tapIcon("Play")
            spoken(1)
            openMore()
            tap("Settings")
            tap("Voices")
            waitUntil {
                ShadowLooper.idleMainLooper()
                // The voices screen's own engine is reported ready so that its list shows.
                ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { shadowOf(it).onInitListener?.onInit(TextToSpeech.SUCCESS) }
                shown("two")
            }
            tap("two")
            // The player's own engine, not the one created last by the voices screen.
            val reader = { document.engine?.let { shadowOf(it) } }
            val asked = reader()?.spokenTextList?.size ?: 0
            waitUntil {
                ShadowLooper.idleMainLooper()
                // More than one new request makes sure at least one was spoken after the choice
                // took effect.
                reader()?.currentVoice?.name == "en-us-x-two" && reader()!!.spokenTextList.size > asked + 1
            }
        }
        // Chosen later in Extras, a voice reads the item the player holds once it is opened again.
        inVoicesScreen("one") {
            tap("one")
            waitUntil { ShadowLooper.idleMainLooper(); runBlocking { AppPrefs.getVoiceIds(app) } == listOf("en-us-x-one") }
        }
        openPlayer("Onward") {
            tapIcon("Play")
            waitUntil { ShadowLooper.idleMainLooper(); document.engine?.let { shadowOf(it).currentVoice?.name } == "en-us-x-one" }
        }
    }

    /** Long-presses the second paragraph, [text], and opens its note sheet from the more sheet. */
    private fun openNoteSheet(text: String) {
        compose.onNodeWithText(text).performTouchInput { longClick() }
        // Only the second paragraph is supported, since the wait is for paragraph 1.
        waitUntil { document.readingPosition.value.para == 1 }
        openMore()
        tapIcon("Add note")
        waitFor("Save")
    }

    /** A note written on a paragraph is kept, and shows again once the item is read in anew. */
    @Test
    fun noteIsKeptAndReadBack() {
        articleWithText("Noted", "First part.\nSecond part.")
        val note = hasContentDescription("Add note") and hasSetTextAction()
        openPlayer("Noted") {
            openNoteSheet("Second part.")
            // In the note sheet this label opens the note's text field.
            tapIcon("Add note")
            waitUntil { compose.onAllNodes(note).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(note).performTextReplacement("Ask about this.")
            tap("Save")
            waitUntil { ShadowLooper.idleMainLooper(); runBlocking { app.component.commentDao().getComments("Noted") }.size == 1 }
            val stored = runBlocking { app.component.commentDao().getComments("Noted") }[0]
            assertEquals(1, stored.paragraph)
            assertEquals("Ask about this.", stored.text)
        }
        // The player reads the item in again, as after a restart.
        document.coroutineScope.launch { document.close() }
        waitUntil { ShadowLooper.idleMainLooper(); document.chunks.value.isEmpty() }
        openPlayer("Noted") {
            openNoteSheet("Second part.")
            tapIcon("Add note")
            waitUntil { compose.onAllNodes(note and hasText("Ask about this.")).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    /**
     * An item imported with the HTML import's marks (a heading, a list item, an image) is
     * read without them, and its heading is listed among the titles.
     */
    @Test
    fun markedTextIsReadWithoutItsMarksAndTitlesListTheHeading() {
        // The lines "<h/>", "<li/>" and the img line are marks, and "&amp;" stands for an
        // ampersand.
        articleWithText("Farm", "<h/>\nHarvest\nThe fields are full.\n<li/>\nApples &amp; pears.\n<img src=\"pics/a.png\"/>\nThe end.")
        openPlayer("Farm") {
            tapIcon("Play")
            // The marks and the image are not spoken, and the entity is read as "&".
            assertEquals(listOf("Harvest", "The fields are full.", "Apples & pears.", "The end."), spoken(4))
            waitUntil { !document.isPlaying.value }
            openMore()
            // The navigation panel opens on its titles tab: the heading shows in the player's text
            // and in the titles list, and no other paragraph is listed.
            tapIcon("Navigation")
            // Two nodes: the heading in the player's text and its row in the titles list.
            waitUntil { compose.onAllNodesWithText("Harvest").fetchSemanticsNodes().size == 2 }
            assertEquals(1, compose.onAllNodesWithText("The fields are full.").fetchSemanticsNodes().size)
        }
    }

    /**
     * A paragraph edited in the note sheet is written back into the chapter's text with
     * the heading's mark kept, and the chapter's length follows the edit.
     */
    @Test
    fun paragraphEditedInTheNoteSheetKeepsTheHeadingMark() {
        articleWithText("Field", "<h/>\nHarvest\nThe fields are full.")
        openPlayer("Field") {
            openNoteSheet("The fields are full.")
            compose.onNode(hasContentDescription("Edit text") and hasSetTextAction()).performTextReplacement("The fields are full now.")
            tap("Save")
            waitFor("The fields are full now.")
            // 37 is the old 33 characters plus the four of " now", while the file itself gets a
            // newline at its end.
            waitUntil { ShadowLooper.idleMainLooper(); runBlocking { app.component.chapterDao().findById("Field-c") }?.length == 37 }
            val text = java.util.zip.ZipFile(Common.getChapterZipFile(app, "Field-c")).use { zip -> zip.getInputStream(zip.getEntry("text")).reader().readText() }
            assertEquals("<h/>\nHarvest\nThe fields are full now.\n", text)
        }
    }

    /**
     * A tap on an image in the player's text shows it full screen without the bars; a
     * vertical drag closes it, and so does its close button, which a tap on the image shows.
     */
    @Test
    fun imageTappedShowsFullScreenUntilClosed() {
        articleWithText("Pics", "Before.\n<img src=\"pics/a.png\"/>\nAfter.")
        openPlayer("Pics") {
            val bars = { compose.onAllNodesWithContentDescription("Standard or high speed").fetchSemanticsNodes().isNotEmpty() }
            fun tapImage() {
                waitFor("After.")
                val after = compose.onNodeWithText("After.").fetchSemanticsNode().boundsInRoot.top
                val before = compose.onNodeWithText("Before.").fetchSemanticsNode().boundsInRoot.bottom
                // The image is the only clickable node between "Before." and "After."; single
                // fails if there are none or several.
                compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
                    .single { it.boundsInRoot.top >= before && it.boundsInRoot.bottom <= after }
                    .let { node -> compose.onNode(SemanticsMatcher("image") { it.id == node.id }).performClick() }
                waitUntil { !bars() }
            }
            tapImage()
            // A vertical drag closes the image without its close button.
            compose.onNodeWithText("Before.").performTouchInput { swipeDown(startY = 0f, endY = 600f) }
            waitUntil { bars() }
            tapImage()
            // A tap on the image shows its close button.
            compose.onNodeWithText("Before.").performTouchInput { click() }
            waitUntil { compose.onAllNodesWithContentDescription("Close").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithContentDescription("Close").performClick()
            waitUntil { bars() }
        }
    }
}
