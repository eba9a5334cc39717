package worker

import app.article.HtmlTextConverter
import java.util.concurrent.CountDownLatch

/** Counts [latch] down once the worker reaches it, so a caller waiting on it knows the tasks before it ran. */
class CountDownTask(val kind: Int, val owner: HtmlTextConverter, private val latch: CountDownLatch) : SemanticsLambda {
    /**
     * Counting down a latch already at zero has no effect.
     */
    override fun run() {
        latch.countDown()
    }
}
