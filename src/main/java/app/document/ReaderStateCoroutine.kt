/*
 * ReaderViewModel extensions that release speech objects, jump to the last paragraph, run a
 * countdown and forward to playback calls.
 */
package app.document

import app.cytaren.ReadingPosition

internal suspend fun ReaderViewModel.clearSpeechState() {
    // clear() runs on each object before its reference is dropped.
    selectedVoice?.clear()
    audioPlayer?.clear()
    selectedVoice = null
    audioPlayer = null
}

internal suspend fun ReaderViewModel.stepParagraph() {
    val paragraph = paragraphFlow.value.firstOrNull()
    if (paragraph != null) {
        // Both branches target index size − 1, which is 4 with five paragraphs; without word
        // spacing the position is first set to (0, 4).
        if (paragraph.hasWordSpacing()) {
            moveTo(paragraphFlow.value.size - 1)
        } else {
            updatePosition(ReadingPosition(0, paragraphFlow.value.size - 1))
            moveToEnd()
        }
    }
}

internal suspend fun ReaderViewModel.advanceSpeech() {
    pendingJob?.advance()
}

internal suspend fun ReaderViewModel.syncPlaybackState() {
    syncState()
}

internal suspend fun ReaderViewModel.tickCountdown() {
    val counter = readState
    try {
        if (!autoRead.value) {
            retryLater()
        } else if (counter.counter.value > 0) {
            counter.counterFlow.value = counter.counter.value - 1
            timer?.schedule(ChapterResumeTask(this, 0), 1000)
        } else {
            resetState(soft = false)
            retryLater()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

internal suspend fun ReaderViewModel.reloadDocument() {
    reload(true, true)
}

internal suspend fun ReaderViewModel.playTestTone() {
    speakFrom()
}

internal suspend fun ReaderViewModel.restartPlayback() {
    restartVoices()
}
