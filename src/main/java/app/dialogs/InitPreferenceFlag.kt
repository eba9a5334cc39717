/*
 * Sets the init flag in the app's preferences store, then recreates the activity so it restarts
 * with the flag set.
 */
package app.dialogs

import android.content.Context
import androidx.datastore.preferences.core.edit
import app.util.ContextUtils
import com.belnovo.brilatec.DataStoreProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import app.settings.PreferenceKeys

class InitPreferenceFlag(private val context: Context) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val store = DataStoreProvider.getDataStore(context)
        // The write runs on the IO dispatcher, and recreation waits until the edit has completed.
        withContext(Dispatchers.IO) {
            store.edit { preferences -> preferences[PreferenceKeys.INIT_FLAG] = true }
        }
        ContextUtils.recreateActivity(context)
    }
}

/** Stores that the upgrade is done and starts the app anew, through [InitPreferenceFlag]. */
suspend fun Context.setUpgraded(done: Boolean) {
    // When done is false nothing is written and the activity is left as is.
    if (done) coroutineScope { InitPreferenceFlag(this@setUpgraded)(this) }
}
