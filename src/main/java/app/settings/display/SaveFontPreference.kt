package app.settings.display

import android.content.Context
import app.settings.AppPrefs
import app.settings.PreferenceKeys

/**
 * Saves the selected font family preference.
 *
 * @param context The context used to access the preference store.
 * @param fontName The name of the font family to save.
 */
suspend fun SaveFontPreference(
    context: Context,
    fontName: String) {
    // Stores under the same FONT_NAME key the display settings screen reads, so the saved name
    // shows there as the current font.
    val key = PreferenceKeys.FONT_NAME
    AppPrefs.saveStringPref(key, value = fontName, context = context)
}
