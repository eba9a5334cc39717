package worker

/** A task that `HtmlTextConverter` runs on its worker thread. */
fun interface SemanticsLambda {
    /**
     * Called with no lock held; WorkerTask takes the owner's lock only to poll the queue.
     */
    fun run()
}
