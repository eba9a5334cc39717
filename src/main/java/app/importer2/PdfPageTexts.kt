package app.importer2

import android.util.Log
import app.article.TextFormatter
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.text.PDFTextStripper

/**
 * The text layer of each of the [totalPages] pages of [pdf], as pairs of the zero-based page
 * number and the page's text; lines end with "\n" and a blank line ends each paragraph. A page
 * whose text can't be read gives null. PdfBox's font resources (glyph lists, CMaps) come from the
 * app's assets, so its resource loader is set up first with the formatter's context.
 */
fun readPageTexts(totalPages: Int, pdf: PDDocument, textFormatter: TextFormatter): List<Pair<Int, String?>> {
    PDFBoxResourceLoader.init(textFormatter.context)
    val stripper = PDFTextStripper()
    stripper.setLineSeparator("\n")
    // This "\n" follows the line's own "\n", which gives the blank line between paragraphs.
    stripper.setParagraphEnd("\n")
    return (0 until totalPages).map { page ->
        val text = try {
            // PdfBox pages are one-based and inclusive, so the same start and end select just this
            // page.
            stripper.setStartPage(page + 1)
            stripper.setEndPage(page + 1)
            stripper.getText(pdf)
        } catch (e: Exception) {
            Log.e("PDF", "page ${page + 1}: ${e.message}")
            // One unreadable page gives null without stopping the others.
            null
        }
        page to text
    }
}
