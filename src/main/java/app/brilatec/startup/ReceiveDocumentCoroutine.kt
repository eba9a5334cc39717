/*
 * Starts an import of received items through the view model's input service, and first marks the
 * document for speaking when the action is SPEAK_NOW.
 */
package app.brilatec.startup

import android.content.ClipData
import com.belnovo.brilatec.DataStoreProvider
import com.belnovo.brilatec.viewmodels.ReceiveModel
import app.importer.ImportAction
import app.settings.AppPrefs
import app.settings.PreferenceKeys

suspend fun receiveDocumentCoroutine(action: ImportAction, viewModel: ReceiveModel, uris: List<*>) {
    if (action == ImportAction.SPEAK_NOW) {
        viewModel.document.setSpeakNow(true)
    }
    
    val prefs = DataStoreProvider.dataStore(viewModel.context)
    val useHeadlineStrategy = AppPrefs.readBooleanPref(PreferenceKeys.USE_HEADLINE_STRATEGY, false, prefs)
    
    // Entries in uris that are not ClipData.Item are dropped before the import starts.
    viewModel.inputService.launchImport(
        uris.filterIsInstance<ClipData.Item>(),
        useHeadlineStrategy,
        null,
        action,
        null
    )
}
