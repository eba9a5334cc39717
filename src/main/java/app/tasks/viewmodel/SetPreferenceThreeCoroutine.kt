/*
 * Saves OtherStrings.value, an alias for SettingsTab, under PreferenceKeys.shortcutKey, which the
 * other shortcut writers share.
 */
package app.tasks.viewmodel

import android.content.Context
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.tasks.viewmodel.SettingsTab as OtherStrings

suspend fun SetPreferenceThreeCoroutine(context: Context) {
    AppPrefs.saveStringPref(PreferenceKeys.shortcutKey, OtherStrings.value, context)
}
