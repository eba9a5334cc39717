/*
 * Converts the current value of speedState with displaySpeed and stores it under preferenceKey on
 * the IO dispatcher, with no delay and no speech restart, unlike DelayedSpeedSaver.
 */
package ui.settings.speech

import android.content.Context

import androidx.compose.runtime.MutableFloatState
import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import com.belnovo.brilatec.DataStoreProvider

import app.settings.SetIntPreferenceCoroutine
import ui.settings.speech.highSpeedDisplay as displaySpeed

suspend fun SpeedPreferenceSaver(
    context: Context,
    preferenceKey: Preferences.Key<Double>,
    speedState: MutableFloatState
) {
    // The state is read once, before switching dispatchers.
    val finalValue = displaySpeed(speedState.floatValue.toDouble(), context)
    val dataStore = DataStoreProvider.getDataStore(context)
    withContext(Dispatchers.IO) {
        SetIntPreferenceCoroutine(dataStore, preferenceKey, finalValue).invoke(this)
    }
}
