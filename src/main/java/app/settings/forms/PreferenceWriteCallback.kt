package app.settings.forms

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import app.settings.AppSettings
import com.belnovo.brilatec.DataStoreProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The change callback of a form row: each new value is handed to [writer] in [scope], which stores
 * it under [key] and then reports it to [onChange].
 */
class PreferenceWriteCallback<T>(
    private val scope: CoroutineScope,
    private val key: Preferences.Key<T>,
    private val context: Context,
    private val onChange: ((T) -> Unit)?,
    private val writer: suspend (Preferences.Key<T>, T, Context, ((T) -> Unit)?) -> Unit = { k, value, c, report ->
        AppSettings.savePref(DataStoreProvider.getDataStore(c), k, value)
        report?.invoke(value)
    },
) : (T) -> Unit {
    override fun invoke(value: T) {
        // Each value launches its own write, and invoke returns before it is stored. With the
        // default writer, onChange runs only after the save succeeds.
        scope.launch { writer(key, value, context, onChange) }
    }
}
