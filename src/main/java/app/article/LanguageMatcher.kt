package app.article

import filters.CodePointFilter
import kotlin.jvm.internal.Ref

/**
 * Lambda function used to check if a given language matches and store its index
 */
class LanguageMatcher(
    val candidates: Ref.ObjectRef<List<String>>,
    val matchingLanguageIndex: Ref.IntRef,
    @Suppress("unused") val method: Int,
) : (String, Int) -> Boolean {

    /**
     * Returns true when the candidate is garbage or its trimmed form is in candidates; only a
     * match updates matchingLanguageIndex.
     */
    override fun invoke(lang: String, index: Int): Boolean {
        // Collect the digits contained in the candidate.
        val cleaned = buildString {
            for (ch in lang) if (ch.isDigit()) append(ch)
        }

        // Fewer than five digits and nothing but digits, whitespace or filtered code points counts as a match.
        val isGarbage = cleaned.length < 5 && lang.all { char ->
            char.isDigit() || char.isWhitespace() || char.toString().codePoints().anyMatch(CodePointFilter())
        }

        var normalized = lang
        if (!isGarbage) {
            // Keep up to the first character that is neither a digit nor whitespace.
            val upToNondigit = normalized.takeWhile { it.isDigit() || it.isWhitespace() }
            // Remove from the start: leading digits/whitespace
            normalized = normalized.removePrefix(upToNondigit)
            // Remove from the end: trailing digits/whitespace
            val endIgnore = normalized.takeLastWhile { it.isDigit() || it.isWhitespace() }
            // Only the ends are trimmed, e.g. when not garbage, " 12en3 " becomes "en", but "e1n"
            // stays unchanged.
            normalized = normalized.removeSuffix(endIgnore)
        }

        // A garbage string matches even when candidates is empty.
        val matched = isGarbage || normalized in candidates.element
        if(matched) matchingLanguageIndex.element = index
        return matched
    }
}
