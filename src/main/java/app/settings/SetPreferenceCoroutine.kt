package app.settings

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope

/** Writes one setting; run it with withContext on the dispatcher that should do the write. */
class SetPreferenceCoroutine<T>(
    private val dataStore: DataStore<Preferences>,
    private val key: Preferences.Key<T>,
    private val value: T,
) : suspend (CoroutineScope) -> Preferences {
    /**
     * Returns the preferences as they stand after the edit, so the caller can read other settings
     * from the same snapshot.
     */
    override suspend fun invoke(scope: CoroutineScope): Preferences =
        dataStore.edit { it[key] = value }
}
