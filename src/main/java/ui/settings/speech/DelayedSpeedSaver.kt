/*
 * Waits, converts the slider value v with displaySpeed, stores it under preferenceKey on the IO
 * dispatcher, then restarts speech on the model's document when model and document are non-null.
 */
package ui.settings.speech

import android.content.Context

import androidx.datastore.preferences.core.Preferences

import com.belnovo.brilatec.viewmodels.player.PlayerViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import com.belnovo.brilatec.DataStoreProvider

import app.settings.SetIntPreferenceCoroutine
import ui.settings.speech.highSpeedDisplay as displaySpeed

suspend fun DelayedSpeedSaver(
    context: Context,
    v: Float,
    preferenceKey: Preferences.Key<Double>,
    model: PlayerViewModel?
) {
    // Cancelling the caller during this 300 ms pause skips both the write and the restart.
    delay(timeMillis = 300)
    val finalValue = displaySpeed(v.toDouble(), context)
    val dataStore = DataStoreProvider.getDataStore(context)
    withContext(Dispatchers.IO) {
        SetIntPreferenceCoroutine(dataStore, preferenceKey, finalValue).invoke(this)
    }
    model?.document?.restartSpeech(skipFastward = false, forceResume = false)
}
