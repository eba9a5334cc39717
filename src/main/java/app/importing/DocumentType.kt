package app.importing

/** The kinds of document file the document importer reads; the value selects its reader. */
object DocumentType {
    /**
     * Values are matched by number, so renumbering changes which reader is chosen.
     */
    const val DocX = 0
    const val EPUB = 1
    const val Html = 2
    const val IMG = 3
    const val Markdown = 4
    const val ODT = 5
    const val PowerPoint = 6
    const val RTF = 7
    const val TXT = 8
}
