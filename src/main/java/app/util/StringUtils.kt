/*
 * Gathers stateless helpers for decoding and encoding HTML entities, searching and reshaping text,
 * and subtracting time values without silent overflow. unescapeHtml relies on parseChar for
 * numeric entities, and safeSubtract uses TimeUnitConverter to split fine-grained values into
 * milliseconds.
 */
package app.util

import java.util.Locale
import java.util.regex.Pattern
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

object StringUtils {

    /**
     * Parses a code in the given radix and returns it as a Char; for example, radix 16 with "41"
     * gives 'A'. Non-numeric text gives null, and a value outside 0..0xFFFF, such as "-1", throws
     * inside the try and also ends as null.
     */
    fun parseChar(radix: Int, char: String): Char? {
        return try {
            val code = char.toIntOrNull(radix)
            if (code != null) {
                if (code !in 0..0xFFFF) {
                    throw IllegalArgumentException("Invalid Char code: $code")
                } else code.toChar()
            } else null
        } catch (_: Exception) {
            null
        }
    }

    fun indexOf(
        startIndex: Int = 0,
        input: String,
        searchString: String,
        caseSensitive: Boolean = true
    ): Int {
        // A start outside 0..input.length returns -1 instead of throwing. When caseSensitive is
        // false, both strings are lowercased with Locale.ROOT, so the match does not depend on the
        // device language.
        if (startIndex in 0..input.length) {
            val source = if (!caseSensitive) input.lowercase(Locale.ROOT) else input
            val target = if (!caseSensitive) searchString.lowercase(Locale.ROOT) else searchString
            val index = source.indexOf(target, startIndex)
            if (index >= 0) return index
        }
        return -1
    }

    fun unescapeHtml(input: String): String {
        // Each replacement must be a single char, because the lookup below keeps a value only
        // through singleOrNull. The map is rebuilt on every call.
        val unescapeMap = mapOf(
            "&quot;" to "\"",
            "&amp;" to "&",
            "&apos;" to "'",
            "&rsquo;" to "’",
            "&lt;" to "<",
            "&gt;" to ">",
            "&hellip;" to "…",
            "&ndash;" to "–",
            "&mdash;" to "—",
            "&hyphen;" to "‐",
            "&trade;" to "™",
            "&reg;" to "®",
            "&copy;" to "©",
            "&deg;" to "°",
            "&times;" to "×",
            "&divide;" to "÷",
            "&dollar;" to "$",
            "&cent;" to "¢",
            "&pound;" to "£",
            "&yen;" to "¥",
            "&euro;" to "€",
            "&curren;" to "¤",
            "&nbsp;" to "\u00A0",
            "&diams;" to "♦",
            "&O;" to "“",
            "&C;" to "”",
            "&o;" to "“",
            "&c;" to "”",
            "&D;" to "—"
        )

        val result = StringBuilder()
        var index = 0

        while (true) {
            val ampersand = input.indexOf('&', index)
            if (ampersand == -1) break
            result.append(input.substring(startIndex = index, endIndex = ampersand))
            val nextSemicolon = input.indexOf(';', ampersand)
            // An '&' with no later ';' can't start an entity, so the loop stops and the final
            // append copies everything from that '&' onward unchanged.
            if (nextSemicolon == -1) {
                index = ampersand
                break
            }

            val nextAmpersand = input.indexOf('&', ampersand + 1)
            // Another '&' before the ';' marks the first one as a bare ampersand. The text up to
            // the second '&' is copied as it is and scanning restarts there; for example, "a & b
            // &amp;" becomes "a & b &".
            if (nextAmpersand in 0 until nextSemicolon) {
                result.append(input.substring(startIndex = ampersand, endIndex = nextAmpersand))
                index = nextAmpersand
                continue
            }

            val entity = input.substring(ampersand, nextSemicolon + 1)
            val unescaped = when {
                // Hex is tested first because "&#x" also starts with "&#". Example: "&#x41;" and
                // "&#65;" both give 'A'.
                entity.startsWith("&#x", ignoreCase = true) -> {
                    val hex = entity.drop(3).dropLast(1)
                    parseChar(16, hex)
                }
                entity.startsWith("&#") -> {
                    val dec = entity.drop(2).dropLast(1)
                    parseChar(10, dec)
                }
                else -> unescapeMap[entity]?.singleOrNull()
            }

            // Unknown names and unparsable numbers keep the original entity text, so "&foo;" stays
            // "&foo;".
            if (unescaped != null) {
                result.append(unescaped)
            } else {
                result.append(entity)
            }

            index = nextSemicolon + 1
        }

        result.append(input.substring(startIndex = index))
        return result.toString()
    }


    /**
     * Input is treated as plain text, so an existing "&amp;" becomes "&amp;amp;".
     */
    fun escapeHtml(input: String): String {
        val escaped = StringBuilder()
        for (char in input) {
            when (char) {
                '&' -> escaped.append("&amp;")
                '<' -> escaped.append("&lt;")
                '>' -> escaped.append("&gt;")
                '"' -> escaped.append("&quot;")
                else -> escaped.append(char)
            }
        }
        return escaped.toString()
    }

    fun getSignedInfinity(value: Long): Duration = if (value < 0) -Duration.INFINITE else Duration.INFINITE

    fun safeSubtract(first: Long, other: Long, unit: DurationUnit): Duration {
        // check whether the subtraction overflowed
        val (result, signsDiffer) = (first - other).let { result ->
            val resultSignDiffers = ((result xor first) and (result xor other).inv()) < 0
            result to resultSignDiffers
        }
        return if (signsDiffer && unit < DurationUnit.MILLISECONDS) {
            // split into whole milliseconds and the remainder so neither part overflows
            val unitsInMilli = TimeUnitConverter.convertDuration(1, DurationUnit.MILLISECONDS, unit)
            val resultMs = first / unitsInMilli - other / unitsInMilli
            val resultUnit = first % unitsInMilli - other % unitsInMilli
            resultMs.toDuration(DurationUnit.MILLISECONDS) + resultUnit.toDuration(unit)
        } else if (signsDiffer) {
            // Can't represent difference in provided unit, return infinity of appropriate sign
            -getSignedInfinity(result)
        } else {
            result.toDuration(unit)
        }
    }

    fun containsWord(localizedMessage: String, word: String): Boolean {
        // Both strings are lowercased in the default locale and matched as a substring, so
        // "password" contains the word "word".
        val type = Locale.getDefault()
        return localizedMessage.lowercase(type)
            .contains(word.lowercase(type))
    }

    fun collapseWhitespace(input: String): String {
        return try {
            // Every run of whitespace becomes one space, including leading and trailing runs, and
            // nothing is trimmed. If matching throws, the input comes back unchanged.
            Pattern.compile("\\s+", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
                .matcher(input)
                .replaceAll(" ")
        } catch (e: Exception) {
            input
        }
    }

    /**
     * The end argument is a length counted from start, not an end index, and it is clamped to the
     * string's end. For example, "abcdef" with start 2 and end 10 gives "cdef", while a null end
     * returns everything from start.
     */
    fun substring(chapterContent: String, start: Int = 0, end: Int?): String {
        require(start in 0..chapterContent.length) { "Start index out of range: $start" }
        return if (end == null) chapterContent.substring(start)
        else {
            require(end >= 0) { "Length must be non-negative: $end" }

            val endIndex = (start + end).let { if (it > chapterContent.length) chapterContent.length else it }
            chapterContent.substring(start, endIndex)
        }
    }

    /**
     * Outside English, only the first character is uppercased. In English, words split on single
     * spaces: words with no lowercase letter stay as written, the first and last word are
     * capitalized, listed minor words are lowercased, and all others are lowercased and then
     * capitalized. For example, "the lord of the rings" gives "The Lord Of the Rings".
     */
    fun toTitleCase(input: String): String {
        val language = Locale.getDefault().language
        return when (input.isEmpty()) {
            true -> input
            else -> {
                if (language != "en") {
                    return input.replaceFirstChar { char -> char.uppercaseChar() }
                }

                val english = Locale.forLanguageTag("en")
                val exceptions = setOf("and", "or", "for", "the", "a", "an", "in", "on", "with", "at", "from", "by")

                input.split(" ").mapIndexed { index, word ->
                    val lower = word.lowercase(english)

                    when {
                        // words without any lowercase letter, such as acronyms, stay as written
                        word.none { it.isLowerCase() } -> word
                        index == 0 || index == input.split(" ").lastIndex -> lower.replaceFirstChar { char ->
                                char.uppercase(english)
                            }
                        exceptions.contains(lower) -> lower
                        else -> lower.replaceFirstChar { char ->
                                char.uppercase(english)
                            }
                    }
                }.joinToString(" ")
            }
        }
    }

}
