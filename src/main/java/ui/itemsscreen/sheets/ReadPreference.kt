/*
 * Clears the Int setting whose key comes from DefaultVoiceSource.getOcrTipKey; the generic cast to
 * Key<Int> is unchecked at runtime.
 */
package ui.itemsscreen.sheets

import android.content.Context
import app.settings.AppPrefs
import app.settings.DefaultVoiceSource

suspend fun Context.readPreference() {
    AppPrefs.clearMinusOneIntSetting(DefaultVoiceSource.getOcrTipKey() as androidx.datastore.preferences.core.Preferences.Key<Int>, this@readPreference)
}
