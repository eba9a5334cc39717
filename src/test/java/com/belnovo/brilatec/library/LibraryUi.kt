package com.belnovo.brilatec.library

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.longClick
import android.content.Intent
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowDialog
import androidx.activity.ComponentDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.settings.PreferenceKeys
import com.belnovo.brilatec.MainApplication
import com.belnovo.brilatec.activities.MainActivity
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.FolderItem
import com.belnovo.brilatec.dataStore
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.runBlocking
import org.junit.Rule

/** The app started from its launcher intent, on items put in its database first. */
abstract class LibraryUi {
    @get:Rule
    val compose = createEmptyComposeRule()

    val app: MainApplication get() = ApplicationProvider.getApplicationContext()
    val articles get() = app.component.articleItemDao()
    val folders get() = app.component.folderItemDao()

    fun article(
        title: String, folder: FolderItem? = null, archived: Boolean = true, link: String? = "http://127.0.0.1/$title",
        author: String = "Ann", source: Int = 0, type: String = "web", order: Int = 0,
    ) = ArticleItem(
        uuid = title, language = "en", title = title, author = author, imagePath = null, webLink = link,
        parentFolderId = folder?.uuid, lengthCharacters = 100 * title.length, sourceType = source.toShort(),
        type = type, currentChapterId = "c", isArchived = archived, orderIndex = order.toShort(),
    ).also { runBlocking { articles.insertArticle(it) } }

    fun folder(title: String, parent: FolderItem? = null, archived: Boolean = true) =
        FolderItem(title = title, parentFolderId = parent?.uuid, isArchived = archived, isHeadlines = false, sortType = 0)
            .also { runBlocking { folders.insert(it) } }

    /** Where the import keeps an item's original file. */
    fun original(id: String, extension: String) =
        java.io.File(app.noBackupFilesDir, "Originals/$id").apply { mkdirs() }.resolve("$id.$extension")

    /** Sets preferences, as a user's earlier choices left them (DataStore lives for the process). */
    fun prefs(block: (androidx.datastore.preferences.core.MutablePreferences) -> Unit) =
        runBlocking { app.dataStore.edit(block) }

    /** Starts the app and taps [tab]; runs [steps] while it is up. */
    fun onTab(tab: String, steps: () -> Unit) {
        prefs { it.remove(PreferenceKeys.selectedTab) }
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).use {
            scenario = it
            tab(tab)
            steps()
        }
    }

    lateinit var scenario: ActivityScenario<MainActivity>

    /** The system back key, to the sheet when one shows. */
    fun back() {
        val sheet = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } as ComponentDialog?
        scenario.onActivity { (sheet?.onBackPressedDispatcher ?: it.onBackPressedDispatcher).onBackPressed() }
        compose.waitForIdle()
    }

    fun shown(text: String, substring: Boolean = false) =
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

    fun waitFor(text: String) = waitUntil { shown(text) }
    fun waitGone(text: String) = compose.waitUntil(10_000) { !shown(text) }
    fun waitUntil(check: () -> Boolean) = try { compose.waitUntil(10_000, check) } catch (e: Throwable) { dump(); throw e }
    fun dump() = compose.onAllNodes(androidx.compose.ui.test.isRoot()).fetchSemanticsNodes().forEach { r -> println("ROOT\n" + compose.onNode(SemanticsMatcher("r") { it.id == r.id }).printToString()) }

    fun tap(text: String): SemanticsNodeInteraction { waitFor(text); return compose.onNodeWithText(text).performClick() }
    fun tapIcon(description: String) {
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithContentDescription(description)[0].performClick()
    }

    /** The top bar's buttons that have no label (back arrow, search), left to right. */
    fun tapBarButton(index: Int) {
        val bare = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and
            !SemanticsMatcher.keyIsDefined(SemanticsProperties.ContentDescription) and !hasText("", substring = true)
        waitUntil { compose.onAllNodes(bare).fetchSemanticsNodes().size > index }
        compose.onAllNodes(bare).fetchSemanticsNodes().sortedBy { it.boundsInRoot.left }[index].let {
            compose.onNode(SemanticsMatcher("id") { n -> n.id == it.id }).performClick()
        }
    }

    /** Opens the search field and types [text]. */
    fun search(text: String, barIndex: Int = 0) {
        tapBarButton(barIndex)
        waitUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput(text)
    }

    /** Taps a tab of the shell. */
    fun tab(name: String) {
        compose.onNode(hasText(name) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick()
        compose.waitForIdle()
    }

    /** Long-presses a row: the selection bar comes with that row selected. */
    fun select(title: String) { waitFor(title); compose.onNodeWithText(title).performTouchInput { longClick() } }

    /** The activity the app asked to start last. */
    fun started(): Intent = Shadows.shadowOf(app).nextStartedActivity

    /** The titles of the list's rows, top to bottom. */
    fun rows(vararg titles: String) = titles.toList().let { want ->
        compose.waitUntil(10_000) { want.all { shown(it) } }
        want.sortedBy { compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }
    }

    fun stored(id: String) = runBlocking { articles.loadArticle(id) }
}
