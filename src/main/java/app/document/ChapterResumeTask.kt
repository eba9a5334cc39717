package app.document

import android.os.Handler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** A tick that [timer][PlayerDocument.timer] runs for [document]: kind 0 is the sleep timer's second. */
class ChapterResumeTask(private val document: ReaderViewModel, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // The tick runs on the main dispatcher, whatever thread the handler posts on; other
            // kinds do nothing.
            0 -> document.coroutineScope.launch(Dispatchers.Main) { document.tickCountdown() }
        }
    }
}

/** Runs [task] on the handler's thread after [delayMillis]. */
fun Handler.schedule(task: Runnable, delayMillis: Long) = postDelayed(task, delayMillis)
