/*
 * Adapts an Int collector to take Preferences: each snapshot is reduced to the value under key, or
 * defaultValue when that key is absent, and passed downstream.
 */
package app.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PreferenceIntMapper(
    private val downstream: FlowCollector<Int>,
    private val key: Preferences.Key<Int>,
    private val defaultValue: Int
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[key] ?: defaultValue)
    }
}
