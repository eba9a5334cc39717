/*
 * Sets the ONBOARDING preference back to false: on the IO dispatcher, it runs what
 * SetPreferenceCoroutine builds from the app's data store, that key and false.
 */
package app.tasks.viewmodel

import android.content.Context
import com.belnovo.brilatec.DataStoreProvider
import app.settings.PrefKeys
import app.settings.SetPreferenceCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ResetBooleanPreference(context: Context) {
    withContext(Dispatchers.IO, SetPreferenceCoroutine(
        DataStoreProvider.getDataStore(context),
        PrefKeys.ONBOARDING,
        false
    ))
}
