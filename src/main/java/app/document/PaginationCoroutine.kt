/*
 * Skips ahead by about wordsPerPage seconds of speech, timing text as its character count divided
 * by targetLength. It first adds up whole paragraphs from the current position, passing over image
 * paragraphs, and picks the nearer boundary. If that overshoots too far, it walks sentence by
 * sentence instead. Near the document end it jumps back to the last boundary or calls moveToEnd.
 */
package app.document

import app.cytaren.ReadingPosition
import app.paragraph.ImageParagraph
import app.settings.SpeechSettings

internal suspend fun ReaderViewModel.paginate() {
    if (isBusy.value) return
    val start = currentPosition.value
    var prevParams: ReadingPosition = currentPosition.value
    var nextParams: ReadingPosition = currentPosition.value
    val rate = SpeechSettings.speechRate
    // Seconds of speech to skip, shorter for faster speech
    val wordsPerPage = when {
        rate < 1.5 -> 60; rate < 2.85 -> 30; else -> 15 }
    // Characters spoken per second at this rate, so a length divided by targetLength gives
    // seconds.
    val targetLength = baseCharsPerSecond * rate
    // Position past the last paragraph or sentence means there is nothing to measure.
    if (currentPosition.value.paragraph >= paragraphsFlow.value.size) return
    var index = currentPosition.value.paragraph
    val sentenceIndex = currentPosition.value.sentence
    val sentenceCount = paragraphsFlow.value[currentPosition.value.paragraph]
        .splitSentences(context, languageCode(), !isPlainText()).size
    if (sentenceIndex >= sentenceCount) return
    val prevPage = paragraphsFlow.value[currentPosition.value.paragraph]
        .splitSentences(context, languageCode(), !isPlainText())[currentPosition.value.sentence].length / targetLength
    val prevMaxPage = nextSentencePosition(currentPosition.value)
    // The current sentence alone already takes longer than the target
    if (prevPage > wordsPerPage && prevMaxPage != null) {
        jumpTo(prevMaxPage); return
    }
    var pageLoop = 0.0
    // Add up whole paragraphs, skipping images, until the target time is reached
    while (true) {
        var candidate = index + 1
        while (candidate < paragraphsFlow.value.size && paragraphsFlow.value[candidate] is ImageParagraph) {
            index = candidate
            candidate++
        }
        if (candidate < paragraphsFlow.value.size) {
            nextParams = ReadingPosition(0, candidate)
            index = candidate
        }
        if (index + 1 >= paragraphsFlow.value.size) {
            // Keep the last boundary reached only if it covered more than half the target,
            // otherwise go to the end.
            if (pageLoop > wordsPerPage / 2.0 && currentPosition.value != prevParams) {
                jumpTo(prevParams)
            } else {
                moveToEnd()
            }
            return
        }
        // Seconds from prevParams's paragraph up to nextParams's paragraph. On the first pass this
        // counts the whole current paragraph, even when the position is mid-paragraph.
        val curPage = if (nextParams.paragraph > prevParams.paragraph && nextParams.paragraph - 1 < paragraphsFlow.value.size) {
            paragraphsFlow.value.subList(prevParams.paragraph, nextParams.paragraph).sumOf { it.text.length } / targetLength + pageLoop
        } else {
            pageLoop
        }
        // Acts only once the target is passed and the overshoot exceeds the shortfall. For
        // example, with target 60, pageLoop 40 and curPage 90, 20 < 30 holds, and since 40 > 30 it
        // jumps back to prevParams.
        if (curPage >= wordsPerPage && wordsPerPage - pageLoop < curPage - wordsPerPage && currentPosition.value != prevParams) {
            if (pageLoop > wordsPerPage / 2.0) { jumpTo(prevParams); return }
            if (curPage < 1.5 * wordsPerPage) { jumpTo(nextParams); return }
            break
        }
        prevParams = nextParams
        pageLoop = curPage
    }
    // Paragraphs are too long, walk sentence by sentence from the current position instead
    var position = start
    // The current sentence is already timed in prevPage, so the first pass adds nothing while
    // counted is false.
    var elapsed = prevPage
    var counted = false
    while (true) {
        val following = nextSentencePosition(position)
        if (following == null) {
            // wordsPerPage / 2 is integer division here, so 15 gives 7.
            if (elapsed > wordsPerPage / 2 && currentPosition.value < position) {
                jumpTo(position)
            } else {
                moveToEnd()
            }
            break
        }
        val before = elapsed
        if (counted) {
            val resolved = resolvePosition(position)
            if (resolved != null && paragraphsFlow.value.size > resolved.paragraph) {
                elapsed += paragraphsFlow.value[resolved.paragraph]
                    .splitSentences(context, languageCode(), !isPlainText())[resolved.sentence].length / targetLength
            }
        }
        counted = true
        if (elapsed >= wordsPerPage) {
            // Jump to whichever boundary lands nearer the target time.
            if (wordsPerPage - before < elapsed - wordsPerPage) jumpTo(position) else jumpTo(following)
            break
        }
        position = following
    }
    // Only the sentence walk reaches this, because every earlier jump returns first.
    restartSpeech()
}
