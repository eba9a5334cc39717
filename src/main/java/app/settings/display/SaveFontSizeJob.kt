/*
 * Writes the chosen size to the app's preference DataStore on the IO dispatcher, then mirrors it
 * into SpeechSettings.fontSize.
 */
package app.settings.display

import android.content.Context
import androidx.datastore.preferences.core.edit
import app.settings.PreferenceKeys
import app.settings.SpeechSettings
import com.belnovo.brilatec.DataStoreProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveFontSize(fontSize: Int, context: Context) {
    val dataStore = DataStoreProvider.getDataStore(context)
    withContext(Dispatchers.IO) {
        dataStore.edit { preferences -> preferences[PreferenceKeys.FONT_SIZE] = fontSize }
    }
    // Set only after the edit returns, so a failed write leaves the in-memory size unchanged.
    SpeechSettings.fontSize = fontSize
}
