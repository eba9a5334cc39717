package app.document

/** What [document] does once a move of the player is done: kind 3 reads on from there. */
class ReaderCallback(private val document: ReaderViewModel, private val kind: Int) {
    suspend operator fun invoke() {
        when (kind) {
            3 -> document.resumePlayback()
        }
    }
}
