/*
 * Builds small documents in memory: DOCX, EPUB, ODT and PPTX as zips, and RTF, Markdown, HTML and
 * text as plain bytes. It picks them through the import UI of ImportUi on the Now speaking tab.
 * One test imports all of them at once and checks each item's title and stored text. For some
 * formats it also checks the comment, highlight and chapter rows, queried from the database. The
 * other test feeds bytes that are not a zip under a .docx name and checks that the reader's error
 * is shown and that no article is written.
 */
package com.belnovo.brilatec.importing

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DocumentImportTest : ImportUi() {
    /**
     * The WordprocessingML namespace declaration, spliced into both DOCX parts so that the w:
     * prefix resolves.
     */
    private val w = "xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\""

    /**
     * A Heading1 paragraph becomes a "# " line; the comment range with id 0 ties "Check the dates"
     * to the second paragraph, and the highlighted run becomes a highlight row.
     */
    private fun docx() = zip(
        "word/document.xml" to "<?xml version=\"1.0\"?><w:document $w><w:body>" +
            "<w:p><w:pPr><w:pStyle w:val=\"Heading1\"/></w:pPr><w:r><w:t>Trip plan</w:t></w:r></w:p>" +
            "<w:p><w:commentRangeStart w:id=\"0\"/><w:r><w:t xml:space=\"preserve\">We leave </w:t></w:r>" +
            "<w:r><w:rPr><w:highlight w:val=\"yellow\"/></w:rPr><w:t>on Monday.</w:t></w:r><w:commentRangeEnd w:id=\"0\"/></w:p>" +
            "</w:body></w:document>",
        "word/comments.xml" to "<?xml version=\"1.0\"?><w:comments $w><w:comment w:id=\"0\" w:author=\"Ann\">" +
            "<w:p><w:r><w:t>Check the dates</w:t></w:r></w:p></w:comment></w:comments>",
    )

    /**
     * The container points to content.opf, and the spine lists one.xhtml and then two.xhtml; the
     * NCX gives those pages the labels Departure and Storm.
     */
    private fun epub(): ByteArray {
        val para = "The ship sailed at dawn and the crew sang as the harbour lights faded behind them into the grey morning mist."
        // Wraps one paragraph in a minimal XHTML page.
        fun page(text: String) = "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>x</title></head><body><p>$text</p></body></html>"
        return zip(
            "mimetype" to "application/epub+zip",
            "META-INF/container.xml" to "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">" +
                "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>",
            "OEBPS/content.opf" to "<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\">" +
                "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>Sea Stories</dc:title><dc:creator>Ben Hale</dc:creator><dc:language>en</dc:language></metadata>" +
                "<manifest><item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>" +
                "<item id=\"c1\" href=\"one.xhtml\" media-type=\"application/xhtml+xml\"/><item id=\"c2\" href=\"two.xhtml\" media-type=\"application/xhtml+xml\"/></manifest>" +
                "<spine toc=\"ncx\"><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine></package>",
            "OEBPS/toc.ncx" to "<?xml version=\"1.0\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><navMap>" +
                "<navPoint id=\"n1\" playOrder=\"1\"><navLabel><text>Departure</text></navLabel><content src=\"one.xhtml\"/></navPoint>" +
                "<navPoint id=\"n2\" playOrder=\"2\"><navLabel><text>Storm</text></navLabel><content src=\"two.xhtml\"/></navPoint></navMap></ncx>",
            "OEBPS/one.xhtml" to page(para),
            "OEBPS/two.xhtml" to page("A storm rose in the night. " + para).replace(
                "<p>", "<nav><a href=\"one.xhtml\">Back</a></nav><h2>The <em>storm</em></h2><figure><img src=\"w.png\"/>" +
                    "<figcaption>Big waves</figcaption></figure><ul><li>Rope</li><li>Sail</li></ul><p>",
            ),
        )
    }

    /**
     * text:s stands for a space, so "need" and "water." are read back with one space between them.
     */
    private fun odt() = zip(
        "mimetype" to "application/vnd.oasis.opendocument.text",
        "content.xml" to "<?xml version=\"1.0\"?><office:document-content xmlns:office=\"urn:oasis:names:tc:opendocument:xmlns:office:1.0\" " +
            "xmlns:text=\"urn:oasis:names:tc:opendocument:xmlns:text:1.0\"><office:body><office:text>" +
            "<text:h text:outline-level=\"1\">Garden notes</text:h><text:p>Roses need<text:s/>water.</text:p>" +
            "</office:text></office:body></office:document-content>",
    )

    /**
     * One slide with two paragraphs, which come back as two blocks separated by a blank line.
     */
    private fun pptx() = zip(
        "ppt/slides/slide1.xml" to "<?xml version=\"1.0\"?><p:sld xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\" " +
            "xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\"><p:cSld><p:spTree><p:sp><p:txBody>" +
            "<a:p><a:r><a:rPr lang=\"en-US\"/><a:t>Welcome</a:t></a:r></a:p><a:p><a:r><a:t>Speakers and topics</a:t></a:r></a:p>" +
            "</p:txBody></p:sp></p:spTree></p:cSld></p:sld>",
    )

    /** Documents chosen together, one of each kind (a text file in UTF-16 too), become one item each with the document's title and text. */
    @Test
    fun severalDocuments() {
        // All nine files are picked together, so a single open call imports them in one go.
        val files = arrayOf(
            pick("trip.docx", docx()),
            pick("sea.epub", epub()),
            pick("garden.odt", odt()),
            pick("weather.rtf", "{\\rtf1\\ansi{\\fonttbl{\\f0 Arial;}}\\f0 Rain is coming today.\\par Take an umbrella.\\par}".toByteArray()),
            pick("recipe.md", "# Pancakes\n\nMix **flour** and milk.\n".toByteArray()),
            pick("talk.pptx", pptx()),
            pick("guide.html", "<html><head><title>City Guide</title></head><body><h1>Parks</h1><p>The park opens at nine.</p></body></html>".toByteArray()),
            pick("list.txt", "Buy bread.\nCall Sam.\n".toByteArray()),
            pick("notes.txt", "Feed the cat.\n".toByteArray(Charsets.UTF_16)),
        )
        // Titles come from EPUB metadata, the Markdown heading and the HTML title; the DOCX keeps
        // its file name with its extension; the rest drop their extension.
        val titles = listOf("trip.docx", "Sea Stories", "garden", "weather", "Pancakes", "talk", "City Guide", "list", "notes")
        onTab("Now speaking") {
            open(*files)
            // Each title must show on the tab before the database checks below run.
            titles.forEach { imported(it) }
        }
        val trip = imported("trip.docx")
        // The preserved trailing space in "We leave " joins the two runs into one sentence.
        assertEquals("# Trip plan\n\nWe leave on Monday.", text(trip))
        assertEquals(listOf("Check the dates"), column("SELECT text FROM comments WHERE itemId = ?", trip.uuid))
        assertEquals(listOf("on Monday."), column("SELECT text FROM highlights WHERE itemId = ?", trip.uuid))

        val sea = imported("Sea Stories")
        assertEquals("Ben Hale", sea.author)
        // Four chapter rows in index order, with an empty-titled row after each NCX label.
        assertEquals(listOf("Departure", "", "Storm", ""), column("SELECT chapterTitle FROM chapters WHERE itemId = ? ORDER BY `index`", sea.uuid))
        // The second chapter's page: its nav bar and the figure's caption are left out, the
        // heading's emphasis stays in its line and each list item is a line of its own.
        val lines = text(sea).lines().filter { it.isNotBlank() }
        assertEquals(listOf("The storm", "Rope", "Sail"), lines.subList(1, 4))
        assertTrue(lines[4].startsWith("A storm rose in the night."))
        assertEquals("# Garden notes\n\nRoses need water.", text(imported("garden")))
        assertEquals("Rain is coming today.\nTake an umbrella.", text(imported("weather")))
        assertEquals("# Pancakes\n\nMix **flour** and milk.", text(imported("Pancakes")))
        assertEquals("Welcome\n\nSpeakers and topics", text(imported("talk")))
        assertEquals("# Parks\n\nThe park opens at nine.", text(imported("City Guide")))
        assertEquals("Buy bread.\nCall Sam.", text(imported("list")))
        assertEquals("Feed the cat.", text(imported("notes")))
    }

    /** A document that can't be read shows the reader's error and adds nothing. */
    @Test
    fun unreadableDocument() {
        // Bytes with no zip structure under a DOCX name, so the zip reader fails.
        val file = pick("broken.docx", "not a zip archive".toByteArray())
        onTab("Now speaking") {
            open(file)
            // The zip library's own message is what the dialog shows.
            waitFor("zip END header not found")
            tap("OK")
            waitGone("zip END header not found")
        }
        // COUNT(*) comes back through the same string column helper, so zero reads as "0".
        assertEquals(listOf("0"), column("SELECT COUNT(*) FROM articles"))
    }
}
