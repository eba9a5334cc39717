package engines

import app.tts.TtsManager

/** Suspends until the engine has started; one not started yet is started with the default engine. */
suspend fun TtsManager.awaitReady() {
    // A ready engine returns at once; checkAvailable(true) runs only while ready is false.
    if (!ready) checkAvailable(true)
}
