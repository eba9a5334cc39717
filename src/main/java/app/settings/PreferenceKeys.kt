package app.settings

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * The DataStore keys of the app's settings. Where the code names one setting in several ways,
 * each name is the same key.
 */
object PreferenceKeys {
    /**
     * Every key below, once each: the settings that the older version's preferences may name. The
     * pro purchase isn't one: only the store restores it.
     */
    val ALL_KEYS: List<Preferences.Key<*>> by lazy {
        PreferenceKeys::class.java.declaredFields.mapNotNull { it.isAccessible = true; it.get(this) as? Preferences.Key<*> }.distinct() - FULL_VERSION_UNLOCKED
    }

    /** The main tab that is shown, stored as the tab's title. */
    val selectedTab = stringPreferencesKey("selectedTab")
    val selectedRoute = selectedTab
    val KEY_SELECTED_TITLE = selectedTab
    val shortcutKey = selectedTab
    val SELECTED_SECTION = selectedTab
    val LAST_QUERY = selectedTab

    /** The player's navigation panel tab that is shown, stored as the tab's label. */
    val navigationPanelKey = stringPreferencesKey("navigationPanel")
    val SELECTED_TAB = navigationPanelKey

    /** Whether the headlines tab and the library tab are shown. */
    val showHeadlines = booleanPreferencesKey("showHeadlines")
    val firstFeatureKey = showHeadlines
    val showArchive = booleanPreferencesKey("showArchive")
    val secondFeatureKey = showArchive

    /** Read by the folder picker's loadSection (app/coroutines); nothing in the tree writes it. */
    val isTopLevel = booleanPreferencesKey("isTopLevel")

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

    // ---- Settings screens (display, speech, extras) ----
    /** The reading font by family name; the player list reads it as FONT_FAMILY. */
    val FONT_NAME = stringPreferencesKey("fontName")
    val FONT_FAMILY = FONT_NAME
    /** The reading font size in sp; 1000 stands for whole-sentence mode. */
    val FONT_SIZE = intPreferencesKey("fontSize")
    /** 0 follows the system, 1 light, 2 dark, 3 sepia: the setting PrefKeys.themeMode names. */
    val THEME = PrefKeys.themeMode
    val theme = THEME
    /** The word highlighter colour, and the sentence highlighter style (0 to 5). */
    val wordHighlighterColor = WORD_HIGHLIGHTER
    val WORD_HIGHLIGHT_COLOR = WORD_HIGHLIGHTER
    val selectedSentenceKey = intPreferencesKey("selectedSentenceKey")
    val SENTENCE_HIGHLIGHT_COLOR = selectedSentenceKey
    /** Words per second from which the word highlighter is turned off. */
    val TTS_INTER_VALUE = doublePreferencesKey("ttsInterValue")
    val HIDE_VISUAL_SETTINGS = booleanPreferencesKey("hideVisualSettings")
    val JUSTIFY_TEXT = booleanPreferencesKey("justifyText")
    val TOP_BAR = booleanPreferencesKey("topBar")
    val PREVENT_SCREEN_LOCK = booleanPreferencesKey("preventScreenLock")
    /** Line height factor; the player list reads it as LINE_SPACING. */
    val LINE_HEIGHT = doublePreferencesKey("lineHeight")
    val LINE_SPACING = LINE_HEIGHT
    /** Spacing factor; the player list reads it as CONTENT_SPACE_BETWEEN. */
    val CHARACTER_SPACING = doublePreferencesKey("characterSpacing")
    val CONTENT_SPACE_BETWEEN = CHARACTER_SPACING
    val SPACING_ENABLED = booleanPreferencesKey("spacingEnabled")
    /** Where the spoken paragraph is scrolled: 0 top, 1 middle, 2 bottom, 3 minimize, 4 off. */
    val AUTO_SCROLL_PARAGRAPH = intPreferencesKey("autoScrollParagraph")
    val maxWidth = doublePreferencesKey("maxWidth")

    /** Night mode: on/off, its window as ISO date-times, and how much it slows and quietens. */
    val ENABLE_NIGHT_MODE = booleanPreferencesKey("enableNightMode")
    val NightModeStartTime = stringPreferencesKey("nightModeStartTime")
    val NightModeEndTime = stringPreferencesKey("nightModeEndTime")
    val SPEED_VALUE = doublePreferencesKey("speedValue")
    val VOLUME_SPEED = doublePreferencesKey("volumeSpeed")
    val ACTIVE_SLEEP_TIMER_WITHIN_NIGHT_MODE = booleanPreferencesKey("activeSleepTimerWithinNightMode")
    val speechAttentionEnhancement = booleanPreferencesKey("speechAttentionEnhancement")
    /** Extra pause between sentences, in seconds. */
    val extendedPause = doublePreferencesKey("extendedPause")

    /** What the player's previous/next buttons and the volume buttons do. */
    val previousButtonFunction = intPreferencesKey("previousButtonFunction")
    val nextButtonFunction = intPreferencesKey("nextButtonFunction")
    val volumeButtonFunction = intPreferencesKey("volumeButtonFunction")
    /** Other apps' sounds may turn the reading down instead of pausing it. */
    val allowDucking = booleanPreferencesKey("allowDucking")

    /** Headlines: feed length limit in minutes, summary length, auto-play, skipping old ones. */
    val limitFeedLength = intPreferencesKey("limitFeedLength")
    val summaryLength = intPreferencesKey("summaryLength")
    val autoPlay = booleanPreferencesKey("autoPlay")
    val skipOldHeadlines = booleanPreferencesKey("skipOldHeadlines")
    /** A count that InitPreferenceCoroutine sets back to 0. */
    val resettableCount = intPreferencesKey("resettableCount")

    /** Set once the store confirms the pro purchase; PURCHASED is the name the extras tab reads. */
    val FULL_VERSION_UNLOCKED = booleanPreferencesKey("fullVersionUnlocked")
    val PURCHASED = FULL_VERSION_UNLOCKED

    /** Whether the read-later service is connected: signed in, its folder shown and synced. */
    val cytarenConnected = booleanPreferencesKey("cytarenConnected")
    val CYTAREN_LOGGED_IN = cytarenConnected
    val CYTAREN_ENABLED = cytarenConnected
    val SYNC_CYTAREN = cytarenConnected
    /** The read-later service's API address; a test or run points it at a server on this machine. */
    val CYTAREN_SERVER = stringPreferencesKey("cytarenServer")

    /** Which read articles move to the library by themselves: 0 all, 1 web articles, -1 none. */
    val autoOld = intPreferencesKey("autoOld")
    /** How "now speaking" plays on: -1 turns the playlist off. */
    val playlistMode = intPreferencesKey("playlistMode")
    val repeatMode = intPreferencesKey("repeatMode")

    // ---- Speech settings and voices ----
    /** The standard and the high speed: the speeds AppSettings.getSpeedRatio reads. */
    val STANDARD_SPEED = PrefKeys.speedRatio
    val HIGH_SPEED = PrefKeys.speedRatioAlt
    /** Pitch from -99 to 99 around the voice's own, and volume in percent. */
    val VOICE_PITCH = doublePreferencesKey("voicePitch")
    val VOLUME = doublePreferencesKey("volume")
    /** Sleep timer in seconds; 0 is off. */
    val SLEEP_TIMER = intPreferencesKey("sleepTimer")
    /** The chosen voices as the speech settings show them: one voice's name, or their count. */
    val VOICE_TITLE = stringPreferencesKey("voiceTitle")
    val SELECTED_VOICE = VOICE_TITLE
    /** The chosen speech engine: the key AppSettings.getTtsEnginePackage reads. */
    val SELECTED_ENGINE = PrefKeys.ttsEnginePackage
    val TTS_ENGINE = SELECTED_ENGINE
    val ttsEnginePackage = SELECTED_ENGINE
    val selectedEngine = SELECTED_ENGINE
    val ttsEngine = SELECTED_ENGINE
    /** Whether several voices can be chosen at once. */
    val MULTI_SELECT = booleanPreferencesKey("multiSelect")
    /** The region of the Azure speech service. */
    val azureRegion = stringPreferencesKey("azureRegion")
    /** Saved by the Azure key screen from its region field: the region the voices screen checks. */
    val deploymentName = azureRegion
    /** The cloud voice service the network engine speaks through, and its key screen's settings. */
    val cloudProvider = stringPreferencesKey("cloudProvider")
    /** Seconds of speech synthesized ahead. */
    val cacheSize = doublePreferencesKey("cacheSize")
    /** The OpenAI speech service's address; empty is OpenAI's own. */
    val baseUrl = stringPreferencesKey("baseUrl")
    /** Whether the device's voices speak when the cloud service fails. */
    val failoverApple = booleanPreferencesKey("failoverApple")
    /** An activation code of the network voices; cleared when the device's network voices are chosen. */
    val activationValue = stringPreferencesKey("activationValue")
    /** Whether "move" archives (or brings back) the items of a folder without subfolders. */
    val standardMove = booleanPreferencesKey("standardMove")

    // ---- Extras: web browser, read-later sign-in, articles settings ----
    /** The in-app browser's start page; the browser reads it as BROWSER_START_URL. */
    val HOME_URL = stringPreferencesKey("homeUrl")
    val BROWSER_START_URL = HOME_URL
    /** Whether pages saved from the browser are only listened to, not kept. */
    val LISTEN_ONLY = booleanPreferencesKey("listenOnly")
    /** The pro version: the same setting as FULL_VERSION_UNLOCKED. */
    val PAID_USER = FULL_VERSION_UNLOCKED
    /** What shared items do by default: 0 off, 1 speak now, 2 add to now speaking; the share sheet writes it as RECEIVE_ARTICLE_MUST_SHARE. */
    val defaultShare = intPreferencesKey("defaultShare")
    val RECEIVE_ARTICLE_MUST_SHARE = defaultShare
    /** The share sheet's remembered row: 0 asks, 2 adds to now speaking, 3 speaks now, 4 adds the web address. */
    val DONT_ASK_IMPORT_MODE = intPreferencesKey("dontAskImportMode")
    /** Handed on by the share sheet's import as the import's second flag; no screen sets it, so it is false. */
    val USE_HEADLINE_STRATEGY = booleanPreferencesKey("useHeadlineStrategy")
    /** From which length, in seconds, an item's length is announced: 0 always, -1 never. */
    val announceLength = intPreferencesKey("announceLength")

    // ---- Items list ----
    /** The id of the item the player can continue; its row is marked. */
    val CONTINUE_ITEM = stringPreferencesKey("continueItem")
    /** How a row shows the reading time: 0 hours and minutes, otherwise whole minutes. */
    val POSITION = intPreferencesKey("position")
    /** Whether reading times use the standard reading rate rather than each item's measured one. */
    val NEW_NAME = booleanPreferencesKey("newName")
    /** Whether the folder drawer is on: the folder picker then goes back folder by folder. */
    val drawerEnabled = booleanPreferencesKey("drawerEnabled")

    // ---- New-item sheet ----
    /** Which files the open row picks: 0 one file, 1 several; its menu writes it as intChoiceKey. */
    val VIEW_TYPE_CURRENT = intPreferencesKey("viewTypeCurrent")
    val intChoiceKey = VIEW_TYPE_CURRENT
    // ---- Audio export ----
    /** The export's speed: the sheet's slider writes it, the export reads it, both falling back to the standard speed. */
    val VOICE_SPEED = doublePreferencesKey("voiceSpeed")
    /** The export's pitch: the sheet's slider writes it, the export reads it, falling back to the reading pitch. */
    val EXPORT_PITCH = doublePreferencesKey("exportPitch")
    /** Whether the export compresses the audio to M4A. */
    val COMPRESS_EXPORT = booleanPreferencesKey("compressExport")
    val compressAudio = COMPRESS_EXPORT
    /** The voice chosen in the export sheet, by name. */
    val EXPORT_VOICE = stringPreferencesKey("exportVoice")
    /** The title of the engine chosen in the export sheet. */
    val TTS_KEY = stringPreferencesKey("exportEngineTitle")
    // ---- Rating prompt ----
    /** Set once the start checks have run: a legacy database was looked for (and upgraded). */
    val IS_MILESTONE = booleanPreferencesKey("isMilestone")
    /** The upgrade screen's Done sets it: the older version's data has been taken over. */
    val INIT_FLAG = IS_MILESTONE
    /** How many times the items screen has come up; the review prompt follows its count. */
    val RATE_COUNTER = intPreferencesKey("rateCounter")
    // ---- Player screen ----
    /** Whether the player's top bar shows on phones. */
    val SHOW_PLAYER_TOP_BAR = TOP_BAR
    /** The player's text spacing between paragraphs. */
    val PARAGRAPH_SPACING_ENABLED = SPACING_ENABLED
    /** The player's background colour, by index. */
    val BACKGROUND_COLOR = BACKGROUND_THEME
    /** The player's text colour, by index. */
    val TEXT_COLOR = intPreferencesKey("textColor")
    /** The player's text size factor. */
    val PLAYER_SCALE = doublePreferencesKey("playerScale")
    /** True until the read-later service's first alert has shown in the player. */
    val CYTAREN_ALERT = booleanPreferencesKey("cytarenAlert")
    /** How the player's settings sheet covers the text: 0 half, 1 see-through, 2 full height. */
    val HIGHLIGHT_MODE_START_FOR_READ = intPreferencesKey("highlightModeStartForRead")
    /** 2 opens the player's settings as one full page. */
    val UI_MODE_KEY = intPreferencesKey("uiMode")
    /** The segment the player's settings sheet shows. */
    val playerSettingsPage = intPreferencesKey("playerSettingsPage")
    /** Hides the player's progress slider unless a screen reader is on. */
    val hideSliderWithoutScreenReader = booleanPreferencesKey("hideSliderWithoutScreenReader")
}
