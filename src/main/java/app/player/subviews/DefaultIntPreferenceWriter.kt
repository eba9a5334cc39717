/*
 * Runs a SetIntPreferenceCoroutine, built from the context's data store, the playerSettingsPage
 * key and the fixed value 2, as the withContext block on Dispatchers.IO, suspending until it
 * returns.
 */
package app.player.subviews

import android.content.Context
import app.settings.PreferenceKeys
import app.settings.SetIntPreferenceCoroutine
import com.belnovo.brilatec.DataStoreProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun defaultIntPreferenceWriter(context: Context) {
    withContext(
        Dispatchers.IO,
        SetIntPreferenceCoroutine(DataStoreProvider.dataStore(context), PreferenceKeys.playerSettingsPage, 2)
    )
}
