package ui.helpers

import android.content.Context
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.tasks.viewmodel.NavItem

//Saves the selected nav item name in Datastore under the LAST_QUERY key
suspend fun saveLastQuery(
    selectedItem: NavItem,
    context: Context,
) {
    // Stores the item's title, not an identifier, so renaming a title changes what is read back
    // later.
    AppPrefs.saveStringPref(
        key = PreferenceKeys.LAST_QUERY,
        value = selectedItem.title, // Saves the title of the selected NavItem
        context = context
    )
}
