/*
 * Handles a tap on the cloud key test button. If the key field is enabled and its text still
 * equals the expected value, it calls ContextUtils.close and returns. Otherwise it raises the
 * sending flag and builds a short fixed test request and an engine that holds the typed key. It
 * then launches cloudTestCoroutine on the given scope.
 */
package app.activation

import android.content.Context
import androidx.compose.runtime.MutableState
import app.cytaren.ReadingPosition
import app.playback.jobs.DocumentContext
import app.playback.jobs.SpeechRequest
import app.util.ContextUtils
import com.belnovo.brilatec.viewmodels.CloudAPIViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import speech.SpeechEngine
import java.util.UUID

class CloudTestClickAction (val context: Context, val scope: CoroutineScope, val enabledState: MutableState<Boolean>, val expectedText: MutableState<String>, val inputText: MutableState<String>, val sendingState: MutableState<Boolean>, val viewModel: CloudAPIViewModel) : Function0<Unit> {
    override fun invoke () {
        // When enabledState is false this comparison is skipped, so a test is always sent.
        if (enabledState.value) {
            // Key unchanged: nothing to test
            if (expectedText.value == inputText.value) {
                ContextUtils.close(context)
                return
            }
        }
        // Raised before the launch so the sending state shows at once; cloudTestCoroutine clears
        // it in its finally block, whether the test passes or fails.
        sendingState.value = true
        // Each tap gets a fresh random request id.
        val uUIDAsString = UUID.randomUUID().toString()
        val position = ReadingPosition(0, 0)
        val speechRequest = SpeechRequest("com.labsii.cloud.openai", "Small test.", "Small test.", false, "en", DocumentContext.REGULAR, 0.0, false, false, uUIDAsString, null, position, false)
        val engine = SpeechEngine(false)
        // Trimmed the same way cloudTestCoroutine trims before saving, so the key that is tested
        // is the key that gets stored.
        engine.apiKey = inputText.value.trim()
        scope.launch {
            cloudTestCoroutine(engine, context, speechRequest, viewModel, inputText, sendingState)
        }
    }
}
