package com.belnovo.brilatec.adding

import android.content.ClipData
import android.content.ClipboardManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PasteTest : AddingUi() {
    /**
     * Sets the primary clip that the paste row reads.
     */
    private fun clip(text: String) =
        app.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText("", text))

    /** The paste row saves the clipboard's text; its first line is the title. */
    @Test
    fun pasteText() {
        // The first line, "Tea time", becomes the title.
        clip("Tea time\nThe kettle sings on the stove.")
        onTab("Now speaking") {
            addRow("Paste")
            waitFor("Tea time")
        }
        val item = saved("Tea time")!!
        // A pasted text goes to now speaking, not to the archive.
        assertEquals(false, item.isArchived)
        assertTrue(chapterText(item).contains("The kettle sings on the stove."))
    }

    /** Pasting only blanks saves nothing and shows the import's error. */
    @Test
    fun pasteBlank() {
        // Only blanks: no first line to take a title from.
        clip("   ")
        onTab("Now speaking") {
            addRow("Paste")
            waitFor("Error")
        }
        // Nothing saved, not even an empty article.
        assertEquals(0, all().size)
    }
}
