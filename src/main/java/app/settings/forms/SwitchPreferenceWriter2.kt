/*
 * Public counterpart of SwitchPreferenceWriter with the same body: the value is written on the IO
 * dispatcher before onChange sees it.
 */
package app.settings.forms

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import app.settings.SetIntPreferenceCoroutine
import com.belnovo.brilatec.DataStoreProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SwitchPreferenceWriter2(
    key: Preferences.Key<Boolean>,
    value: Boolean,
    context: Context,
    onChange: ((Boolean) -> Unit)?
) {
    val dataStore = DataStoreProvider.getDataStore(context)
    // If the write throws, the exception propagates and onChange is skipped.
    withContext(Dispatchers.IO, SetIntPreferenceCoroutine(dataStore, key, value))
    onChange?.invoke(value)
}
