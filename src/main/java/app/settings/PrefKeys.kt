package app.settings

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

/** Keys of the speech and reading-display settings. */
object PrefKeys {
    /**
     * These are the standard and high speeds. PreferenceKeys names them STANDARD_SPEED and
     * HIGH_SPEED, so the two names write one value.
     */
    val speedRatio = doublePreferencesKey("speedRatio")
    val speedRatioAlt = doublePreferencesKey("speedRatioAlt")
    /**
     * PreferenceKeys names this key SELECTED_ENGINE and in four other ways. All of them are this
     * one setting.
     */
    val ttsEnginePackage = stringPreferencesKey("ttsEnginePackage")
    /** 0 follows the system, 1 light, 2 dark. */
    val themeMode = intPreferencesKey("themeMode")
    val backgroundIntensityDark = doublePreferencesKey("backgroundIntensityDark")
    val backgroundIntensityLight = doublePreferencesKey("backgroundIntensityLight")

    /** Whether the read-later service is connected; the same key as PreferenceKeys.cytarenConnected
     * (keys are equal by name; naming that object here would make the two objects wait on each
     * other when they are first loaded). */
    val CYTAREN_ENABLED = booleanPreferencesKey("cytarenConnected")

    /** Read by the speech engine when its start gives no answer. */
    val saveSortAscendingKey = booleanPreferencesKey("saveSortAscending")

    /** Set while the first text is still to be saved; the editor's first save clears it. */
    val ONBOARDING = booleanPreferencesKey("onboarding")
}
