package app.activation

import android.content.Context
import androidx.compose.runtime.MutableState
import app.cytaren.ReadingPosition
import app.playback.jobs.DocumentContext
import app.playback.jobs.SpeechRequest
import com.belnovo.brilatec.viewmodels.CloudAPIViewModel
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The Azure key screen's save button: the screen locks while a short sentence is spoken with the
 * key and region entered; they are saved once it is.
 */
fun SpeechAction(
    context: Context,
    scope: CoroutineScope,
    isBusy: MutableState<Boolean>,
    azureEndpoint: MutableState<String>,
    azureRegion: MutableState<String>,
    azureSecretKey: MutableState<String>,
    azureKey: MutableState<String>,
    isLocked: MutableState<Boolean>,
    model: CloudAPIViewModel,
) {
    // Locked at once, before the test request is built and launched. The activation coroutine is
    // handed isLocked as well.
    isLocked.value = true
    // Each press builds a new request with a random UUID, starting at reading position 0, 0.
    val request = SpeechRequest("com.labsii.cloud.azure", "Small test.", "Small test.", false, "en", DocumentContext.REGULAR, 0.0, false, false, UUID.randomUUID().toString(), null, ReadingPosition(0, 0), false)
    scope.launch { engineActivationCoroutine(context, request, model, azureSecretKey, azureRegion, isLocked) }
}

/** The Azure key screen's button once Azure is the engine: back to the device's network voices. */
fun AnimatedVisibilityScaleUpdate(scope: CoroutineScope, context: Context) {
    // The switch is launched in the given scope, so the click returns without waiting.
    scope.launch { ttsNetworkInitializer(context) }
}
