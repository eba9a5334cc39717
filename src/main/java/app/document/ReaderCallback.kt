package app.document

import kotlinx.coroutines.launch

/**
 * What [document] does once a move of the player is done (a `() -> Unit`, as the frame of
 * [PlayerDocument.goToPrevious] keeps it): kind 3 reads on from there.
 */
class ReaderCallback(private val document: ReaderViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Other kinds do nothing. Kind 3 launches on the document's scope, so invoke returns
            // before playback resumes.
            3 -> document.coroutineScope.launch { document.resumePlayback() }
        }
    }
}
