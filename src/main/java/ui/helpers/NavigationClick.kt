package ui.helpers

import android.content.Context
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.tasks.viewmodel.NavItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Selects a main tab: the shell and its bars follow the stored title. */
fun onClick(navItem: NavItem, scope: CoroutineScope, context: Context) {
    // The tab changes only once the stored value is written; nothing is switched directly.
    scope.launch { AppPrefs.saveStringPref(PreferenceKeys.selectedTab, navItem.title, context) }
}
