/*
 * Works out how far reading has got as a character offset into the loaded paragraphs, turns that
 * into elapsed and remaining seconds, and pushes the result to the on-screen progress, the media
 * session and the notification. The returned suspend block holds progressMutex for its whole run,
 * so overlapping updates run one after another. The offset is built from savedPosition and
 * savedOffset when start is the saved sentence, the next sentence, or the first sentence of the
 * next paragraph; otherwise it is recounted from paragraph and sentence lengths. For an
 * ArticleItem, chapter lengths replace the plain offset, and with autoPlay the article's
 * lengthRead is saved. Every path ends by refreshing the notification and recycling any
 * staleArtwork.
 */
package app.document

import android.os.Bundle
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.cytaren.ReadingPosition
import app.paragraph.TextChunker
import app.probe.Probe
import app.settings.SpeechSettings
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.Chapter
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Works out the character offset of [start], stores it on [viewModel] and refreshes
 * the progress display, the media session and the notification.
 */
internal fun progressUpdater(
    viewModel: ReaderViewModel,
    start: ReadingPosition,
    autoPlay: Boolean
): suspend CoroutineScope.() -> Unit = {
    Probe.enter()
    viewModel.progressMutex.withLock {
        // The main work only runs with loaded paragraphs and a non-negative current paragraph and
        // sentence; otherwise only the final else branch runs.
        val paragraphsFlow = viewModel.paragraphs()
        val context = viewModel.context
        val positionFlow = viewModel.currentPosition
        if (paragraphsFlow.value.isNotEmpty()
            && positionFlow.value.getPara() >= 0
            && positionFlow.value.getSentence() >= 0
        ) {
            // Measures how much totalLength has grown since the chapter length was last recorded;
            // for example, with speedValue 2 the threshold is 360.
            val sinceLastLoad = viewModel.totalLength - viewModel.chapterLengthValue()
            val threshold = 180 * viewModel.speedValue
            if (sinceLastLoad > threshold) {
                // The new length is recorded before loading, so the next calls do not reload again
                // until the gap grows past the threshold once more.
                viewModel.setChapterLength(viewModel.totalLength)
                viewModel.loadChapters(viewModel.chapterLoader())
            }
            // unitDuration works out to baseRate * densityValue / speedValue.
            val scaleFactor = viewModel.speedValue / viewModel.densityValue
            val unitDuration = SpeechSettings.baseRate / scaleFactor
            // If start points outside the paragraph list, the else branch below only refreshes the
            // notification.
            if (viewModel.paragraphs().value.size > start.getPara() && start.getPara() >= 0) {
                val paragraph: TextChunker = viewModel.paragraphs().value[start.getPara()]
                var offset = 0.0
                var offsetKnown = false
                // Saved sentence is the one just before start in the same paragraph: the new
                // offset is savedOffset plus that sentence's length, e.g. 120 + 40 = 160.
                if (start.getSentence() - 1 == viewModel.savedPosition.getSentence()
                    && start.getPara() == viewModel.savedPosition.getPara()
                    && viewModel.paragraphs().value.size > start.getPara()
                ) {
                    // The sentence just before this one is the last saved position
                    val sentences = viewModel.paragraphs().value[start.getPara()]
                        .sentences(context, viewModel.language())
                    // Guards the index start.getSentence() - 1; if it is out of range, offsetKnown
                    // stays false and the full recount below runs.
                    if (sentences.size > start.getSentence() - 1) {
                        val savedOffset = viewModel.savedOffset
                        val current = viewModel.paragraphs().value[start.getPara()]
                            .sentences(viewModel.context, viewModel.language())
                        offset = savedOffset + current[start.getSentence() - 1].length
                        offsetKnown = true
                    }
                } else if (viewModel.paragraphs().value.size > start.getPara() - 1
                    && start.getPara() > 0
                    && start.getSentence() == 0
                    && start.getPara() - 1 == viewModel.savedPosition.getPara()
                ) {
                    // First sentence of the paragraph after the saved one: add the saved paragraph's last sentence
                    val sentences = viewModel.paragraphs().value[start.getPara() - 1]
                        .sentences(context, viewModel.language())
                    // An empty previous paragraph gives null here, which leaves offsetKnown false
                    // and falls through to the full recount.
                    val last = sentences.lastOrNull()
                    if (last != null) {
                        offset = viewModel.savedOffset + last.length
                        offsetKnown = true
                    }
                } else if (viewModel.savedPosition.getPara() == start.getPara()
                    && viewModel.savedPosition.getSentence() == start.getSentence()
                ) {
                    // Start is the saved sentence itself, so the saved offset is reused unchanged.
                    offset = viewModel.savedOffset
                    offsetKnown = true
                }
                // Full recount: sum the text lengths of every paragraph before start, then add the
                // lengths of the sentences before start.getSentence() in the current paragraph.
                // For example, earlier paragraphs of 100 and 50 characters plus current sentences
                // of 30 and 20 give 200.
                if (!offsetKnown) {
                    // Count the text of all earlier paragraphs and sentences
                    if (start.getPara() > 0 && start.getPara() - 1 < viewModel.paragraphs().value.size) {
                        var length = 0
                        for (previous in viewModel.paragraphs().value.subList(0, start.getPara())) {
                            length += previous.text.orEmpty().length
                        }
                        offset = length.toDouble()
                    }
                    if (start.getSentence() > 0) {
                        val lastIndex = start.getSentence() - 1
                        val sentences = paragraph.sentences(viewModel.context, viewModel.language())
                        if (lastIndex < sentences.size) {
                            val current = paragraph.sentences(viewModel.context, viewModel.language())
                            var length = 0
                            for (sentence in current.subList(0, start.getSentence())) {
                                length += sentence.length
                            }
                            offset += length.toDouble()
                        }
                    }
                }
                // Storing start and offset here is what lets the next call take one of the
                // shortcut branches above.
                viewModel.savePosition(start)
                viewModel.saveOffset(offset)
                // When textLength is null the offset is divided by 100.0 instead.
                val fractionRead = offset / (viewModel.textLength ?: 100.0)
                var fraction = 0.0
                var total = 0.0
                val density = viewModel.densityValue
                var label: String? = null
                // Seconds per character, with a small margin when speed compensation is on
                val secondsPerChar = 1 / density / unitDuration * (if (viewModel.hasSpeedBoost) 1.05 else 1.0)
                val article = viewModel.currentItem().value as? ArticleItem
                val elapsed: Double
                // Without an article, elapsed and total time come straight from the offset and
                // textLength, with a null textLength giving a total of zero.
                if (article == null) {
                    elapsed = offset * secondsPerChar
                    total = (viewModel.textLength ?: 0.0) * secondsPerChar
                } else {
                    val chapters: List<Chapter> = viewModel.chapters()
                    val chapterIndex: Int
                    var readLength: Double
                    // With several chapters, chapters indexed above the current one are skipped,
                    // each earlier one counts in full, and the current one counts only
                    // fractionRead of its length. For example, lengths 1000, 2000 and 1500,
                    // current index 1 and fractionRead 0.25 give 1000 + 500 = 1500. The loop stops
                    // once chapterIndex + 1 chapters have been counted.
                    if (chapters.size > 1) {
                        chapterIndex = viewModel.currentChapter?.index?.toInt() ?: 0
                        var counted = 0
                        readLength = 0.0
                        for (chapter in chapters) {
                            val index = chapter.index.toInt()
                            if (index > chapterIndex) {
                                continue
                            }
                            var length = chapter.length.toDouble()
                            if (index == chapterIndex) {
                                length *= fractionRead
                            }
                            readLength += length
                            counted++
                            if (counted == chapterIndex + 1) {
                                break
                            }
                        }
                    } else {
                        // A single chapter (or none) is treated as the whole article, scaled by
                        // fractionRead.
                        readLength = article.lengthCharacters * fractionRead
                        chapterIndex = 0
                    }
                    // The read length is only written back to the stored item when autoPlay is
                    // set.
                    if (autoPlay) {
                        article.lengthRead = readLength.toInt()
                        viewModel.saveItem()
                    }
                    total = article.lengthCharacters * secondsPerChar
                    elapsed = readLength * secondsPerChar
                    // The part label shows the chapter as e.g. "2/3", or else the page of the
                    // start paragraph when the text has more than one page, or else "1/1".
                    label = if (chapters.size > 1) {
                        "${chapterIndex + 1}/${chapters.size}"
                    } else if (viewModel.lastPageIndex > 0) {
                        "${paragraph.pageIndex() + 1}/${viewModel.lastPageIndex + 1}"
                    } else {
                        "1/1"
                    }
                    // UI updates are switched to the main dispatcher; the rest of the work stays
                    // on the caller's context.
                    withContext(Dispatchers.Main) {
                        viewModel.showPartLabel(label)
                    }
                }
                // remaining is clamped at zero and fraction is capped at 1, so reading past the
                // estimated total shows full progress with nothing left.
                val remaining = max(0.0, total - elapsed)
                fraction = min(1.0, elapsed / total)
                withContext(Dispatchers.Main) {
                    viewModel.showProgress(fraction, remaining)
                }
                // The duration is passed on as whole seconds, truncated.
                viewModel.updateDuration(total.toInt())
                val session = viewModel.mediaSession()
                if (session != null) {
                    val millis = 1000.0
                    // Because remaining was clamped, total - remaining equals the smaller of
                    // elapsed and total, converted here to milliseconds.
                    val position = (total - remaining) * millis
                    val metadata = MediaMetadataCompat.Builder()
                    metadata.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, (total * millis).toLong())
                    val cover = viewModel.artwork()
                    // A recycled bitmap cannot be drawn, so it is left out of the metadata rather
                    // than passed to the session.
                    if (cover != null && !cover.isRecycled) {
                        metadata.putBitmap("android.media.metadata.ART", cover)
                    }
                    val item = viewModel.currentItem().value
                    if (item != null) {
                        metadata.putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.title)
                    }
                    session.setMetadata(metadata.build())
                    // 3 = playing, 2 = paused
                    val state = if (viewModel.playing().value) 3 else 2
                    // In fast mode the reported playback speed is the ratio of the boosted rate to
                    // the base rate.
                    val speed = if (viewModel.fastMode().value) {
                        (SpeechSettings.boostedRate / SpeechSettings.baseRate).toFloat()
                    } else {
                        1.0f
                    }
                    val customActions = ArrayList<PlaybackStateCompat.CustomAction>()
                    // The position is stamped with elapsedRealtime, so media controllers can
                    // extrapolate the current position from it at the given speed.
                    val updateTime = SystemClock.elapsedRealtime()
                    session.setPlaybackState(
                        PlaybackStateCompat.Builder().setState(state, position.toLong(), speed, updateTime).setBufferedPosition(0L)
                            .setActions(334L).setErrorMessage(0, null).setActiveQueueItemId(-1L)
                            .apply { customActions.forEach { addCustomAction(it) } }.build()
                    )
                }
                // The notification is posted after the session is updated, and only then is the
                // old artwork recycled.
                val notification = viewModel.notification()
                viewModel.notificationManager?.notify(1, notification)
                val stale = viewModel.staleArtwork
                if (stale != null) {
                    // The field is cleared before recycling so a later call cannot recycle the
                    // same bitmap again.
                    viewModel.staleArtwork = null
                    stale.recycle()
                }
            } else {
                // Even with an out-of-range start, the notification is refreshed and stale artwork
                // is freed.
                viewModel.notificationManager?.notify(1, viewModel.notification())
                val stale = viewModel.staleArtwork
                if (stale != null) {
                    viewModel.staleArtwork = null
                    stale.recycle()
                }
            }
        } else {
            // With no paragraphs or no valid current position, only the notification refresh and
            // artwork cleanup take place.
            viewModel.notificationManager?.notify(1, viewModel.notification())
            val stale = viewModel.staleArtwork
            if (stale != null) {
                viewModel.staleArtwork = null
                stale.recycle()
            }
        }
    }
}
