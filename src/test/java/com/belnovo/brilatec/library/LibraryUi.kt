package com.belnovo.brilatec.library

import android.content.Intent
import androidx.activity.ComponentDialog
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.printToString
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.settings.PreferenceKeys
import com.belnovo.brilatec.MainApplication
import com.belnovo.brilatec.activities.MainActivity
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.FolderItem
import com.belnovo.brilatec.dataStore
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowDialog

/** The app started from its launcher intent, on items put in its database first. */
abstract class LibraryUi {
    /**
     * No activity is launched by the rule itself; each test starts one in onTab, and the rule
     * finds that scenario's content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    val app: MainApplication get() = ApplicationProvider.getApplicationContext()
    val articles get() = app.component.articleItemDao()
    val folders get() = app.component.folderItemDao()
    lateinit var scenario: ActivityScenario<MainActivity>

    /**
     * The uuid is the title, so titles must be unique within a test. The length is 100 characters
     * per letter of the title: "Bb" gives 200.
     */
    fun article(
        title: String, folder: FolderItem? = null, archived: Boolean = true, link: String? = "http://127.0.0.1/$title",
        author: String = "Ann", source: Int = 0, type: String = "web",
    ) = ArticleItem(
        uuid = title, language = "en", title = title, author = author, imagePath = null, webLink = link,
        parentFolderId = folder?.uuid, lengthCharacters = 100 * title.length, sourceType = source.toShort(),
        type = type, currentChapterId = "c", isArchived = archived,
    ).also { runBlocking { articles.insertArticle(it) } }

    fun folder(title: String, archived: Boolean = true) =
        FolderItem(title = title, parentFolderId = null, isArchived = archived, isHeadlines = false, sortType = 0)
            .also { runBlocking { folders.insert(it) } }

    fun stored(id: String) = runBlocking { articles.loadArticle(id) }

    /** Where the import keeps an item's original file. */
    fun original(id: String, extension: String) = File(app.noBackupFilesDir, "Originals/$id").apply { mkdirs() }.resolve("$id.$extension")

    /** Sets preferences as a user's earlier choices left them (the DataStore lives as long as the process). */
    fun prefs(block: (MutablePreferences) -> Unit) = runBlocking { app.dataStore.edit(block) }

    /** Starts the app, taps [tab] and runs [steps] while it is up. */
    fun onTab(tab: String, steps: () -> Unit) {
        // The DataStore outlives each launch in the process, so a tab left selected by an earlier
        // test would otherwise be where the app opens.
        prefs { it.remove(PreferenceKeys.selectedTab) }
        // The app starts from its launcher intent as a user would. `use` closes the scenario when
        // [steps] end, so `scenario` is only valid inside them.
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).use {
            scenario = it
            tab(tab)
            steps()
        }
    }

    fun tab(name: String) {
        // Matching the Tab role as well keeps a row or title with the same text from being tapped
        // instead.
        compose.onNode(hasText(name) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick()
        compose.waitForIdle()
    }

    /** The system back key, to the sheet when one shows. */
    fun back() {
        // The latest dialog may already be dismissed; only one still showing takes the back press,
        // otherwise the activity does.
        val sheet = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } as ComponentDialog?
        scenario.onActivity { (sheet?.onBackPressedDispatcher ?: it.onBackPressedDispatcher).onBackPressed() }
        compose.waitForIdle()
    }

    fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    fun waitFor(text: String) = waitUntil { shown(text) }
    fun waitGone(text: String) = waitUntil { !shown(text) }

    /** Waits up to 10 s; on failure prints the screens' nodes. */
    fun waitUntil(check: () -> Boolean) = try { compose.waitUntil(10_000, check) } catch (e: Throwable) {
        // Sheets and dialogs are separate roots, so every root is printed, not only the
        // activity's.
        compose.onAllNodes(isRoot()).fetchSemanticsNodes().forEach { r -> println(compose.onNode(SemanticsMatcher("root") { it.id == r.id }).printToString()) }
        throw e
    }

    /**
     * onNodeWithText fails if more than one node has this text, so [text] must be unique on
     * screen.
     */
    fun tap(text: String) { waitFor(text); compose.onNodeWithText(text).performClick() }
    /**
     * Opens the add sheet, which shows [row]. Right after the tab changes, a tap on the add button
     * can go to the screen being left: the user taps again when no sheet comes.
     */
    fun addSheet(row: String) = repeat(5) { if (!shown(row)) { tapIcon("Add"); runCatching { compose.waitUntil(2_000) { shown(row) } } } }

    /** Taps the add sheet's [row]. */
    fun addRow(row: String) { addSheet(row); tap(row) }

    fun tapIcon(description: String) {
        waitUntil { compose.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty() }
        // Several nodes can share a description; the first one found is tapped.
        compose.onAllNodesWithContentDescription(description)[0].performClick()
    }

    /** The top bar's buttons without a label (back or close, search, restore, erase), left to right. */
    fun tapBarButton(index: Int) {
        val bare = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and
            // A substring match on "" holds for any node that has text, so its negation leaves
            // buttons with no text at all.
            !SemanticsMatcher.keyIsDefined(SemanticsProperties.ContentDescription) and !hasText("", substring = true)
        waitUntil { compose.onAllNodes(bare).fetchSemanticsNodes().size > index }
        // Sorting by left edge makes [index] count from the left, whatever order the tree lists
        // them in.
        val id = compose.onAllNodes(bare).fetchSemanticsNodes().sortedBy { it.boundsInRoot.left }[index].id
        compose.onNode(SemanticsMatcher("bar button") { it.id == id }).performClick()
    }

    /** Opens the search field and types [text]. */
    fun search(text: String) {
        tapBarButton(0)
        waitUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        // onNode fails if more than one field is editable, so only the search field may be open.
        compose.onNode(hasSetTextAction()).performTextInput(text)
    }

    /** Long-presses a row: the selection bar comes with that row selected. */
    fun select(title: String) { waitFor(title); compose.onNodeWithText(title).performTouchInput { longClick() } }

    /** The intent of the activity the app asked to start last. */
    fun started(): Intent = Shadows.shadowOf(app).nextStartedActivity

    /** The rows with these titles, top to bottom. */
    fun rows(vararg titles: String): List<String> {
        waitUntil { titles.all { shown(it) } }
        // Each title is sorted by its row's top edge, so the result is the order on screen, ready
        // to compare with the expected list.
        return titles.sortedBy { compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }
    }
}
