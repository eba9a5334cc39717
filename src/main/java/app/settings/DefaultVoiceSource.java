/*
 * Defines fourteen shared preference keys, each an int key whose stored name starts with tip_. All
 * of them are created once, in the static initializer, when the class is first loaded, and only
 * the OCR key also has a getter.
 */
package app.settings;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

public abstract class DefaultVoiceSource {
    /**
     * Every key here is int-typed, so the values stored under them are Integer.
     */
    public static final Preferences.Key aiExportTipKey;
    public static final Preferences.Key bookmarkTipKey;
    public static final Preferences.Key editTipKey;
    public static final Preferences.Key highSpeedTipKey;
    public static final Preferences.Key networkVoicesTipKey;
    public static final Preferences.Key ocrTipKey;
    public static final Preferences.Key originalTipKey;
    public static final Preferences.Key playlistTipKey;
    public static final Preferences.Key scanTipKey;
    public static final Preferences.Key swipeTipKey;
    public static final Preferences.Key swipeHeadlinesTipKey;
    public static final Preferences.Key swipeNavigateTipKey;
    public static final Preferences.Key batteryOptimizationTipKey;
    public static final Preferences.Key webShareTipKey;

    /**
     * Static accessor for ocrTipKey; the other keys are reached only through their public fields.
     */
    public static Preferences.Key getOcrTipKey() {
        return ocrTipKey;
    }
    static {
        // These strings are the names kept in the preferences store, so renaming one leaves any
        // value saved under the old name unread.
        aiExportTipKey = PreferencesKeys.intKey("tip_ai_export");
        bookmarkTipKey = PreferencesKeys.intKey("tip_bookmark");
        editTipKey = PreferencesKeys.intKey("tip_edit");
        highSpeedTipKey = PreferencesKeys.intKey("tip_high_speed");
        networkVoicesTipKey = PreferencesKeys.intKey("tip_network_voices");
        ocrTipKey = PreferencesKeys.intKey("tip_ocr");
        originalTipKey = PreferencesKeys.intKey("tip_original");
        playlistTipKey = PreferencesKeys.intKey("tip_playlist");
        scanTipKey = PreferencesKeys.intKey("tip_scan");
        swipeTipKey = PreferencesKeys.intKey("tip_swipe");
        swipeHeadlinesTipKey = PreferencesKeys.intKey("tip_swipe_headlines");
        swipeNavigateTipKey = PreferencesKeys.intKey("tip_swipe_navigate");
        batteryOptimizationTipKey = PreferencesKeys.intKey("tip_battery_optimization");
        webShareTipKey = PreferencesKeys.intKey("tip_web_share");
    }
}
