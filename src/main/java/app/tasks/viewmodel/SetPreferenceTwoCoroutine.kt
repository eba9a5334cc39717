/*
 * Saves ContentStrings.value, an alias for contentStrings, under PreferenceKeys.shortcutKey, which
 * the other shortcut writers share.
 */
package app.tasks.viewmodel

import android.content.Context
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.tasks.viewmodel.contentStrings as ContentStrings

suspend fun SetPreferenceTwoCoroutine(context: Context) {
    AppPrefs.saveStringPref(PreferenceKeys.shortcutKey, ContentStrings.value, context)
}
