package app.settings

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope

/**
 * Writes [newValue] under [preferenceKey] in [dataStore] when run, for instance as the block of
 * withContext(Dispatchers.IO, ...). The edit is one DataStore transaction.
 */
class SetIntPreferenceCoroutine<T>(
    private val dataStore: DataStore<Preferences>,
    private val preferenceKey: Preferences.Key<T>,
    private val newValue: T,
) : suspend (CoroutineScope) -> Unit {
    /**
     * completion is dropped. Nothing is written until invoke runs.
     */
    constructor(dataStore: DataStore<Preferences>, preferenceKey: Preferences.Key<T>, newValue: T, completion: kotlin.coroutines.Continuation<*>?) :
        this(dataStore, preferenceKey, newValue)

    override suspend fun invoke(scope: CoroutineScope) {
        // edit suspends until the change is written. A failed write throws out of invoke.
        dataStore.edit { it[preferenceKey] = newValue }
    }
}
