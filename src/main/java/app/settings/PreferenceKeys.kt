package app.settings

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * The DataStore keys of the app's settings. Where the code names one setting in several ways,
 * each name is the same key.
 */
object PreferenceKeys {
    /** The main tab that is shown, stored as the tab's title. */
    val selectedTab = stringPreferencesKey("selectedTab")
    val selectedRoute = selectedTab
    val KEY_SELECTED_TITLE = selectedTab
    val shortcutKey = selectedTab
    val SELECTED_SECTION = selectedTab

    /** Whether the headlines tab and the library tab are shown. */
    val showHeadlines = booleanPreferencesKey("showHeadlines")
    val firstFeatureKey = showHeadlines
    val showArchive = booleanPreferencesKey("showArchive")
    val secondFeatureKey = showArchive

    /** The colour scheme: 1 Material Expressive, 2 to 8 the app's palettes. */
    val themeKey = intPreferencesKey("themeKey")
}
