package worker

import java.util.concurrent.Callable

/** Submitted first to the worker's executor: answers the thread that the executor runs on. */
class ThreadProbe : Callable<Thread> {
    /**
     * Runs on the executor's thread, so the answer is that thread, not the caller's.
     */
    override fun call(): Thread = Thread.currentThread()
}
