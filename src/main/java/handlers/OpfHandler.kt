package handlers

import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

/**
 * Reads an ePub's package (OPF) file, which lies in the folder [basePath]: the book's title, author
 * and language, its manifest (item id to zip path), the spine (the zip paths of its documents in
 * reading order), the table of contents and the cover image. [currentText], [manifest] and [spine]
 * are set by the caller before parsing.
 */
class OpfHandler(private val basePath: String = "") : DefaultHandler() {
    lateinit var currentText: String
    lateinit var manifest: MutableMap<String, String>
    lateinit var spine: MutableList<String>

    var title: String? = null
    var author: String? = null
    var language: String? = null
    var tocPath: String? = null
    var coverImagePath: String? = null

    private var navPath: String? = null
    private var coverId: String? = null
    private val spineIds = ArrayList<String>()

    override fun startElement(uri: String?, localName: String?, qName: String, attributes: Attributes) {
        // Text is reset at every start tag, so an element keeps only the text after its last child
        // element.
        currentText = ""
        when (qName.substringAfter(':')) {
            "item" -> {
                // An item without an id or href is left out of the manifest.
                val id = attributes.getValue("id") ?: return
                val href = attributes.getValue("href") ?: return
                // Manifest paths are resolved against the package file's folder, so they are zip
                // paths.
                val path = resolveEpubPath(basePath, href)
                manifest[id] = path
                val properties = attributes.getValue("properties")?.split(' ') ?: emptyList()
                // The NCX file found by media type is preferred; the ePub 3 nav document is used
                // only when there is none.
                if (attributes.getValue("media-type") == "application/x-dtbncx+xml") tocPath = path
                if ("nav" in properties) navPath = path
                if ("cover-image" in properties) coverImagePath = path
            }
            "itemref" -> attributes.getValue("idref")?.let { spineIds.add(it) }
            "meta" -> if (attributes.getValue("name") == "cover") coverId = attributes.getValue("content")
        }
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        // SAX may split text, so the pieces are concatenated.
        currentText += String(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String) {
        val text = currentText.trim()
        // Only the literal "dc:" prefix is matched. The first non-empty title, creator and
        // language win.
        if (qName.startsWith("dc:") && text.isNotEmpty()) {
            when (qName) {
                "dc:title" -> if (title == null) title = text
                "dc:creator" -> if (author == null) author = text
                // "en-GB" is kept as "en", the form the reading rates and voices are keyed by.
                "dc:language" -> if (language == null) language = text.substringBefore('-').lowercase()
            }
        }
        // Cleared so text between elements doesn't leak into the next one.
        currentText = ""
    }

    override fun endDocument() {
        // The spine is built at the end so every manifest item is known. An idref with no manifest
        // entry is dropped.
        spineIds.mapNotNull { manifest[it] }.forEach { spine.add(it) }
        if (tocPath == null) tocPath = navPath
        // The ePub 3 "cover-image" property is preferred over the ePub 2 meta name="cover".
        if (coverImagePath == null) coverImagePath = coverId?.let { manifest[it] }
    }
}
