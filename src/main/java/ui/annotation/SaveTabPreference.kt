package ui.annotation

import android.content.Context
import app.settings.AppPrefs
import app.settings.PreferenceKeys

/**
 * Stores the label, so renaming a tab orphans previously saved selections.
 */
private suspend fun saveTabPreference(tab: NavTab, context: Context) {
    AppPrefs.saveStringPref(PreferenceKeys.SELECTED_TAB, tab.label, context)
}
