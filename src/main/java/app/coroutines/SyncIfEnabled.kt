/*
 * Loads the document, then starts a short-term sync only when the stored sync preference is on,
 * with false passed as its default.
 */
package app.coroutines

import com.belnovo.brilatec.SyncMode as SyncTerm
import com.belnovo.brilatec.dataStore
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import app.settings.PreferenceKeys
import app.settings.AppSettings.readBooleanPref as readPreference

suspend fun ItemsContainer.syncIfEnabled() {
    document.load()
    val enabled = readPreference(PreferenceKeys.SYNC_CYTAREN, false, context.dataStore)
    if (enabled) {
        cytarenClient.get().startSync(SyncTerm.SHORT_TERM)
    }
}
