package app.article

import app.importing.ChapterResult

/**
 * Groups one converted chapter with its annotation, highlighter lists and language, which may be
 * null.
 */
data class OfficeResult(
    val chapter: ChapterResult,
    val annotation: List<String>,
    val highlighters: List<String>,
    val language: String?,
)
