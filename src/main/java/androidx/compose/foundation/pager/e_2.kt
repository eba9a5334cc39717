package androidx.compose.foundation.pager

import android.content.Context
import app.activation.activateTtsEngine
import com.belnovo.brilatec.viewmodels.CloudAPIViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Click handlers chosen by [kind]: 5 removes the OpenAI key and goes back to the device's network voices. */
class e_2(val scope: CoroutineScope, val context: Context, val model: CloudAPIViewModel, val kind: Int) : () -> Unit {
    override fun invoke() {
        // Any kind but 5 does nothing. The activation is launched in the given scope, not awaited
        // here.
        if (kind == 5) scope.launch { activateTtsEngine(context, model) }
    }
}
