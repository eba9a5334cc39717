package com.belnovo.brilatec.adding

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import app.importing.ItemsService
import com.belnovo.brilatec.activities.EditActivity
import com.belnovo.brilatec.data.model.Chapter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TypeTextTest : AddingUi() {
    /** Runs the editor that the app asked to start, until [steps] save and close it. */
    private fun inEditor(steps: () -> Unit) {
        // The intent the app asked to start.
        val intent = started()
        // Must be the editor before it is launched.
        assertEquals(EditActivity::class.java.name, intent.component?.className)
        ActivityScenario.launch<EditActivity>(intent).use {
            waitUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            steps()
            // Saving closes the editor; waiting for that keeps later checks after the save.
            waitUntil { var closed = true; it.onActivity { editor -> closed = editor.isFinishing }; closed }
        }
    }

    /** The type-text row opens the editor; the typed text is saved as an article. */
    @Test
    fun typeText() {
        onTab("Now speaking") {
            addRow("Type text")
            inEditor {
                compose.onNode(hasSetTextAction()).performTextInput("Morning walk\nThe birds sing early.")
                tap("Save")
            }
            waitFor("Morning walk")
        }
        assertTrue(chapterText(saved("Morning walk")!!).contains("The birds sing early."))
    }

    /** The edit action opens the article's text in the editor; the changed text is kept. */
    @Test
    fun editText() {
        val item = article("Evening")
        // The chapter row comes first; its text is then saved under the same id, "c".
        runBlocking { app.component.chapterDao().insertChapter(Chapter("c", "", 0, 14, item.uuid)) }
        (app.component.delegate.get() as ItemsService).saveChapterText("The sun rises.", "c")
        onTab("Library") {
            select("Evening"); tapIcon("More"); tap("Edit")
        }
        inEditor {
            waitFor("The sun rises.")
            compose.onNode(hasSetTextAction()).performTextReplacement("The sun sets slowly.")
            tap("Save")
        }
        // Reloads the article by its uuid, so the check reads what was saved.
        assertEquals("The sun sets slowly.", chapterText(stored(item.uuid)!!))
    }
}
