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

    /** How speeds are shown: 1 and 2 as words per minute, otherwise as a factor. */
    val SPEED_DISPLAY_MODE = intPreferencesKey("speedDisplayMode")
    /** The colour of the highlighted word: 0 to 5, or 6 for none. */
    val WORD_HIGHLIGHTER = intPreferencesKey("wordHighlighter")
    /** The reading background colour. */
    val BACKGROUND_THEME = intPreferencesKey("backgroundTheme")

    /** The rating prompt: when it was last shown, how often, and whether it must show now. */
    val FORCE_PROMPT = booleanPreferencesKey("forcePrompt")
    val RATING_PROMPT_TIME = stringPreferencesKey("ratingPromptTime")
    val RATING_PROMPT_COUNT = intPreferencesKey("ratingPromptCount")
    val MONTHLY_CHECK_TIME = stringPreferencesKey("monthlyCheckTime")

    /** Whether the read-later service is connected: signed in, its folder shown and synced. */
    val cytarenConnected = booleanPreferencesKey("cytarenConnected")
    val CYTAREN_LOGGED_IN = cytarenConnected
    val CYTAREN_ENABLED = cytarenConnected
    val SYNC_CYTAREN = cytarenConnected

    /** Which read articles move to the library by themselves: 0 all, 1 web articles, -1 none. */
    val autoOld = intPreferencesKey("autoOld")
    /** How "now speaking" plays on: -1 turns the playlist off. */
    val playlistMode = intPreferencesKey("playlistMode")
}
