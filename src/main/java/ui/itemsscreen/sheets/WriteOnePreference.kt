/*
 * Stores 1 under PreferenceKeys.intChoiceKey in the app DataStore. The store lookup runs on the
 * caller's dispatcher and the write on Dispatchers.IO, and the caller suspends until it completes.
 */
package ui.itemsscreen.sheets

import android.content.Context
import app.settings.PreferenceKeys
import app.settings.AppSettings.savePref as setIntPreference
import com.belnovo.brilatec.DataStoreProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun Context.writeOnePreference() {
    val store = DataStoreProvider.getDataStore(context = this@writeOnePreference)
    withContext(Dispatchers.IO) {
        setIntPreference(store, PreferenceKeys.intChoiceKey, 1)
    }
}
