/*
 * Handles a tap on a speech engine. If the engine is not already selected, it selects it through
 * the view model, then for two cloud engine identifiers opens the key entry activity when their
 * stored settings are missing. The first needs only stored credentials; the second needs
 * credentials and a non-empty region preference. Any other engine is just selected.
 */
package ui.settings.speech

import android.content.Context
import androidx.compose.runtime.State
import app.cytaren.SCEngineInfo as EngineInfo
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.DataStoreProvider
import com.belnovo.brilatec.viewmodels.VoicesViewModel

suspend fun checkEngineKey(
    engine: EngineInfo,
    viewModel: VoicesViewModel,
    context: Context,
    selectedEngine: State<String?>
) {
    // Tapping the engine that is already selected does nothing: no selection call and no key
    // screen.
    if (selectedEngine.value == engine.identifier) {
        return
    }
    // Selection comes before the key check, so the engine stays selected even when the key screen
    // then opens.
    viewModel.selectEngine(engine.identifier, true)


    if (engine.identifier == "com.labsii.cloud.openai") {
        val dataStore = DataStoreProvider.dataStore(context)
        val credentials =
            AppPrefs.readCredentials("kjswflasfwsahj", dataStore)
        // Null and empty credentials both count as missing.
        if (credentials.isNullOrEmpty()) {
            Common.startActivityWithAnimation(context, Class.forName(APIKEY_ACTIVITY), "com.labsii.cloud.openai")
        }

        return
    }

    if (engine.identifier == "com.labsii.cloud.azure") {
        val dataStore = DataStoreProvider.dataStore(context)
        val azureKey =
            AppPrefs.readCredentials("kfjahfuiewhfha", dataStore)
        val regionKey =
            AppPrefs.readStringPref(PreferenceKeys.azureRegion, "", DataStoreProvider.dataStore(context))
        val needKey = azureKey.isNullOrEmpty()
        val needRegion = regionKey.isEmpty()
        // Either missing value opens the screen, which receives the engine identifier.
        if (needKey || needRegion) {
            Common.startActivityWithAnimation(context, Class.forName(APIKEY_ACTIVITY), "com.labsii.cloud.azure")
        }

        return
    }


}

/** The key entry screen of the cloud voices, an activity of its own. */
private const val APIKEY_ACTIVITY = "com.belnovo.brilatec.activities.APIKeyActivity"
