/*
 * Stores 0 under the same intChoiceKey as writeOnePreference, so whichever of the two runs last
 * decides the saved value; the write runs on Dispatchers.IO.
 */
package ui.itemsscreen.sheets

import android.content.Context
import app.settings.PreferenceKeys
import app.settings.AppSettings.savePref as setIntPreference
import com.belnovo.brilatec.DataStoreProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun Context.writeZeroPreference() {
    val store = DataStoreProvider.getDataStore(context = this@writeZeroPreference)
    withContext(Dispatchers.IO) {
        setIntPreference(store, PreferenceKeys.intChoiceKey, 0)
    }
}
