/*
 * Saves ArticleMapper.value under PreferenceKeys.shortcutKey, the same key the other shortcut
 * writers overwrite.
 */
package app.tasks.viewmodel

import android.content.Context
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.tasks.viewmodel.ArticleMapper

suspend fun SetPreferenceFiveCoroutine(context: Context) {
    AppPrefs.saveStringPref(PreferenceKeys.shortcutKey, ArticleMapper.value, context)
}
