/*
 * Pairs a nullable language with a nullable most likely language.
 */
package app.article

data class LanguageResult(
    val language: String?,
    val mostLikelyLanguage: String?
)
