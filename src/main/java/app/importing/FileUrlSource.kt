/*
 * Chooses the importer for a picked file from its type. createItem first asks the content resolver
 * for the MIME type and falls back to the URL's extension when the resolver has none. It then
 * builds a PdfImporter for PDFs, or a DocumentImporter with the matching DocumentType for text,
 * office, web, markdown, EPUB and image formats; any other type throws. The returned ArticleSource
 * is what ItemImporter.importItem then runs with importArticle.
 */
package app.importing

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import app.importer.ImportAction
import app.importing.ArticleSource as ImportResult
import app.importer2.DocumentImporter
import app.importer2.PdfImporter

/**
 * Describes one file to import; url, isPrivate, folder, importAction and activity reach the chosen
 * importer, while isScan reaches only the PDF path.
 */
data class FileURL(
    val url: Uri,
    override val isPrivate: Boolean,
    override val folder: String?,
    override val importAction: ImportAction,
    val deleteTemp: Boolean,
    val bulkImport: Boolean,
    val isScan: Boolean,
    override val activity: Activity?,
    val password: String? = null
) : ImportSource() {
    /**
     * Reads no file content itself; it only decides and constructs the importer, passing the
     * caller's context through.
     */
    override fun createItem(context: Context): ImportResult {
        // The resolver's answer wins; null here means the resolver reported no type for the URI,
        // which triggers the extension fallback.
        var type = context.contentResolver.getType(url)

        if (type == null) {
            //Get Type from URL
            val extension = MimeTypeMap.getFileExtensionFromUrl(url.toString())
            // An empty or null extension leaves type null, so the call ends in the Not supported
            // exception.
            if (!extension.isNullOrEmpty()) {
                // Example: a URL ending in report.PDF yields extension PDF, lowercased to pdf
                // before the lookup, which gives application/pdf and so selects PdfImporter.
                type = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(extension.lowercase())
            }
        }
        // When both the resolver and the extension lookup give no type, the when is skipped and
        // the call falls through to the exception.
        if (type != null) {
            // Labels are compared as exact strings; each format lists its bare extension next to
            // its MIME type or types. TIFF, PNG, JPEG and BMP all map to DocumentType.IMG.
            when (type) {
                "pdf", "application/pdf" -> return PdfImporter(
                    url, isPrivate, folder, importAction, isScan, context, activity
                )

                "txt", "text/plain" -> return DocumentImporter(
                    url, isPrivate, folder, importAction,
                    context, activity, DocumentType.TXT
                )

                "docx",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> return DocumentImporter(
                    url, isPrivate, folder, importAction,
                    context, activity, DocumentType.DocX
                )

                "html", "htm", "text/html" -> return DocumentImporter(
                    url, isPrivate, folder, importAction,
                    context, activity, DocumentType.Html
                )

                "tiff", "image/tiff" -> return DocumentImporter(
                    url, isPrivate, folder, importAction,
                    context, activity, DocumentType.IMG
                )

                "png", "image/png" -> return DocumentImporter(
                    url, isPrivate, folder, importAction,
                    context, activity, DocumentType.IMG
                )

                "jpeg", "jpg", "image/jpeg" -> return DocumentImporter(
                    url, isPrivate, folder, importAction,
                    context, activity, DocumentType.IMG
                )

                "bmp", "image/bmp" -> return DocumentImporter(
                    url, isPrivate, folder, importAction,
                    context, activity, DocumentType.IMG
                )

                "md", "text/markdown" -> return DocumentImporter(
                    url, isPrivate, folder, importAction,
                    context, activity, DocumentType.Markdown
                )

                "odt" , "application/vnd.oasis.opendocument.text" -> return DocumentImporter(
                    url, isPrivate, folder, importAction,
                    context, activity, DocumentType.ODT
                )

                "rtf" , "application/rtf" , "text/rtf" -> return DocumentImporter(
                    url, isPrivate, folder, importAction,
                    context, activity, DocumentType.RTF
                )

                "pptx" , "application/vnd.openxmlformats-officedocument.presentationml.presentation" -> return DocumentImporter(
                    url, isPrivate, folder, importAction,
                    context, activity, DocumentType.PowerPoint
                )

                "epub" , "application/epub+zip" -> return DocumentImporter(
                    url, isPrivate, folder, importAction,
                    context,activity, DocumentType.EPUB
                )
            }
        }
        // Reached only when no type was found or no branch matched, because every branch returns.
        throw Exception("Not supported")
    }
}
