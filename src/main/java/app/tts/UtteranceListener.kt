package app.tts

import android.speech.tts.UtteranceProgressListener
import app.document.PlayerDocument

/** Tells the document how far the engine has spoken its utterances. */
internal class UtteranceListener(private val document: PlayerDocument) : UtteranceProgressListener() {
    /**
     * Nothing is reported at the start; the reading advances through the range and done calls.
     */
    override fun onStart(utteranceId: String?) {
    }

    override fun onRangeStart(utteranceId: String?, start: Int, end: Int, frame: Int) {
        // Callbacks without an utterance id are ignored.
        utteranceId?.let { document.onUtteranceRange(it, start, end) }
    }

    override fun onDone(utteranceId: String?) {
        utteranceId?.let { document.onUtteranceDone(it) }
    }

    /** A sentence the engine could not speak is passed over. */
    @Deprecated("Deprecated in Java")
    override fun onError(utteranceId: String?) {
        // An error is reported as done, so the reading goes on to the next sentence.
        utteranceId?.let { document.onUtteranceDone(it) }
    }
}
