package worker

import androidx.media3.common.VideoFrameProcessingException

/** Told of the first error of `HtmlTextConverter`'s worker. */
fun interface ErrorHandler {
    /**
     * A single abstract method, so a lambda can be passed as the handler.
     */
    fun onError(error: VideoFrameProcessingException)
}
