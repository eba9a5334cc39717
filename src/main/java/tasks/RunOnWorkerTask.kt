package tasks

import app.article.HtmlTextConverter
import worker.SemanticsLambda
import java.util.concurrent.Callable

/** Runs [function] on the worker for `HtmlTextConverter.runOnWorker`, which waits for it; a failure reaches the caller. */
class RunOnWorkerTask(val kind: Int, val owner: HtmlTextConverter, private val function: SemanticsLambda) : Callable<Unit> {
    override fun call() {
        // Whatever run throws leaves call unchanged. kind and owner are not read here.
        function.run()
    }
}
