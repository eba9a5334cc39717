package worker

import app.article.HtmlTextConverter

/**
 * What the worker's executor runs for each submitted [task]: first the tasks that
 * `HtmlTextConverter.enqueue` queued, in order, then [task]. An [immediate] task is dropped once
 * the converter is closed; any failure goes to the converter's error report.
 */
class WorkerTask(
    private val owner: HtmlTextConverter,
    private val immediate: Boolean,
    private val task: SemanticsLambda,
) : Runnable {
    override fun run() {
        try {
            synchronized(owner.lock) {
                // Read under the lock so a close by another thread is seen. Tasks that are not
                // immediate still run after close.
                if (owner.closed && immediate) return
            }
            while (true) {
                // Polled under the lock but run outside it, so other threads can enqueue while a
                // task runs.
                val next = synchronized(owner.lock) { owner.tasks.poll() } ?: break
                next.run()
            }
            task.run()
        } catch (exception: Exception) {
            // A failure ends the loop; tasks still queued stay for the next submission.
            owner.reportError(exception)
        }
    }
}
