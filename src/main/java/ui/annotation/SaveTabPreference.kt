package ui.annotation

import android.content.Context
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Stores the label, so renaming a tab orphans previously saved selections.
 */
private suspend fun saveTabPreference(tab: NavTab, context: Context) {
    AppPrefs.saveStringPref(PreferenceKeys.SELECTED_TAB, tab.label, context)
}

/** A tap on a tab of the navigation panel's bar shows that tab, now and when the panel opens again. */
fun navigationClick(scope: CoroutineScope, tab: NavTab, context: Context) {
    scope.launch { saveTabPreference(tab, context) }
}
