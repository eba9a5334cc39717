/*
 * Rewinds reading playback by roughly a fixed span of spoken time, which is scaled to the speech
 * speed, then resumes playback. The first loop steps back whole paragraphs, skipping images, and
 * estimates duration as character count divided by characters per second at the current speed. If
 * a paragraph boundary lands close enough to the target, it seeks there. Otherwise a second loop
 * steps back sentence by sentence from the start position, using previousPosition and
 * splitSentences.
 */
package app.document

import app.cytaren.ReadingPosition
import app.paragraph.ImageParagraph
import app.settings.SpeechSettings
import com.belnovo.brilatec.AppConfig
import kotlinx.coroutines.CoroutineScope

class SpeechChunker(private val owner: ReaderViewModel) {

    suspend operator fun invoke(scope: CoroutineScope): Unit {
        val p = owner
        val context = p.context
        val chunksFlow = p.paragraphs
        val posFlow = p.currentPosition
        if (p.isBusy.value) {
            return
        }
        if (posFlow.value.sentence == 0 && posFlow.value.paragraph == 0) {
            p.goToPrevious(false, ReaderCallback(p, 3))
            return
        }
        var position = posFlow.value
        val config = AppConfig
        val speed = SpeechSettings.speechSpeed
        // Target rewind in seconds: speed 2.0 gives 15, and speeds of 3.5 or more give 5.
        val targetLength =
            if (speed < 1.5)
                30
            else if (speed < 2.5)
                15
            else if (speed < 3.5)
                10
            else
                5
        // Characters spoken per second at this speed, so dividing a character count by it yields
        // seconds.
        val speedScale = p.charsPerSecond * speed
        if (posFlow.value.paragraph >= chunksFlow.value.size) return
        var i = posFlow.value.paragraph
        val start = position
        var elapsed = 0.0
        // Step back whole paragraphs, skipping images, until about targetLength seconds of text lie behind
        while (true) {
            // The pre-decrement moves to an earlier paragraph on each pass, and image paragraphs
            // are skipped while the index is above 0.
            if (--i > 0 && chunksFlow.value.size > i && chunksFlow.value[i] is ImageParagraph) {
                continue
            }
            val newPos = ReadingPosition(0, i)
            // Reaching paragraph 0 rewinds to the very start and resumes without running the
            // sentence loop.
            if (i <= 0) {
                p.seekTo(ReadingPosition(0, 0))
                p.resumePlayback()
                return
            }
            val last = position.paragraph - 1
            if (i > last || last >= chunksFlow.value.size) {
                break
            }
            // Seconds are counted from paragraph i up to, but not including, the last accepted
            // boundary, and elapsed is added on top: 300 chars at speedScale 20 add 15 seconds.
            val chars = chunksFlow.value.subList(i, position.paragraph).sumOf { it.text.orEmpty().length }
            val total = chars / speedScale + elapsed
            val target = targetLength.toDouble()
            if (total >= target) {
                // When the overshoot is larger than the shortfall, the earlier boundary is kept
                // only if it already covers over half the target; otherwise the sentence loop
                // runs.
                if (target - elapsed < total - target && posFlow.value != position) {
                    if (elapsed > target / 2.0) {
                        p.seekTo(position)
                        p.resumePlayback()
                        return
                    }
                } else if (total < target * 1.5) {
                    p.seekTo(newPos)
                    p.resumePlayback()
                    return
                }
                break
            }
            if (newPos.sentence == 0 && start.paragraph == 0) {
                break
            }
            position = newPos
            elapsed = total
        }

        // Step back sentence by sentence from the start position
        var spoken = 0.0
        var previous: Double
        var counting = false
        // The sentence loop starts again from the original position, not from the paragraph
        // boundary found above.
        var current = start
        while (true) {
            if (current.paragraph < 1) {
                val resolved = p.resolvePosition(current)
                if (resolved != null && spoken > targetLength / 2.0 &&
                    (posFlow.value.paragraph > current.paragraph ||
                        posFlow.value.paragraph == current.paragraph && posFlow.value.sentence > current.sentence)
                ) {
                    p.seekTo(resolved)
                } else {
                    p.seekTo(ReadingPosition(0, 0))
                }
                break
            }
            previous = spoken
            // The first pass only sets the flag, so the sentence at the start position is not
            // counted.
            if (counting) {
                val prev = p.previousPosition(current)
                if (prev != null && chunksFlow.value.size > prev.paragraph) {
                    val paragraph = chunksFlow.value[prev.paragraph]
                    if (paragraph.splitSentences(context, p.languageCode()).size > prev.sentence) {
                        spoken += paragraph.splitSentences(context, p.languageCode())[prev.sentence].length / speedScale
                    }
                }
            } else {
                counting = true
            }
            if (spoken >= targetLength) {
                val next = p.previousPosition(current)
                // Picks whichever boundary is nearer the target: with target 10, previous 8 and
                // spoken 13, the overshoot 3 is not under 2, so current is used.
                if (spoken - targetLength < targetLength - previous && next != null) {
                    p.seekTo(next)
                } else {
                    p.seekTo(current)
                }
                break
            }
            val next = p.previousPosition(current)
            if (next != null) {
                current = next
            } else {
                p.seekTo(ReadingPosition(0, 0))
            }
        }
        p.resumePlayback()
    }
}
