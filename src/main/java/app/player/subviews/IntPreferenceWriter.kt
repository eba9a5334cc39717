/*
 * Works like defaultIntPreferenceWriter but takes the value from the caller, with no range check,
 * so any Int goes to playerSettingsPage on Dispatchers.IO.
 */
package app.player.subviews

import android.content.Context
import app.settings.PreferenceKeys
import app.settings.SetIntPreferenceCoroutine
import com.belnovo.brilatec.DataStoreProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun intPreferenceWriter(value: Int, context: Context) {
    withContext(
        Dispatchers.IO,
        SetIntPreferenceCoroutine(DataStoreProvider.dataStore(context), PreferenceKeys.playerSettingsPage, value)
    )
}
