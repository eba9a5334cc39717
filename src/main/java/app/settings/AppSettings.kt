/*
 * Reads and writes app preferences in a preferences DataStore in two ways: suspend functions that
 * take the current value once, and composable functions that turn a stored value into Compose
 * State that follows later changes. Every one-shot read goes through readPrefInternal and every
 * plain write through savePref, and both run the store access on the IO dispatcher. Sort settings
 * live either on a FolderItem row, saved through the DAO, or under DataStore keys built from the
 * section and item uuid. Credentials are stored as two string keys per hostname, the encrypted
 * text and its IV, and a read needs both.
 */
package app.settings

import android.content.Context
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.article2.EncryptedResult
import app.data.dao.FolderItemDao
import app.util2.CryptoHelper
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.DataStoreProvider
import com.belnovo.brilatec.Section
import com.belnovo.brilatec.data.model.FolderItem
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Access to user preferences stored in DataStore: suspend readers and writers,
 * and Compose state readers for reactive UI updates.
 */
object AppSettings {
    /** The same object, for callers that reach the preferences through an instance. */
    val instance: AppSettings get() = this
    
    // -------------------------------------------------------------------------
    // One-shot suspend readers
    // -------------------------------------------------------------------------
    
    suspend fun readBooleanPref(key: Preferences.Key<Boolean>, default: Boolean, dataStore: DataStore<Preferences>): Boolean =
         readPrefInternal(dataStore, key, default)

    /**
     * Shorthand for readBooleanPref where an unset key reads as false.
     */
    suspend fun readBooleanDefaultFalse(key: Preferences.Key<Boolean>, dataStore: DataStore<Preferences>): Boolean =
        readBooleanPref(key, false, dataStore)

    suspend fun readDoublePref(key: Preferences.Key<Double>, default: Double, dataStore: DataStore<Preferences>): Double =
        readPrefInternal(dataStore, key, default)

    suspend fun readIntPref(key: Preferences.Key<Int>, default: Int, dataStore: DataStore<Preferences>): Int =
        readPrefInternal(dataStore, key, default)

    /**
     * Returns the stored ISO local date-time. An empty string and an unparsable one such as "abc"
     * both give 0001-01-01T00:00 instead of throwing, so callers can compare against that one
     * fixed value.
     */
    suspend fun readDateTime(key: Preferences.Key<String>, default: String, dataStore: DataStore<Preferences>): LocalDateTime {
        val dateTimeString = readPrefInternal(dataStore, key, default)
        // Checked before parsing so an unset key skips the exception path.
        if (dateTimeString.isEmpty()) return LocalDateTime.of(1,1,1,0,0)
        return try {
            LocalDateTime.parse(dateTimeString, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
        } catch (_: Exception) {
            LocalDateTime.of(1,1,1,0,0)
        }
    }

    /**
     * With an empty default, an unset key yields the year-1 value from readDateTime.
     */
    suspend fun readDateTimeDefault(key: Preferences.Key<String>, dataStore: DataStore<Preferences>): LocalDateTime =
        readDateTime(key, "", dataStore)

    /**
     * The default is 1.4 with a screen reader active and 1.1 otherwise, and a stored value
     * overrides both. These numbers match the non-alternate branch of getSpeedRatio, so the two
     * places must change together.
     */
    suspend fun readSpeedRatio(context: Context): Double {
        val dataStore = DataStoreProvider.getDataStore(context)
        val default = if (Common.isScreenReaderActive(context)) 1.4 else 1.1
        return readDoublePref(PrefKeys.speedRatio, default, dataStore)
    }

    /**
     * An explicitly saved engine package is returned as is. Only when it is empty is one derived
     * from the last voice id and the device state.
     */
    suspend fun getTtsEnginePackage(context: Context): String {
        val enginePackage = readPrefInternal(DataStoreProvider.getDataStore(context), PrefKeys.ttsEnginePackage, "")
        if (enginePackage.isNotEmpty()) {
            return enginePackage
        }
        // Fallback logic if no engine is explicitly chosen
        val voiceID = readPrefInternal(DataStoreProvider.getDataStore(context), stringPreferencesKey("lastVoiceID"), "")
        // The cases are checked in order. A voice id containing "local", an active screen reader
        // or a managed device all give the first package, and only when none of them holds is the
        // ".network" package returned.
        return when {
            voiceID.contains("local") -> "com.google.android.tts"
            Common.isScreenReaderActive(context) -> "com.google.android.tts"
            Common.isManagedDevice(context) -> "com.google.android.tts"
            else -> "com.google.android.tts.network"
        }
    }

    /**
     * Voice ids are kept as one newline-joined string. Empty pieces are dropped, so an unset key
     * gives an empty list rather than a list holding one blank id.
     */
    suspend fun getVoiceIds(context: Context): List<String> {
        val key = getVoiceIdsKey(context)
        val dataStore = DataStoreProvider.getDataStore(context)
        val voiceIDs = readPrefInternal(dataStore, key, "")
        return voiceIDs.split('\n').filter { it.isNotEmpty() }
    }

    /**
     * The key depends on the current engine, so saved voice ids are kept per engine, and a change
     * of engine package makes getVoiceIds read a different key. Example: engine "x.y" gives the
     * key "x.y.voice_ids".
     */
    suspend fun getVoiceIdsKey(context: Context): Preferences.Key<String> {
        val enginePackage = getTtsEnginePackage(context)
        return stringPreferencesKey("$enginePackage.voice_ids")
    }

    /**
     * Reads the same two key names that saveCredentials writes. If either value is missing or
     * empty it returns null without calling the decryptor.
     */
    suspend fun readCredentials(hostname: String, dataStore: DataStore<Preferences>): String? {
        val encryptedKey = stringPreferencesKey("$hostname-base")
        val ivKey = stringPreferencesKey("$hostname-iv")

        val encryptedBase = readPrefInternal(dataStore, encryptedKey, "")
        val iv = readPrefInternal(dataStore, ivKey, "")

        return if (encryptedBase.isNotEmpty() && iv.isNotEmpty()) {
             CryptoHelper.decrypt(EncryptedResult(iv, encryptedBase))
        } else {
            null
        }
    }

    /**
     * An item whose uuid is not "cytaren" carries its own flag. Otherwise the flag is read from
     * DataStore, and the default is ascending only for FEEDS.
     */
    suspend fun readSortAscending(section: Section?, item: FolderItem?, dataStore: DataStore<Preferences>): Boolean {
        return if (item != null && item.uuid != "cytaren") {
            item.sortAscending
        } else {
            // The key joins the section's string form with the item uuid, or nothing when there is
            // no item. A null section is written into the key as "null", so a null section and
            // each section value get separate keys.
            val key = booleanPreferencesKey("sortAscending${section}${item?.uuid ?: ""}")
            val default = section == Section.FEEDS
            readBooleanPref(key, default, dataStore)
        }
    }

    /**
     * Uses the same item-versus-DataStore split as readSortAscending. The Short stored on the item
     * is widened to Int.
     */
    suspend fun readSortType(section: Section?, item: FolderItem?, dataStore: DataStore<Preferences>): Int {
        return if (item != null && item.uuid != "cytaren") {
            item.sortType.toInt()
        } else {
            val key = intPreferencesKey("sortType$section${item?.uuid ?: ""}")
            // The defaults are 2 for YOUTUBE, 1 for FEEDS, and 3 for every other section,
            // including null.
            val default = when(section) {
                Section.YOUTUBE -> 2
                Section.FEEDS -> 1
                else -> 3
            }
            readIntPref(key, default, dataStore)
        }
    }

    // -------------------------------------------------------------------------
    // Reactive Compose State Readers
    // -------------------------------------------------------------------------

    @Composable
    fun getBooleanPreference(key: Preferences.Key<Boolean>, defaultValue: Boolean = false): androidx.compose.runtime.State<Boolean> =
        rememberPreferenceInternal(key, defaultValue)

    @Composable
    fun getDoublePreference(key: Preferences.Key<Double>, defaultValue: Double = 0.0): androidx.compose.runtime.State<Double> =
        rememberPreferenceInternal(key, defaultValue)

    @Composable
    fun getIntPreference(key: Preferences.Key<Int>, defaultValue: Int = 0): androidx.compose.runtime.State<Int> =
        rememberPreferenceInternal(key, defaultValue)

    @Composable
    fun getLongPreference(key: Preferences.Key<Long>, defaultValue: Long = 0L): androidx.compose.runtime.State<Long> =
        rememberPreferenceInternal(key, defaultValue)

    @Composable
    fun getDatePreference(key: Preferences.Key<String>, defaultValue: String = ""): androidx.compose.runtime.State<LocalDateTime> {
        // The fallback object is remembered, so one instance is kept across recompositions.
        val dataStore = DataStoreProvider.getDataStore(LocalContext.current)
        val flow = dataStore.data.asDatePreferenceFlow(defaultValue, key, dataStore)
        val fallback = remember { DatePreferenceFallback() }
        val combinedFlow = flow.combineInitialWithFallback(fallback)
        // Until the store emits, the state holds today's date at 00:00, not the year-1 value that
        // readDateTime gives for an unset key.
        return combinedFlow.collectAsStateWithLifecycle(initialValue = LocalDateTime.of(LocalDate.now(), LocalTime.of(0, 0)))
    }

    @Composable
    fun getBooleanInitialPreference(key: Preferences.Key<Boolean>, defaultValue: Boolean = false): androidx.compose.runtime.State<Boolean?> {
        val dataStore = DataStoreProvider.getDataStore(LocalContext.current)
        val flow = dataStore.data.asDefaultedPreferenceFlow(key, defaultValue)
        val fallback = remember(defaultValue) { BooleanInitialFallback(defaultValue) }
        val combinedFlow = flow.combineInitialWithFallback(fallback)
        // The state starts as null, so the UI can tell "not loaded yet" apart from a stored false.
        // The fallback is rebuilt whenever defaultValue changes.
        return combinedFlow.collectAsStateWithLifecycle(initialValue = null)
    }

    @Composable
    fun getIntInitialPreference(key: Preferences.Key<Int>, defaultValue: Int = 0): androidx.compose.runtime.State<Int?> {
        val dataStore = DataStoreProvider.getDataStore(LocalContext.current)
        val flow = dataStore.data.asDefaultedPreferenceFlow(key, defaultValue)
        val fallback = remember(defaultValue) { IoRetryCollector(defaultValue) }
        val combinedFlow = flow.combineInitialWithFallback(fallback)
        // Works like getBooleanInitialPreference: the state is null until the first value, then
        // the stored int or defaultValue.
        return combinedFlow.collectAsStateWithLifecycle(initialValue = null)
    }

    @Composable
    fun getStringPreference(key: Preferences.Key<String>, defaultValue: String = "", preferEmpty: Boolean = false): androidx.compose.runtime.State<String> {
        val dataStore = DataStoreProvider.getDataStore(LocalContext.current)
        val flow = dataStore.data.asDefaultedPreferenceFlow(key, defaultValue)
        val fallback = remember(defaultValue) { IoAndCastFallback(defaultValue) }
        val combinedFlow = flow.combineInitialWithFallback(fallback)
        // With preferEmpty, the state shows "" until the first emission instead of showing
        // defaultValue first.
        val initialValue = if (preferEmpty) "" else defaultValue
        return combinedFlow.collectAsStateWithLifecycle(initialValue = initialValue)
    }

    /**
     * The alternate voice uses its own key and higher defaults, 2.1 or 1.7 against 1.4 or 1.1. The
     * higher value of each pair applies when a screen reader is active.
     */
    @Composable
    fun getSpeedRatio(alternateVoice: Boolean): androidx.compose.runtime.State<Double> {
        val context = LocalContext.current
        return if (alternateVoice) {
            val default = if (Common.isScreenReaderActive(context)) 2.1 else 1.7
            getDoublePreference(PrefKeys.speedRatioAlt, default)
        } else {
            val default = if (Common.isScreenReaderActive(context)) 1.4 else 1.1
            getDoublePreference(PrefKeys.speedRatio, default)
        }
    }

    /**
     * Background intensity for the current theme mode (0 follows the system, 2 is dark).
     */
    @Composable
    fun getBackgroundIntensity(): androidx.compose.runtime.State<Double> {
        // Any themeMode other than 0 or 2 counts as light. Dark defaults to 100 with high contrast
        // or a screen reader and 85 otherwise. Light defaults to 100 with high contrast, 90 with a
        // screen reader, and 95 otherwise.
        val themeMode = getIntPreference(PrefKeys.themeMode).value
        val context = LocalContext.current
        val isDark = if (themeMode == 0) isSystemInDarkTheme() else themeMode == 2
        return if (isDark) {
            getDoublePreference(PrefKeys.backgroundIntensityDark, if (Common.isHighContrastEnabled(context) || Common.isScreenReaderActive(context)) 100.0 else 85.0)
        } else {
            getDoublePreference(PrefKeys.backgroundIntensityLight, if (Common.isHighContrastEnabled(context)) 100.0 else if (Common.isScreenReaderActive(context)) 90.0 else 95.0)
        }   
    }

    /**
     * Text intensity for the current theme mode; uses the opposite intensity key of the background.
     */
    @Composable
    fun getTextIntensity(): androidx.compose.runtime.State<Double> {
        // Uses the same defaults as getBackgroundIntensity with the keys swapped. With nothing
        // stored and no accessibility options, dark mode gives text 95 on a background of 85.
        val themeMode = getIntPreference(PrefKeys.themeMode).value
        val context = LocalContext.current
        val isDark = if (themeMode == 0) isSystemInDarkTheme() else themeMode == 2
        return if (isDark) {
            getDoublePreference(PrefKeys.backgroundIntensityLight, if (Common.isHighContrastEnabled(context)) 100.0 else if (Common.isScreenReaderActive(context)) 90.0 else 95.0)
        } else {
            getDoublePreference(PrefKeys.backgroundIntensityDark, if (Common.isHighContrastEnabled(context) || Common.isScreenReaderActive(context)) 100.0 else 85.0)
        }   
    }

    // -------------------------------------------------------------------------
    // Internal Helpers
    // -------------------------------------------------------------------------

    private suspend fun <T> readPrefInternal(dataStore: DataStore<Preferences>, key: Preferences.Key<T>, default: T): T {
        // Takes only the first emission, so it returns the value current at that moment and then
        // stops collecting.
        return dataStore.data.asDefaultedPreferenceFlow(key, default)
            .flowOn(Dispatchers.IO)
            .first()
    }

    @Composable
    private fun <T> rememberPreferenceInternal(
        key: Preferences.Key<T>, 
        defaultValue: T
    ): androidx.compose.runtime.State<T> {
        val dataStore = DataStoreProvider.getDataStore(LocalContext.current)
        
        // The flow is remembered per store, key and default, so recomposition does not restart
        // collection. The state shows defaultValue until the first read arrives.
        return remember(dataStore, key, defaultValue) {
            dataStore.data.asDefaultedPreferenceFlow(key, defaultValue)
        }.collectAsStateWithLifecycle(initialValue = defaultValue)
    }

    // -------------------------------------------------------------------------
    // Write Operations
    // -------------------------------------------------------------------------

    suspend fun saveIntPref(key: Preferences.Key<Int>, value: Int, context: Context) =
        savePref(DataStoreProvider.getDataStore(context), key, value)

    suspend fun saveStringPref(key: Preferences.Key<String>, value: String, context: Context) =
        savePref(DataStoreProvider.getDataStore(context), key, value)

    /**
     * DataStore's edit applies the change as one transaction and returns once it is persisted. The
     * caller therefore resumes only after the write is stored.
     */
    suspend fun <T> savePref(dataStore: DataStore<Preferences>, key: Preferences.Key<T>, value: T) {
        withContext(Dispatchers.IO) {
            dataStore.edit { it[key] = value }
        }
    }

    suspend fun saveActivationPreference(key: Preferences.Key<String>, value: String, context: Context) =
        saveStringPref(key, value, context)

    /**
     * Encrypts once, then writes the ciphertext and the IV under the two hostname keys that
     * readCredentials expects, ciphertext first.
     */
    suspend fun saveCredentials(hostname: String, value: String, context: Context) {
        val encryptedKey = stringPreferencesKey("$hostname-base")
        val ivKey = stringPreferencesKey("$hostname-iv")
        val encrypted = CryptoHelper.encrypt(value)
        saveStringPref(encryptedKey, encrypted.encryptedBase64, context)
        saveStringPref(ivKey, encrypted.ivBase64, context)
    }

    /** Stores [value] as the saved credential [hostname]; an empty one leaves no credential. */
    suspend fun saveString(hostname: String, value: String, context: Context) =
        if (value.isEmpty()) saveStringPref(stringPreferencesKey("$hostname-base"), value, context)
        else saveCredentials(hostname, value, context)

    /**
     * For a real folder item, the flag is set on the object and the row is updated through the DAO
     * on IO, and DataStore is not touched. Otherwise the key must be built exactly as in
     * readSortAscending, or the saved value will never be read back.
     */
    suspend fun saveSortAscending(context: Context, value: Boolean, section: Section?, item: FolderItem?, folderItemDao: FolderItemDao) {
        if (item != null && item.uuid != "cytaren") {
            item.sortAscending = value
            withContext(Dispatchers.IO) {
                folderItemDao.update(item)
            }
        } else {
            val key = booleanPreferencesKey("sortAscending$section${item?.uuid ?: ""}")
            savePref(DataStoreProvider.getDataStore(context), key, value)
        }
    }

    /**
     * The type is narrowed to Short on the item, so values outside the Short range wrap around.
     * The DataStore branch keeps the full Int.
     */
    suspend fun saveSortType(context: Context, type: Int, section: Section?, item: FolderItem?, folderItemDao: FolderItemDao) {
        if (item != null && item.uuid != "cytaren") {
            item.sortType = type.toShort()
            withContext(Dispatchers.IO) {
                folderItemDao.update(item)
            }
        } else {
            saveIntPref(intPreferencesKey("sortType$section${item?.uuid ?: ""}"), type, context)
        }
    }

    /**
     * Reads with -1 as the default, so both an unset key and a stored -1 are written as 0. Any
     * other stored value is left unchanged.
     */
    suspend fun clearMinusOneIntSetting(key: Preferences.Key<Int>, context: Context) {
        val dataStore = DataStoreProvider.getDataStore(context)
        if (readIntPref(key, -1, dataStore) == -1) saveIntPref(key, 0, context)
    }

    /**
     * The reverse case: only a stored 0 becomes -1. An unset key already reads as -1 and is not
     * written.
     */
    suspend fun clearZeroIntSetting(key: Preferences.Key<Int>, context: Context) {
        val dataStore = DataStoreProvider.getDataStore(context)
        if (readIntPref(key, -1, dataStore) == 0) saveIntPref(key, -1, context)
    }

    /**
     * Joined with newlines to match the split in getVoiceIds. An empty list stores "", and an id
     * that itself contains a newline reads back as two ids.
     */
    suspend fun saveVoiceIds(voiceIds: List<String>, context: Context) {
        val key = getVoiceIdsKey(context)
        val value = voiceIds.joinToString(separator = "\n")
        saveStringPref(key, value, context)
    }

    /**
     * A plain string read where the caller chooses the value returned for an unset key.
     */
    suspend fun readStringPref(key: Preferences.Key<String>, default: String, dataStore: DataStore<Preferences>): String =
        readPrefInternal(dataStore, key, default)

    /**
     * Writes a flag from a click handler: the write runs on its own in the background, so the
     * caller does not wait for it.
     */
    fun setBooleanPreference(key: Preferences.Key<Boolean>, value: Boolean, context: Context) {
        // Each call launches in a new scope that is not tied to the caller. The write therefore
        // continues even if the calling screen is gone, and failures are not reported back.
        CoroutineScope(Dispatchers.IO).launch {
            savePref(DataStoreProvider.getDataStore(context), key, value)
        }
    }

    /** Counts one more for a counter kept in [key] (unset counts from [default]) and returns the new count. */
    suspend fun writeIntPref(key: Preferences.Key<Int>, default: Int, dataStore: DataStore<Preferences>): Int =
        withContext(Dispatchers.IO) { dataStore.edit { it[key] = (it[key] ?: default) + 1 }[key]!! }

    /** Writes a flag and waits for the write. */
    suspend fun DataStore<Preferences>.setBooleanPreference(key: Preferences.Key<Boolean>, value: Boolean) =
        savePref(this, key, value)
}

/** The preferences object under the name most callers use. */
typealias AppPrefs = AppSettings
