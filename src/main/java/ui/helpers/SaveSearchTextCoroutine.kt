package ui.helpers

import android.content.Context
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.tasks.viewmodel.NavItem

//Saves the selected nav item name in Datastore under the LAST_QUERY key
suspend fun saveSearchText(
    selectedItem: NavItem,
    context: Context,
) {
    // Writes to the same LAST_QUERY key as saveLastQuery, so the most recent call from either
    // wins.
    AppPrefs.saveStringPref(
        key = PreferenceKeys.LAST_QUERY,
        value = selectedItem.title, // Saves the title of the selected NavItem
        context = context
    )
}
