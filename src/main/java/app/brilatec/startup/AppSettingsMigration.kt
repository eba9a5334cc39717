/*
 * Copies a plain name-to-value map into DataStore preferences, writing each value by its runtime
 * type under the PreferenceKeys.ALL_KEYS entry of the same name.
 */
package app.brilatec.startup

import android.util.Log
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import app.settings.PreferenceKeys

internal fun appSettingsMigration(preferences: MutablePreferences, entries: Map<String, Any?>) {
    for (entry in entries) {
        val keyName = entry.key
        val value = entry.value
        // Unknown names are skipped, and when several keys share a name the first one in the list
        // is used.
        val key = PreferenceKeys.ALL_KEYS.find { it.name == keyName } ?: continue
        
        try {
            // A null value or another type such as Double matches no branch and is dropped.
            when (value) {
                is String -> preferences[key as Preferences.Key<String>] = value
                is Boolean -> preferences[key as Preferences.Key<Boolean>] = value
                is Int -> preferences[key as Preferences.Key<Int>] = value
                is Long -> preferences[key as Preferences.Key<Long>] = value
                is Float -> preferences[key as Preferences.Key<Float>] = value
                is Set<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    preferences[key as Preferences.Key<Set<String>>] = value as Set<String>
                }
            }
        } catch (e: Exception) {
            // The failure is logged and the loop moves on to the next entry.
            Log.e("AppSettingsMigration", "Failed to migrate key: $keyName", e)
        }
    }
}
