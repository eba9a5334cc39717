/*
 * Hands a speech request and the context to the pending job, if one exists.
 */
package app.document

import app.playback.jobs.SpeechRequest

internal suspend fun ReaderViewModel.dismissBackground(updater: SpeechRequest) {
    pendingJob?.run(context, updater)
}
