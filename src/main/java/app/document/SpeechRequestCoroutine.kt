package app.document

/** A piece of the player's work that [app.article2.DelayedAction] runs once its delay has passed. */
fun interface SpeechRequestCoroutine {
    /**
     * This is suspending, so a piece of work can wait or call other suspending code without
     * blocking.
     */
    suspend operator fun invoke()
}
