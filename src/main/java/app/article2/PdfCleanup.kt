package app.article2

/** What a PDF view lets go of: only the rendered page, or the whole document. */
enum class PdfCleanup { PAGE, DOCUMENT, ALL }
