package ui.helpers

import android.content.Context
import app.settings.AppPrefs
import app.settings.PreferenceKeys

//Saves a default url string to Datastore
suspend fun saveHomeUrl(context: Context) {
    // Overwrites any HOME_URL already stored; callers decide when a reset to this value is wanted.
    AppPrefs.saveStringPref(
        key = PreferenceKeys.HOME_URL,
        value = "https://www.google.com",
        context = context
    )
}
