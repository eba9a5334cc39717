/*
 * Builds a PDF in memory with PdfBox and checks how the app imports it. Each text becomes its own
 * page, and each chapter name becomes an outline entry that points at its page. pdf also writes
 * the document title into the document information. The test then expects one item of type pdf,
 * found by that title. Its text should put each outline title as a Markdown heading before the
 * text of its page.
 */
package com.belnovo.brilatec.importing

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PdfImportTest : ImportUi() {
    /** A PDF titled [title] of one page a text, its outline leading to the pages under [chapters]. */
    private fun pdf(title: String, pages: List<String>, chapters: List<String>): ByteArray {
        // PdfBox on Android must have its resources loaded from a context before the document is
        // built with fonts.
        PDFBoxResourceLoader.init(app)
        PDDocument().use { doc ->
            doc.documentInformation.title = title
            val outline = PDDocumentOutline()
            pages.forEachIndexed { index, text ->
                val page = PDPage().also { doc.addPage(it) }
                PDPageContentStream(doc, page).use {
                    // The text starts 72 points from the left and 700 up from the bottom of the
                    // default page, so it sits one inch in and near the top.
                    it.beginText(); it.setFont(PDType1Font.HELVETICA, 14f); it.newLineAtOffset(72f, 700f)
                    it.showText(text); it.endText()
                }
                // Pages past the end of the chapters list get no outline entry. With two pages and
                // two chapter names, each page gets one.
                if (index < chapters.size) outline.addLast(PDOutlineItem().apply {
                    this.title = chapters[index]; destination = PDPageFitDestination().also { it.page = page }
                })
            }
            doc.documentCatalog.documentOutline = outline
            // Returning from inside use still closes the document after it has been saved.
            return ByteArrayOutputStream().also { doc.save(it) }.toByteArray()
        }
    }

    /** A PDF of two pages becomes one item, its outline's entries the headings of its pages' texts. */
    @Test
    fun pdfWithOutline() {
        val file = pick("report.pdf", pdf("Annual report", listOf("Sales grew in spring.", "Costs fell in autumn."), listOf("Spring", "Autumn")))
        onTab("Now speaking") {
            open(file)
            waitFor("Annual report")
        }
        val item = imported("Annual report")
        assertEquals("pdf", item.type)
        // Each outline title becomes a "# " heading, then a blank line and its page's text. Blank
        // lines also separate the chapters.
        assertEquals("# Spring\n\nSales grew in spring.\n\n# Autumn\n\nCosts fell in autumn.", text(item))
    }
}
