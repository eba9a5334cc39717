/*
 * Invoking it calls AppPrefs.clearMinusOneIntSetting for DefaultVoiceSource.intKey with the
 * ReaderViewModel's context.
 */
package app.document

import app.settings.AppPrefs
import app.settings.DefaultVoiceSource

class PrefsKeyReader(private val repository: ReaderViewModel) {
    suspend operator fun invoke() {
        AppPrefs.clearMinusOneIntSetting(
            DefaultVoiceSource.intKey,
            repository.context
        )
    }
}
