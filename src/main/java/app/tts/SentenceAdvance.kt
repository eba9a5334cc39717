/*
 * Works out which span of the document's text to mark while one utterance is spoken, and passes
 * that span to the document's navigator. advance() first returns early when the speech rate is at
 * or below a limit, or when the length, the texts or the bounds don't fit. Otherwise it finds the
 * current utterance text in the full text and shifts the utterance range back by that match index.
 * A span without spaces is used as it is, while a span with spaces may be moved just past its
 * first word. If no span was set, it searches inside the utterance text instead, and most paths
 * end with document.onHighlightChanged().
 */
package app.tts

import common.CharSets
import ui.helpers.TextRange
import app.settings.SpeechSettings
import app.util.CharClass
import app.util.StringUtils

/**
 * The end offset is exclusive: start 10 and end 25 give a range starting at 10 with length 15.
 */
internal class SentenceAdvance(
    private val manager: TtsManager,
    private val utteranceStartIndex: Int,
    private val utteranceEndIndex: Int
) {
    fun advance() {
        val document = manager.document
        val utteranceLength = utteranceEndIndex - utteranceStartIndex
        val utteranceRange = TextRange(utteranceStartIndex, utteranceLength)
        val nav = document.navigator
        // The rate limit depends on whether the document is currently speaking.
        val speed = if (document.speaking.value) SpeechSettings.speakingRateLimit else SpeechSettings.idleRateLimit
        // At or below the limit no span is computed, and nav.d() runs only if nav.e's value or
        // nav.f is non-empty.
        if (SpeechSettings.currentRate <= speed) {
            if (nav.e.value.length > 0 || nav.f.length > 0) {
                nav.d()
            }
            return
        }

        // An end at or before the start gives a length of zero or less, so there is nothing to
        // mark.
        if (utteranceLength <= 0) {
            nav.d()
            document.onHighlightChanged()
            return
        }

        val state = document.state
        val fullText = state.text
        val utteranceText = state.current.value
        if (fullText == null || utteranceText == null) {
            nav.d()
            document.onHighlightChanged()
            return
        }

        // Out of bounds: the utterance runs past the text or starts before 0. With text length 100
        // and utterance length 30, the range becomes TextRange(70, 30), the tail of the text.
        if (fullText.length < utteranceStartIndex + utteranceLength || utteranceStartIndex < 0) {
            if (utteranceStartIndex >= 0 && utteranceLength < fullText.length) {
                val tailStart = fullText.length - utteranceLength
                nav.h(TextRange(tailStart, utteranceLength))
            }
            document.onHighlightChanged()
            return
        }

        var matchIndex = StringUtils.indexOf(
            fullText, utteranceText, 0, 6
        )
        // A match beyond the start offset ends the call without any update, not even
        // onHighlightChanged.
        if (matchIndex > utteranceStartIndex) {
            return
        }

        var highlightRange = utteranceRange
        // With start 50 and match 20 the span starts at 30; a match of 0 or -1 keeps the original
        // range.
        if (matchIndex > 0) {
            highlightRange = TextRange(utteranceStartIndex - matchIndex, utteranceLength)
        }

        val hItsLength = highlightRange.length
        val hItsStartIndex = highlightRange.start
        var highlightText = StringUtils.substring(fullText, hItsStartIndex, hItsLength)

        var canMoveToHighlight = false

        // A single word: any excluded character aborts the call, and otherwise the range is
        // applied only when the utterance text was found.
        if (!highlightText.contains(" ")) {
            for (i in highlightText.indices) {
                if (CharClass.isExcluded(highlightText[i])) {
                    return
                }
            }

            if (matchIndex == -1) {
                canMoveToHighlight = false
            } else {
                nav.h(highlightRange)
                canMoveToHighlight = true
            }
        } else {
            // Index of the first character that ends the leading word
            var c = -1

            for (i in highlightText.indices) {
                val ch = highlightText[i]
                if (CharSets.isSeparator(ch) || !Character.isLetterOrDigit(ch)) {
                    c = i
                    break
                }
            }

            highlightText.trim()

            // The original range is kept when the first break lies past half the span (length 20,
            // c 12) or when the text ends within c + 1 characters past the span.
            if (
                c > hItsLength / 2
                || fullText.length <= hItsStartIndex + hItsLength + c + 1
            ) {
                highlightText = StringUtils.substring(fullText, hItsStartIndex, hItsLength + hItsStartIndex)
                if (matchIndex == -1) {
                    canMoveToHighlight = false
                } else {
                    nav.h(highlightRange)
                    canMoveToHighlight = true
                }
            } else {
                // The window has the same length and starts just after the break: start 30, c 4
                // and length 20 give a window from 35.
                val substring = StringUtils.substring(
                    fullText, hItsStartIndex + c + 1, hItsStartIndex + c + 1 + hItsLength
                )
                // A window without spaces becomes the span, and highlightText is emptied, so the
                // fallback below cannot apply its own range.
                if (!substring.contains(" ")) {
                    highlightText = ""
                    val secondHighlight = TextRange(hItsStartIndex + c + 1, hItsLength)
                    if (matchIndex != -1) {
                        nav.h(secondHighlight)
                    }
                    canMoveToHighlight = matchIndex != -1
                } else {
                    highlightText = StringUtils.substring(
                        fullText, hItsStartIndex, hItsStartIndex + hItsLength
                    )
                    if (matchIndex != -1) {
                        nav.h(highlightRange)
                    }
                    canMoveToHighlight = matchIndex != -1
                }
            }
        }

        // Fallback when no span was applied: the utterance text is searched from nav.a or from the
        // end of nav.e's current value.
        if (!canMoveToHighlight) {
            if (matchIndex != -1) {
                val indexStart = nav.a
                val highlightFlow = nav.e
                var foundIndex = -1

                if (utteranceText.length > indexStart) {
                    foundIndex = StringUtils.indexOf(utteranceText, highlightText, indexStart, 4)
                }

                // The found text must be non-empty and at or after nav.a. nav.e's value must also
                // be non-empty or not at 0, or else the match is at 0 or longer than three
                // characters.
                if (
                    highlightText.length > 0
                    && foundIndex >= nav.a
                    && (
                    highlightFlow.value.start > 0
                    || highlightFlow.value.length > 0
                    || foundIndex == 0
                    || highlightText.length > 3
                )
                ) {
                    nav.h(TextRange(foundIndex, highlightText.length))
                    // Moves the search start past the found text: found at 12 with length 5 gives
                    // 17.
                    nav.a = foundIndex + highlightText.length
                } else if (SpeechSettings.engineName == "com.google.android.tts.network") {
                    nav.d()
                }
            } else {

                if (utteranceText.length > nav.e.value.start + nav.e.value.length) {
                    val indexStart = nav.e.value.start + nav.e.value.length
                    val offset = StringUtils.indexOf(utteranceText, highlightText, indexStart, 4)
                    if (offset != -1) {
                        nav.h(TextRange(offset, highlightText.length))
                    } else {
                        nav.d()
                    }
                } else {
                    nav.d()
                }
            }
        } else {
            // With a span applied, nav.a moves to its end: start 30 and length 20 give 50.
            nav.a = hItsLength + hItsStartIndex
        }

        document.onHighlightChanged()
    }
}
