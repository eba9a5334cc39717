package worker

/** Does nothing; submitted so that the worker wakes and runs the tasks queued before it. */
class NoOpTask : SemanticsLambda {
    /**
     * Empty on purpose: the WorkerTask wrapping it drains the queue before calling this.
     */
    override fun run() {}
}
