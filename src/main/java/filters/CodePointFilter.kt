package filters

import java.util.function.IntPredicate

/**
 * Accepts the code points of punctuation and symbols, which a line may hold besides digits and
 * still be no text, like "- 12 -" or "(3)" (see `LanguageMatcher`).
 */
class CodePointFilter : IntPredicate {
    /**
     * getType returns an int whose values fit in a byte, and the Character constants are bytes, so
     * both sides are compared as bytes. Letters, digits, marks and spaces give false.
     */
    override fun test(codePoint: Int): Boolean = when (Character.getType(codePoint).toByte()) {
        Character.CONNECTOR_PUNCTUATION, Character.DASH_PUNCTUATION, Character.START_PUNCTUATION,
        Character.END_PUNCTUATION, Character.INITIAL_QUOTE_PUNCTUATION, Character.FINAL_QUOTE_PUNCTUATION,
        Character.OTHER_PUNCTUATION, Character.MATH_SYMBOL, Character.CURRENCY_SYMBOL,
        Character.MODIFIER_SYMBOL, Character.OTHER_SYMBOL -> true
        else -> false
    }
}
