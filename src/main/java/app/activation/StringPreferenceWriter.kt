/*
 * Saves one string preference, under the base address key, as the body of a coroutine. Neither the
 * scope nor the completion is used.
 */
package app.activation

import android.content.Context
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Stores the address typed in the OpenAI key screen. */
class StringPreferenceWriter(val context: Context, val value: String, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppPrefs.saveStringPref(PreferenceKeys.baseUrl, value, context)
    }
}
