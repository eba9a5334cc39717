/*
 * Drives the library's selection actions through the UI: long-press selection, favorite, rename,
 * share and opening an item's original. Items are put in the database first through LibraryUi's
 * helpers. The share and original tests read the intents the app asked to start. A PDF opened
 * inside the app is recognized by a collection with two rows.
 */
package com.belnovo.brilatec.library

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.intPreferencesKey
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ItemActionsTest : LibraryUi() {
    /** The selection bar's favorite marks the item, and its row shows the star. */
    @Test
    fun favorite() {
        // Sets the library's sort preference before the app starts; the DataStore keeps it for the
        // whole process.
        prefs { it[intPreferencesKey("sortTypeARCHIVE")] = 1 }
        article("Star me"); article("Other")
        onTab("Library") {
            select("Star me"); tapIcon("Favorite")
            waitUntil { stored("Star me")!!.isFavorite }
            waitUntil { compose.onAllNodesWithContentDescription("Favorite").fetchSemanticsNodes().size == 1 }
        }
        // The unselected item must stay unmarked, so the action touched only the selection.
        assertEquals(false, stored("Other")!!.isFavorite)
    }

    /** Rename asks for the new title, with the old one filled in. */
    @Test
    fun rename() {
        prefs { it[intPreferencesKey("sortTypeARCHIVE")] = 1 }
        article("Old name")
        onTab("Library") {
            select("Old name"); tapIcon("Rename")
            // The old title on screen shows the dialog opened with it filled in.
            waitFor("Old name")
            compose.onNode(hasSetTextAction()).performTextClearance()
            // The surrounding spaces are typed on purpose, because the stored title is expected
            // trimmed to "New name".
            compose.onNode(hasSetTextAction()).performTextInput("  New name ")
            tap("OK")
            waitFor("New name")
        }
        // The item is still found under "Old name" because article() uses the title as the uuid,
        // and only the title changes.
        assertEquals("New name", stored("Old name")!!.title)
    }

    /** A long press starts the selection, taps add to it, "Select" takes all, the close button ends it. */
    @Test
    fun multiSelect() {
        listOf("One", "Two", "Three").forEach { article(it) }
        onTab("Library") {
            // The selection bar shows how many rows are selected, so the taps give 1, 2, 1 and
            // then 3 after Select.
            select("One"); waitFor("1")
            tap("Two"); waitFor("2")
            tap("One"); waitFor("1")
            tapIcon("More"); tap("Select"); waitFor("3")
            // The leftmost unlabeled top-bar button is expected to close the selection.
            tapBarButton(0)
            waitFor("Library")
            assertEquals(false, shown("3"))
        }
    }

    /** Share sends the selected items' links as one text, or an item's own file when it has no link. */
    @Test
    fun share() {
        prefs { it[intPreferencesKey("sortTypeARCHIVE")] = 1 }
        article("Linked"); article("Other")
        // Filed has no link, so share must send its original file, written where the import keeps
        // originals.
        original(article("Filed", link = null, type = "txt").uuid, "txt").writeText("text")
        onTab("Library") {
            select("Linked"); tap("Other"); tapIcon("More"); tap("share")
            // The started intent is a chooser, and its EXTRA_INTENT holds the send intent itself.
            val links = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND, links.action)
            // The links come one per line in no fixed order, so they are compared as a set.
            assertEquals(setOf("http://127.0.0.1/Linked", "http://127.0.0.1/Other"), links.getStringExtra(Intent.EXTRA_TEXT)!!.lines().toSet())
            select("Filed"); tapIcon("More"); tap("share")
            val sent = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            val uri = sent.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
            // Reading the stream URI through the content resolver must give back the file's text.
            assertEquals("text", app.contentResolver.openInputStream(uri)!!.reader().readText())
        }
    }

    /** "Original" opens the selected item's web page in a browser tab, or its PDF in the sheet's viewer. */
    @Test
    fun openOriginal() {
        prefs { it[intPreferencesKey("sortTypeARCHIVE")] = 1 }
        article("A page"); article("Paper", link = null, type = "pdf")
        PDFBoxResourceLoader.init(app)
        // A blank two-page PDF saved as Paper's original, so the viewer shows exactly two rows.
        PDDocument().use { pdf -> repeat(2) { pdf.addPage(PDPage()) }; pdf.save(original("Paper", "pdf")) }
        onTab("Library") {
            select("Paper"); tapIcon("More"); tap("Original")
            waitUntil { compose.onAllNodes(SemanticsMatcher("two pages") { it.config.getOrNull(SemanticsProperties.CollectionInfo)?.rowCount == 2 }).fetchSemanticsNodes().isNotEmpty() }
            // Back goes to the sheet while it shows, closing the viewer before the next selection.
            back()
            select("A page"); tapIcon("More"); tap("Original")
            val view = started()
            assertEquals(Intent.ACTION_VIEW, view.action)
            // The URL is passed exactly as article() made it, space included.
            assertEquals("http://127.0.0.1/A page", view.dataString)
        }
    }
}
