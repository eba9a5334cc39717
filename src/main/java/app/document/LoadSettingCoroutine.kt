/*
 * Clears any pending seek and re-highlights the current position, then starts speaking only when
 * the autoStart preference, defaulting to true, is set.
 */
package app.document

import app.settings.PreferenceKeys
import app.settings.readPreference
import com.belnovo.brilatec.dataStore

internal suspend fun ReaderViewModel.loadSetting() {
    pendingSeek = null
    highlightPosition(
        currentPosition.value
    )
    (g5.x.a(context) as g5.u_2).c()?.a()
    if (!readPreference(PreferenceKeys.autoStart, true, context.dataStore)) return
    shouldAutoPlay = true
    prepareSpeech()
    startSpeaking()
}
