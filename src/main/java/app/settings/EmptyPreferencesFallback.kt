/*
 * Supplies a flow catch handler that replaces an IOException or ClassCastException with one empty
 * Preferences emission, so collection ends normally; every other cause is rethrown.
 */
package app.settings

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

class EmptyPreferencesFallback : suspend (FlowCollector<Preferences>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Preferences>, cause: Throwable) {
        when (cause) {
            is IOException, is ClassCastException -> collector.emit(emptyPreferences())
            else -> throw cause
        }
    }
}
