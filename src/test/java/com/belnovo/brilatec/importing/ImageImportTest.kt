/*
 * Checks that a PNG of a printed sentence, handed to the app's file chooser, becomes an item whose
 * text is that sentence. png draws the sentence black on a white bitmap and encodes it as PNG.
 */
package com.belnovo.brilatec.importing

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics mode makes the canvas draw real pixels, so the PNG holds text that can be
 * recognized.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageImportTest : ImportUi() {
    /** A picture of a printed sentence becomes an item whose text is that sentence. */
    @Test
    fun imageAsText() {
        val file = pick("note.png", png("Meet me at the station"))
        onTab("Now speaking") {
            open(file)
            waitLong("note")
        }
        // The item is looked up by the title "note", the picked file's name without ".png".
        assertEquals("Meet me at the station", text(imported("note")))
    }
}

/** A PNG of [line] printed black on white. */
fun png(line: String): ByteArray {
    val bitmap = Bitmap.createBitmap(900, 160, Bitmap.Config.ARGB_8888)
    bitmap.eraseColor(Color.WHITE)
    // A baseline at y 100 with 56-pixel text fits inside the 160-pixel height, and x 40 leaves a
    // left margin.
    Canvas(bitmap).drawText(line, 40f, 100f, Paint().apply { color = Color.BLACK; textSize = 56f; isAntiAlias = true })
    return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
}
