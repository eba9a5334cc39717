/*
 * Suspending callback that resets the resettableCount integer preference to 0 in the DataStore
 * obtained from the given context.
 */
package app.cytaren.signin

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import com.belnovo.brilatec.DataStoreProvider

import app.settings.PreferenceKeys
import app.settings.SetIntPreferenceCoroutine

class InitPreferenceCoroutine(
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    // Stores 0 under the key, writing on the IO dispatcher
    override suspend fun invoke(scope: CoroutineScope) {
        // The SetIntPreferenceCoroutine instance is passed as withContext's block, so invoke
        // suspends until that write finishes.
        withContext(
            Dispatchers.IO,
            SetIntPreferenceCoroutine(
                preferenceKey = PreferenceKeys.resettableCount,
                newValue = 0,
                dataStore = DataStoreProvider.getDataStore(
                    context
                )
            )
        )
    }

}
