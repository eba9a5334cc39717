package app.activation

import android.content.Context
import app.util.ContextUtils
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Run on the main thread once a cloud key is saved: kind 1 closes the key screen. */
class CloudCleanupCoroutine(val kind: Int, val context: Context, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any kind other than 1 returns without doing anything.
        if (kind == 1) ContextUtils.close(context)
    }
}
