package app.tasks.viewmodel

import android.content.Context
import app.player.subviews.defaultIntPreferenceWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The player settings' top bar action: stores the page that neither segment selects. */
class ClearZeroContinuation(private val scope: CoroutineScope, private val context: Context) : () -> Unit {
    override fun invoke() {
        // The value is stored in the scope, and invoke returns at once.
        scope.launch { defaultIntPreferenceWriter(context) }
    }
}
