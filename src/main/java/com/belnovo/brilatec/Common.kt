/*
 * Gathers app-wide helpers in one object that holds only read-only tables. Per-language tables
 * drive reading-speed and word-count formatting, and theme and intensity values become background,
 * text and highlighter colors. URI, zip and stored-original helpers move content between
 * providers, the cache and app-private folders. Composable helpers read preferences through
 * AppPrefs or the language code from the app's string resources, so they must run inside
 * composition; the suspend helpers read the DataStore and the language DAO. getPreferredLanguages
 * persists the first list it builds, while the prompt checks only read their stored times and
 * counts.
 */
package com.belnovo.brilatec

import android.app.ActivityOptions
import android.app.UiModeManager
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.UserManager
import android.provider.OpenableColumns
import android.provider.Settings
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.accessibility.AccessibilityManager
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.unit.dp
import androidx.core.net.toFile
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.LanguageCode
import app.data.dao.LanguageCodeDao as Repository
import ui.helpers.DeviceSizeClass
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.util.ContextUtils
import java.io.File
import java.io.FileFilter
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.text.NumberFormat
import java.time.LocalDateTime
import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import kotlin.math.floor
import kotlin.math.round
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Response

object Common {
    val sentenceEndings = listOf(
        '.', '?', '!', '\'', ';', ':', '\u201D', '\u3002', '\u2026', '\uFF1A',
        '\u061F', '\uFF01', '\uFF1F', '\u201C', '\u2047', '\u2048', '\u2049', '\u01C3'
    )
    /**
     * Language codes that getColon and getSpace compare with getLanguageString; for these the
     * colon has no trailing space and words are joined with no space.
     */
    val cjkLanguages = listOf("zh", "ja")
    /**
     * Per-language factor that getSpeedDisplay uses as the numerator of its words-per-minute
     * ratio, with 15.0 for a missing language; getSyllablesPerWordMap returns it. Keys are
     * two-letter codes as returned by getLanguageString.
     */
    val syllablesPerWord = mapOf(
        "en" to 15.0, "fr" to 15.1, "de" to 12.8, "es" to 16.2, "zh" to 3.7,
        "ja" to 5.7, "ko" to 5.9, "it" to 14.0, "ru" to 11.6, "pl" to 12.8,
        "pt" to 11.6, "ca" to 15.0, "da" to 13.6, "fi" to 13.6, "nb" to 13.6,
        "nl" to 13.6, "sv" to 13.6, "tr" to 13.6, "ar" to 8.5, "he" to 12.8,
        "hi" to 11.8, "hr" to 13.2, "sr" to 13.2, "bs" to 13.2
    )
    val separatorsByLanguage = mapOf(
        "ar" to arrayOf("\u061B", ":"),
        "fr" to arrayOf("; ", " : "),
        "zh" to arrayOf("\uff1b", "\uff1a"),
        "ja" to arrayOf("\uff1b", "\uff1a"),
        "ko" to arrayOf(";", ":")
    )
    /**
     * Per-language divisor: getSpeedDisplay divides the syllablesPerWord factor by it, and
     * formatWordCount divides its count by it with 6.0 as default. A language absent here makes
     * getSpeedDisplay fall back to a flat 150, whatever syllablesPerWord holds.
     */
    val syllableRates = mapOf(
        "en" to 6.09,
        "zh" to 2.1,
        "es" to 7.84,
        "hi" to 4.9,
        "ar" to 5.4,
        "bn" to 4.8,
        "pt" to 6.84,
        "ru" to 6.2,
        "ja" to 2.2,
        "de" to 7.14,
        "pa" to 4.7,
        "jv" to 5.0,
        "fr" to 5.77,
        "te" to 5.0,
        "mr" to 5.2,
        "tr" to 6.0,
        "it" to 5.9,
        "ta" to 5.4,
        "vi" to 5.1,
        "ur" to 5.0,
        "nl" to 7.48
    )
    /**
     * Maps the region of the first device locale to one extra language, which
     * getPreferredLanguages adds when the device locales don't already include it. Keys are
     * upper-case to match Locale.country; an unknown or empty region adds nothing.
     */
    val fallbackLanguageByCountry = mapOf(
        "AF" to "ps", "AL" to "sq", "DZ" to "ar", "AS" to "en", "AD" to "ca",
        "AO" to "pt", "AI" to "en", "AG" to "en", "AR" to "es", "AM" to "hy",
        "AW" to "nl", "AU" to "en", "AT" to "de", "AZ" to "az", "BS" to "en",
        "BH" to "ar", "BD" to "bn", "BB" to "en", "BY" to "be", "BE" to "nl",
        "BZ" to "en", "BJ" to "fr", "BM" to "en", "BT" to "dz", "BO" to "es",
        "BA" to "bs", "BW" to "en", "BR" to "pt", "VG" to "en", "BN" to "ms",
        "BG" to "bg", "BF" to "fr", "BI" to "fr", "KH" to "km", "CM" to "fr",
        "CA" to "en", "CV" to "pt", "KY" to "en", "CF" to "fr", "TD" to "fr",
        "CL" to "es", "CN" to "zh", "CX" to "en", "CC" to "en", "CO" to "es",
        "KM" to "fr", "CG" to "fr", "CD" to "fr", "CK" to "en", "CR" to "es",
        "CI" to "fr", "HR" to "hr", "CU" to "es", "CW" to "nl", "CY" to "el",
        "CZ" to "cs", "DK" to "da", "DJ" to "fr", "DM" to "en", "DO" to "es",
        "EC" to "es", "EG" to "ar", "SV" to "es", "GQ" to "es", "ER" to "ti",
        "EE" to "et", "SZ" to "en", "ET" to "am", "FK" to "en", "FO" to "fo",
        "FJ" to "en", "FI" to "fi", "FR" to "fr", "GF" to "fr", "PF" to "fr",
        "GA" to "fr", "GM" to "en", "GE" to "ka", "DE" to "de", "GH" to "en",
        "GI" to "en", "GR" to "el", "GL" to "kl", "GD" to "en", "GP" to "fr",
        "GU" to "en", "GT" to "es", "GG" to "en", "GN" to "fr", "GW" to "pt",
        "GY" to "en", "HT" to "fr", "HN" to "es", "HK" to "zh", "HU" to "hu",
        "IS" to "is", "IN" to "hi", "ID" to "id", "IR" to "fa", "IQ" to "ar",
        "IE" to "en", "IM" to "en", "IL" to "he", "IT" to "it", "JM" to "en",
        "JP" to "ja", "JE" to "en", "JO" to "ar", "KZ" to "kk", "KE" to "sw",
        "KI" to "en", "XK" to "sq", "KW" to "ar", "KG" to "ky", "LA" to "lo",
        "LV" to "lv", "LB" to "ar", "LS" to "en", "LR" to "en", "LY" to "ar",
        "LI" to "de", "LT" to "lt", "LU" to "lb", "MO" to "zh", "MG" to "fr",
        "MW" to "ny", "MY" to "ms", "MV" to "dv", "ML" to "fr", "MT" to "mt",
        "MH" to "en", "MQ" to "fr", "MR" to "ar", "MU" to "en", "YT" to "fr",
        "MX" to "es", "FM" to "en", "MD" to "ro", "MC" to "fr", "MN" to "mn",
        "ME" to "me", "MS" to "en", "MA" to "ar", "MZ" to "pt", "MM" to "my",
        "NA" to "en", "NR" to "en", "NP" to "ne", "NL" to "nl", "NC" to "fr",
        "NZ" to "en", "NI" to "es", "NE" to "fr", "NG" to "en", "NU" to "en",
        "NF" to "en", "KP" to "ko", "MP" to "ch", "NO" to "no", "OM" to "ar",
        "PK" to "ur", "PW" to "en", "PS" to "ar", "PA" to "es", "PG" to "en",
        "PY" to "es", "PE" to "es", "PH" to "tl", "PN" to "en", "PL" to "pl",
        "PT" to "pt", "PR" to "es", "QA" to "ar", "RE" to "fr", "RO" to "ro",
        "RU" to "ru", "RW" to "rw", "WS" to "sm", "SM" to "it", "ST" to "pt",
        "SA" to "ar", "SN" to "fr", "RS" to "sr", "SC" to "fr", "SL" to "en",
        "SG" to "en", "SX" to "nl", "SK" to "sk", "SI" to "sl", "SB" to "en",
        "SO" to "so", "ZA" to "af", "KR" to "ko", "SS" to "en", "ES" to "es",
        "LK" to "si", "KN" to "en", "LC" to "en", "MF" to "fr", "VC" to "en",
        "SD" to "ar", "SR" to "nl", "SE" to "sv", "CH" to "de", "SY" to "ar",
        "TW" to "zh", "TJ" to "tg", "TZ" to "sw", "TH" to "th", "TL" to "pt",
        "TG" to "fr", "TK" to "en", "TO" to "to", "TT" to "en", "TN" to "ar",
        "TR" to "tr", "TM" to "tk", "TC" to "en", "TV" to "en", "UG" to "en",
        "UA" to "uk", "AE" to "ar", "GB" to "en", "US" to "en", "UY" to "es",
        "UZ" to "uz", "VU" to "bi", "VA" to "it", "VE" to "es", "VN" to "vi",
        "VI" to "en", "WF" to "wls", "EH" to "ar", "YE" to "ar", "ZM" to "en",
        "ZW" to "en"
    )

    /**
     * Reads the speed display mode from preferences and delegates, leaving the language to be
     * taken from resources.
     */
    @Composable
    fun getSpeedDisplay(wordsPerSecond: Double): String {
        val intWPM by AppPrefs.getIntPreference(PreferenceKeys.SPEED_DISPLAY_MODE)
        return getSpeedDisplay(wordsPerSecond, intWPM, null)
    }

    /**
     * Mode 1 or 2 shows words per minute; any other mode shows the raw rate with one decimal and a
     * trailing symbol. For words per minute the factor is syllablesPerWord divided by
     * syllableRates, times 60. For "en" that is 15.0 / 6.09 * 60 ≈ 147.8, so 1.0 per second prints
     * "148" followed by the localized wpm string; a language without a syllable rate uses 150.
     */
    @Composable
    fun getSpeedDisplay(wordsPerSecond: Double, intWPM:Int, languageString: String? = null): String {
        val localized = LocalContext.current
        return if (intWPM == 1 || intWPM == 2) {
            val languageString = languageString ?: getLanguageString(localized)
            val syllableRate = syllableRates[languageString]
            val wpm = if (syllableRate != null) {
                // This inner name holds the per-language syllablesPerWord value, not a code, and
                // is 15.0 when the language has none.
                val languageString = Common.syllablesPerWord[languageString] ?: 15.0
                (languageString / syllableRate) * 60
            } else {
                150.0
            }
            // Formatted with no decimals in the default locale.
            String.format(
                Locale.getDefault(), "%.0f",
                wpm * wordsPerSecond
            ) + " " + stringResource(
                R.string.wpm
            )
        } else {
            formatOneDecimal(wordsPerSecond) + "\u2A09"
        }
    }

    /**
     * True only when the global transition animation scale is exactly 0; a missing setting counts
     * as animations on. Other animation scales are not consulted.
     */
    fun isAnimationDisabled(context: Context): Boolean {
        try {
            val animationScale = Settings.Global.getFloat(
                context.contentResolver,
                Settings.Global.TRANSITION_ANIMATION_SCALE
            )
            if (animationScale == 0f) return true
            else return false
        } catch (e: Settings.SettingNotFoundException) {
            return false
        }
    }

    /**
     * Touch exploration must be on as well as the service being enabled, so enabled accessibility
     * services that don't explore by touch leave this false.
     */
    fun isScreenReaderActive(context: Context): Boolean {
        val accessibilityManager =
            context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // Check if screen readers like TalkBack are active
        return (accessibilityManager.isEnabled
                && accessibilityManager.isTouchExplorationEnabled)
    }

    // To check if Wi-Fi is available
    fun isWifiConnected(context: Context): Boolean {
        // With no active network no capabilities come back and the result is false; any exception
        // from the system service is logged and also yields false. Only the active network is
        // checked, not other connected ones.
        try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        } catch (e: Exception) {
            Log.e("NetworkCheck", "Error checking Wi-Fi availability", e)
            return false
        }
    }

    /**
     * Builds an explicit intent, optionally carrying extraValue under the "SC_value" key, and
     * starts it from the activity behind context with a custom enter animation and the none exit
     * animation. When no activity can be found nothing is started, yet the intent is still
     * returned. When animations are off the options bundle is dropped, so no custom animation is
     * requested.
     */
    fun startActivityWithAnimation(context: Context, activityClass: Class<*>?, extraValue: String? = null): Intent {
        val intent = Intent(context, activityClass)
        extraValue?.let{intent.putExtra("SC_value", it)}
        val options = ActivityOptions.makeCustomAnimation(
            context,
            R.anim.activity_enter,
            R.anim.none
        )
        val activity = ContextUtils.findActivity(context)
        if(activity != null) {
            activity.startActivity(intent, if(isAnimationDisabled(context)) null else options.toBundle())
        }
        return intent
    }

    /**
     * Opens the address in a Custom Tab; the string is parsed as given, with no scheme test of its
     * own (isHTTPURL does that).
     */
    fun openUrlInBrowser(context: Context, string:String){
        CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(string))
    }

    /**
     * Returns null when findZipEntry finds no match, otherwise the whole entry decoded as UTF-8.
     * The reader, and with it the entry stream, is closed by use; the ZipFile stays open and
     * belongs to the caller.
     */
    fun readZipEntryText(zipFile: ZipFile, filePath: String): String? {
        val entry = findZipEntry(zipFile, filePath)
        if (entry == null) return null
        return zipFile.getInputStream(entry)
            .bufferedReader(Charsets.UTF_8)
            .use { reader -> reader.readText() }
    }

    fun readResponseText(response: Response): String {
        // The charset comes from the Content-Type parameter, e.g. "text/html; charset=ISO-8859-1"
        // gives ISO-8859-1. A missing header, a missing parameter or a name Charset can't resolve
        // all fall back to UTF-8; runCatching turns that last exception into null.
        val charset = response.header("Content-Type")?.let { ct ->
            val matcher = Pattern.compile("charset=([\\w-]+)").matcher(ct)
            if (matcher.find()) runCatching { Charset.forName(matcher.group(1)) }.getOrNull()
            else null
        } ?: Charsets.UTF_8
        // Reads the entire body into one string in memory.
        return InputStreamReader(response.body?.byteStream(), charset).readText()
    }

    /**
     * Runs block on dispatcher, IO by default, inside scope. Exceptions go to onError instead of
     * propagating, so they don't cancel the scope. Since CancellationException is an Exception, a
     * cancelled block also reaches onError. onComplete runs after either outcome on the same
     * dispatcher, so callbacks that touch the UI must switch threads themselves.
     */
    fun launchInScope(
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
        block: suspend () -> Unit,
        onError: (Throwable) -> Unit = {},
        onComplete: () -> Unit = {},
    ) {
        scope.launch(dispatcher) {
            try {
                block()
            } catch (e: Exception) {
                onError(e)
            } finally {
                onComplete()
            }
        }
    }

    @Throws(Exception::class)
    fun copyUriToTempFile(context: Context, uri: Uri): File {
        val fileName = getDisplayName(context, uri) ?: "temp_file"
        // The display name is split into prefix and suffix for File.createTempFile: "notes.txt"
        // gives prefix "notes" and suffix ".txt". The prefix is padded with underscores because
        // createTempFile rejects prefixes shorter than three characters, so "a.pdf" gives "a__".
        val suffix = fileName.substringAfterLast('.', ".tmp")
        val name = fileName.substringBeforeLast('.', fileName).padEnd(3, '_')

        // A provider that returns no stream fails with the localized error text, before any temp
        // file exists.
        val inputStream = context.contentResolver.openInputStream(uri)
            ?: throw Exception(context.getString(R.string.Error))

        // The file sits in the cache directory with a random part inserted by createTempFile; the
        // caller owns it and deletes it when done.
        val tempFile = File.createTempFile(name, ".$suffix", context.cacheDir)

        // Both streams are closed by use even if copying throws.
        inputStream.use { input ->
            tempFile.outputStream().use { output ->
                input.copyTo(output)
            }
        }

        return tempFile
    }

    /** Whether a full-screen view shows its controls from the start: with a screen reader on. */
    fun showsControlsByDefault(context: Context): Boolean = isScreenReaderActive(context)

    /**
     * Works only on API 30 and later, where the REJECT constant exists. On older versions, and
     * when no activity or window is found, it does nothing.
     */
    fun performHapticFeedback(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val activity = ContextUtils.findActivity(context)
            activity?.window?.decorView?.performHapticFeedback(
                HapticFeedbackConstants.REJECT
            )
        }
    }

    /**
     * Divides wordCount by the syllableRates entry, using 6.0 for unknown languages and "en" when
     * languageString is null, and shows the result in thousands through the numberinthousands
     * template. The decimals are chosen before dividing by 1000. For "en", 30450 / 6.09 = 5000
     * words keeps one decimal and prints "5.0". 125454 / 6.09 = 20600 gets none, and since 20.6
     * exceeds 10 it is rounded to "21" when allowSub is false.
     */
    fun formatWordCount(wordCount: Double, languageString: String?, allowSub: Boolean, context: Context): String {
        val languageString = languageString ?: "en"
        var syllablesPerWord = syllableRates[languageString]
        syllablesPerWord = syllablesPerWord ?: 6.0
        var words = wordCount / syllablesPerWord
        val formatter = NumberFormat.getNumberInstance(Locale.getDefault())
        // Both limits are set so the count shows exactly one decimal or none, never a varying
        // number.
        formatter.maximumFractionDigits = if (words <= 10000) 1 else 0
        formatter.minimumFractionDigits = if (words <= 10000) 1 else 0
        words /= 1000.0
        if (words > 10.0 && !allowSub) {
            words = round(words)
        }
        val formattedWords = formatter.format(words)
        val numberThousands = context.getString(R.string.numberinthousands)
        return String.format(numberThousands, formattedWords)
    }

    /**
     * True when the text ends in three full stops or the one-character alternative in the list,
     * optionally followed by whitespace: "Wait..." and "Wait... " match, "Wait...x" does not. The
     * pattern is anchored with $, so find succeeds only at the end, and the end() check confirms
     * the match reaches the last character.
     */
    fun endsWithEllipsis(text: String) : Boolean {
        val ellipsisRegex = listOf("\\.{3}", "\u2026").joinToString(
            separator = "|",
            prefix = "(",
            postfix = ")\\s*$"
        )
        try {
            val pattern = Pattern.compile(ellipsisRegex)
            val matcher = pattern.matcher(text)
            return (matcher.find() && matcher.end() == text.length)
        } catch (e:Exception) {
            e.printStackTrace()
        }
        return false

    }

    /**
     * Goes through endsWithAnyOf, so trailing blanks are skipped: "Stop! " counts, "Stop!)" does
     * not.
     */
    fun endsWithExclamation(input: String): Boolean {
        val exclamations = listOf('!', '！', 'ǃ', '߹', '՜', '෴', '‼')
        return endsWithAnyOf(input, exclamations)
    }

    /**
     * Works like endsWithExclamation: "Really?! " is not a question, because the last non-blank
     * character is '!'.
     */
    fun endsWithQuestion(input: String): Boolean {
        val questions = listOf('?', '？', '؟', '⸮', '՞', '؟', '⁈', '⁇')
        return endsWithAnyOf(input, questions)
    }

    /**
     * Walks the string from its end: whitespace and Unicode space characters are skipped, and the
     * first other character decides. An empty or all-blank string gives false.
     */
    fun endsWithAnyOf(input: String, chars: List<Char>): Boolean {
        for (c in input.reversed()) {
            if (c in chars) return true
            if (!c.isWhitespace() && !Character.isSpaceChar(c)) break
        }
        return false
    }

    /**
     * Leading dots and slashes are stripped, so "./images/a.png" and "/images/a.png" both look up
     * "images/a.png", and "../a.png" becomes "a.png". Lookup tries the exact name, then the
     * all-lower-case name, then a case-insensitive scan over every entry. The scan is linear in
     * the archive size and returns the first hit.
     */
    fun findZipEntry(file: ZipFile, filePath: String): ZipEntry? {
        val pathClean = filePath.trimStart('.', '/')
        return file.getEntry(pathClean)
            ?: file.getEntry(pathClean.lowercase())
            ?: Collections.list(file.entries()).find { it.name.lowercase().equals(pathClean.lowercase(),false) }
    }

    /**
     * Creates the Texts folder under filesDir if needed but not the zip itself, so the returned
     * file may not exist yet. Throws when the folder can't be created.
     */
    fun getChapterZipFile(context: Context, chapterId: String): File {
        val textsDir = ensureSubdirectory(context.filesDir, "Texts")
        return File(textsDir, "$chapterId.zip")
    }

    /**
     * Returns the shared read-only table itself.
     */
    fun getSyllablesPerWordMap(): Map<String, Double> = syllablesPerWord

    /**
     * Uses the default locale, so separators follow the device: 1234.56 prints "1,234.6" in US
     * English. Exactly one decimal is always shown, so 3.0 prints "3.0".
     */
    fun formatOneDecimal(value: Double): String {
        val fmt = NumberFormat.getNumberInstance()
        fmt.minimumFractionDigits = 1
        fmt.maximumFractionDigits = 1
        return fmt.format(value)
    }

    /**
     * For content URIs the extension comes from the provider's display name and is null unless a
     * dot with something after it exists: "report.pdf" gives "pdf", while "archive." and "README"
     * give null. File URIs use the path name and give "" rather than null when there is no dot.
     * Other schemes give null, and any throwable is logged and turned into null.
     */
    fun getFileExtension(context: Context, uri: Uri): String? {
        return try {
            when (uri.scheme) {
                "content" -> {
                    val cursor =
                        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null) ?: return null
                    cursor.use {
                        if (it.moveToFirst()) {
                            it.getString(0)?.let { name ->
                                name.lastIndexOf('.').takeIf { index -> index != -1 && index < name.lastIndex }
                                    ?.let { index -> name.substring(index + 1) }
                            }
                        } else null
                    }
                }
                "file" -> uri.toFile().name.substringAfterLast('.', "")
                else -> null
            }
        } catch (e: Throwable) {
            Log.e("ExtDetect", context.getString(R.string.Error), e)
            null
        }
    }

    /**
     * Queries all columns and returns the display name of the first row. It is null when the
     * provider returns no cursor, no rows, no such column or a null value; a provider exception is
     * not caught here.
     */
    fun getDisplayName(context: Context, uri: Uri): String? {
        var name: String? = null
        val cursor = context.contentResolver.query(uri, null, null, null, null)
        cursor?.use {
            if (it.moveToFirst()) {
                val columnIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (columnIndex != -1) {
                    name = it.getString(columnIndex)
                }
            }
        }
        return name
    }

    /**
     * Opens the item's stored original as a zip (see getOriginalFile) and decodes the image at
     * imagePath, located with findZipEntry. The return null inside use is a non-local return, and
     * use still closes the archive. A missing image path or entry, or an undecodable image, gives
     * null directly. A missing original or a file that isn't a zip gives null through the logged
     * exception.
     */
    fun getZippedIcon(context: Context, item: ArticleItem): Bitmap? {
        return try {
            val imagePath = item.imagePath ?: return null
            val file = getOriginalFile(context, item.uuid, item.type)
            ZipFile(file).use { zipFile ->
                val entry = findZipEntry(zipFile, imagePath) ?: return null
                zipFile.getInputStream(entry).use { input -> BitmapFactory.decodeStream(input) }
            }
        } catch (e: Exception) {
            Log.e("ZippedIcon", e.message ?: "")
            null
        }
    }

    /**
     * The code comes from the app's own string resources, so it follows the locale resolved for
     * the app's strings rather than the device locale list.
     */
    fun getLanguageString(context: Context): String {
        return context.getString(R.string.Language)
    }

    /**
     * Returns the directory whether it already existed or was just created with its parents.
     * Failure raises a plain Exception, which getOriginalFile and getChapterZipFile let propagate.
     */
    fun ensureSubdirectory(file: File, name: String): File {
        val dir = File(file, name)
        if (!dir.exists() && !dir.mkdirs()) {
            throw Exception("Failed to create subdirectory: ${dir.absolutePath}")
        }
        return dir
    }

    /**
     * Search order: inside Originals/<itemID>/ a file whose extension matches (a "scan" item looks
     * for pdf), else any file in that folder, else the flat file
     * Originals/<itemID>.<fileExtension> with the unmapped extension. With several candidates the
     * first one listFiles returns is used, and that order is not defined. The item folder is
     * created even when the flat file ends up being used.
     */
    fun getOriginalFile(context: Context, itemID: String, fileExtension: String): File {
        val itemDir = ensureSubdirectory(ensureSubdirectory(context.noBackupFilesDir, "Originals"), itemID)
        // scanned items are stored as PDF
        val extension = if (fileExtension == "scan") "pdf" else fileExtension
        var files = if (itemDir.exists()) {
            itemDir.listFiles(FileFilter { it.extension == extension })
        } else {
            null
        }
        if (files == null || files.isEmpty()) {
            files = itemDir.listFiles()
        }
        if (files != null && files.isNotEmpty()) {
            return files[0]
        }
        val originalsDir = ensureSubdirectory(context.noBackupFilesDir, "Originals")
        val originalFile = File(originalsDir, "$itemID.$fileExtension")
        if (!originalFile.exists()) {
            // Nothing was found in either layout; getZippedIcon catches this and returns null.
            throw Exception("Original not found.")
        }
        return originalFile
    }

    /**
     * Reads the intensity preference and delegates; theme index i selects the palette.
     */
    @Composable
    fun getBackgroundColor(i: Int): Color {
        val intensityValue by AppPrefs.getBackgroundIntensity()
        return getBackgroundColor(i,intensityValue)
    }

    /**
     * Intensity is expected between 0 and 100 so every channel stays within 0..255. Theme 0
     * follows the system: dark gives a gray of 100 - intensity, light a gray of 255 - (100 -
     * intensity). Themes 1 and 2 force that light and dark gray. Theme 3 subtracts the same shade
     * from a fixed base color, and any other index is white. At intensity 80 that is gray 20, gray
     * 235 and (224, 216, 196).
     */
    @Composable
    fun getBackgroundColor(i: Int, intensityValue:Double): Color {
        return when (i) {
            0 -> if (isSystemInDarkTheme()) {
                Color((100 - intensityValue).toInt(), (100 - intensityValue).toInt(), (100 - intensityValue).toInt())
            } else {
                Color((255 - (100 - intensityValue)).toInt(), (255 - (100 - intensityValue)).toInt(), (255 - (100 - intensityValue)).toInt())
            }

            1 -> Color((255 - (100 - intensityValue)).toInt(), (255 - (100 - intensityValue)).toInt(), (255 - (100 - intensityValue)).toInt())
            2 -> Color((100 - intensityValue).toInt(), (100 - intensityValue).toInt(), (100 - intensityValue).toInt())
            3 -> {
                val shade = (100 - intensityValue).toInt()
                Color(244 - shade, 236 - shade, 216 - shade)
            }
            else -> Color.White
        }
    }

    /**
     * French puts a space before the colon, giving " : ". Languages in cjkLanguages use the
     * one-character form without a trailing space, and all others use ": ".
     */
    @Composable
    fun getColon(): String {
        val LangString = getLanguageString(LocalContext.current)
        var colon = if (LangString in cjkLanguages) {
            "\uff1a"
        } else {
            ": "
        }
        if (LangString == "fr") {
            colon = " $colon"
        }
        return colon
    }

    /**
     * Six localized names in a fixed order; callers that index into the list rely on that order.
     */
    @Composable
    fun getHighlighters(): List<String> {
        return listOf(
            stringResource(R.string.Yellow),
            stringResource(R.string.Red),
            stringResource(R.string.Green),
            stringResource(R.string.Blue),
            stringResource(R.string.Magenta),
            stringResource(R.string.Cyan)
        )
    }

    /**
     * Returns Color.Transparent for every style when the word highlighter is 6. Otherwise
     * highlighterNumber picks the style: 0 none, 2 and the default branch pale tints whose hue
     * depends on the word highlighter, 3 the word highlighter's own color, 4 a stronger tint, 5 a
     * gray derived from the current background. bgAlpha is used as a color channel, not as alpha:
     * 0 in dark theme, 150 in light.
     */
    @Composable
    fun getSentenceHighlighterColor(highlighterNumber: Int, currentWordHighlighter: Int = -1): Color {
        // -1 means: use the stored word highlighter preference
        val wordHighlighter = if (currentWordHighlighter == -1) {
            AppPrefs.getIntPreference(PreferenceKeys.WORD_HIGHLIGHTER).value
        } else {
            currentWordHighlighter
        }
        if (wordHighlighter == 6) return Color.Transparent
        val bgAlpha = if (isSystemInDarkTheme()) 0 else 150
        // Alpha per 0..255 unit, 20% higher in dark theme: 120 * 1.2 / 255 ≈ 0.56 against 120 /
        // 255 ≈ 0.47.
        val bgMult = (if (isSystemInDarkTheme()) 1.2 else 1.0) / 255.0

        return when (highlighterNumber) {
            0 -> Color.Transparent
            // With word highlighter 1, dark theme gives Color(0, 255, 255, 60) and light theme
            // Color(150, 255, 255, 30), so the light tint is both paler and more transparent.
            2 -> when (wordHighlighter) {
                1 -> Color(bgAlpha, 255, 255, if (isSystemInDarkTheme()) 60 else 30)
                2 -> Color(255, bgAlpha, 255, if (isSystemInDarkTheme()) 60 else 30)
                3 -> Color(255, 255, bgAlpha, if (isSystemInDarkTheme()) 50 else 30)
                4 -> Color(bgAlpha, 255, bgAlpha, if (isSystemInDarkTheme()) 60 else 18)
                5 -> Color(255, bgAlpha, bgAlpha, if (isSystemInDarkTheme()) 60 else 20)
                6 -> Color.Transparent
                else -> Color(bgAlpha, bgAlpha, 255, if (isSystemInDarkTheme()) 80 else 16)
            }

            3 -> getWordHighlighterColor(wordHighlighter)

            4 -> when (wordHighlighter) {
                1 -> Color(0, 255, 255).copy(alpha = (120 * bgMult).toFloat())
                2 -> Color(255, 0, 255).copy(alpha = (120 * bgMult).toFloat())
                3 -> Color(255, 255, 0).copy(alpha = (120 * bgMult).toFloat())
                4 -> Color(0, 255, 0, if(isSystemInDarkTheme()) 150 else 70 )
                5 -> Color(255, 0, 0, if(isSystemInDarkTheme()) 180 else 70 )
                6 -> Color.Transparent
                else -> Color(0, 0, 255, if(isSystemInDarkTheme()) 200 else 70 )
            }

            // Averages the background's channels into one gray and shifts it 50/255 up in dark
            // theme or 20/255 down in light, clamped to 0..1; the background's alpha is kept. A
            // light background of gray 235 (≈0.922) becomes ≈0.843, about 215.
            5 -> {
                val color = getBackgroundColor(AppPrefs.getIntPreference(PreferenceKeys.BACKGROUND_THEME).value)
                val red = color.red
                val green = color.green
                val blue = color.blue
                val bg = (red + green + blue) / 3.0f

                Color(alpha = color.alpha, red = (bg + (if(isSystemInDarkTheme()) 50f else -20f) / 255f).coerceIn(0f, 1f), green = (bg + (if(isSystemInDarkTheme()) 50f else -20f) / 255f).coerceIn(0f, 1f), blue = (bg + (if(isSystemInDarkTheme()) 50f else -20f) / 255f).coerceIn(0f, 1f))

            }

            else -> when (wordHighlighter) {
                1 -> Color(255, bgAlpha, bgAlpha, if (isSystemInDarkTheme()) 60 else 20)
                2 -> Color(bgAlpha, 255, 255, if (isSystemInDarkTheme()) 60 else 18)
                3 -> Color(bgAlpha, bgAlpha, 255, if (isSystemInDarkTheme()) 60 else 16)
                4 -> Color(255, bgAlpha, 255, if (isSystemInDarkTheme()) 60 else 30)
                5 -> Color(bgAlpha, 255, 255, if (isSystemInDarkTheme()) 60 else 30)
                6 -> Color.Transparent
                else -> Color(255, 255, bgAlpha, if (isSystemInDarkTheme()) 50 else 30)
            }
        }
    }

    /**
     * Separator between words: none for cjkLanguages, one space otherwise.
     */
    @Composable
    fun getSpace(): String {
        val langString = getLanguageString(LocalContext.current)
        return if (langString in cjkLanguages) "" else " "
    }

    /**
     * Uses the same theme indices as getBackgroundColor. Light-background text is 150 - 1.5 *
     * intensity and dark-background text is 255 - 1.5 * (100 - intensity). At intensity 80 that is
     * gray 30 and gray 225, and at 100 pure black and white. Theme 0 follows the system theme, 1
     * and 3 use the light rule, 2 the dark rule, and others black.
     */
    @Composable
    fun getTextColor(i: Int, intensityValue:Double): Color {
        when (i) {
            0 -> {
                if (isSystemInDarkTheme()) {
                return Color((255 - (100 - intensityValue) * 1.5).toInt(),
                    (255 - (100 - intensityValue) * 1.5).toInt(),
                    (255 - (100 - intensityValue) * 1.5).toInt())
                } else {
                    return Color((150 - intensityValue * 1.5).toInt(),
                        (150 - intensityValue * 1.5).toInt(),
                        (150 - intensityValue * 1.5).toInt())
                }
            }
            1 -> {
                return Color((150 - intensityValue * 1.5).toInt(),
                    (150 - intensityValue * 1.5).toInt(),
                    (150 - intensityValue * 1.5).toInt())
            }
            2 -> {
                return Color((255 - (100 - intensityValue) * 1.5).toInt(),
                    (255 - (100 - intensityValue) * 1.5).toInt(),
                    (255 - (100 - intensityValue) * 1.5).toInt())
            }
            3 -> {
                return Color((150 - intensityValue * 1.5).toInt(),
                    (150 - intensityValue * 1.5).toInt(),
                    (150 - intensityValue * 1.5).toInt())
            }
            else -> return Color.Black
        }
    }

    /**
     * Index 1 is red, 2 green, 3 blue, 4 magenta, 5 cyan, and any other value, including 0, is
     * yellow. Red, green and blue get alpha 180, 150 and 200 out of 255 in dark theme and 70 in
     * light. The other three use 120 / 255, raised by 1.2 in dark theme, so bgAlpha here is a
     * multiplier, not a channel.
     */
    @Composable
    fun getWordHighlighterColor(currentWordHighlighter: Int): Color {
        val bgAlpha = if (isSystemInDarkTheme()) 1.2 else 1.0
        val nonSystemAlpha = 70
        return when (currentWordHighlighter) {
            1 -> Color(255, 0, 0).copy(alpha = ((if (isSystemInDarkTheme()) 180 else nonSystemAlpha) / 255.0).toFloat())
            2 -> Color(0, 255, 0).copy(alpha = ((if (isSystemInDarkTheme()) 150 else nonSystemAlpha) / 255.0).toFloat())
            3 -> Color(0, 0, 255).copy(alpha = ((if (isSystemInDarkTheme()) 200 else nonSystemAlpha) / 255.0).toFloat())
            4 -> Color(255, 0, 255).copy(alpha = (bgAlpha * 120 / 255.0).toFloat())
            5 -> Color(0, 255, 255).copy(alpha = (bgAlpha * 120 / 255.0).toFloat())
            else -> Color(255, 255, 0).copy(alpha = (120 * bgAlpha / 255.0).toFloat())
        }
    }

    /**
     * Splits the query on single spaces and walks the text left to right. At each position the
     * first term, in query order, that matches case-insensitively is appended with the highlight
     * style and skipped over; otherwise one character is appended plain. Matching takes the first
     * term, not the longest: query "art article" on "article" highlights "art" and leaves "icle"
     * plain. The text keeps its own casing, an empty query leaves everything plain, and localeTag,
     * when given, is attached to both styles.
     */
    @Composable
    fun highlightSearchPhrase(
        text: String,
        searchPhrase: String,
        highlighter: Color = MaterialTheme.colorScheme.primary,
        localeTag: String? = null
    ): AnnotatedString {
        val phrases = searchPhrase.split(" ").filter { it.isNotEmpty() }
        val builder = AnnotatedString.Builder()

        val highlightedStyle = SpanStyle(color = highlighter, localeList = localeTag?.let { LocaleList(it) })
        val normalStyle = SpanStyle(localeList = localeTag?.let { LocaleList(it) })

        var i = 0
        while (i < text.length) {
            val matchedPhrase = phrases.find { phrase ->
                text.regionMatches(
                    i,
                    phrase,
                    0,
                    phrase.length,
                    ignoreCase = true
                )
            }

            if (matchedPhrase != null) {
                val match = text.substring(i, i + matchedPhrase.length)
                builder.append(AnnotatedString(match, highlightedStyle))
                i += matchedPhrase.length
            } else {
                builder.append(AnnotatedString(text[i].toString(), normalStyle))
                i++
            }
        }

        return builder.toAnnotatedString()
    }

    /**
     * Reads the secure navigation_mode setting. A missing setting or a denied read is logged and
     * treated as not gesture mode.
     */
    @Composable
    fun isGestureNavigationEnabled(): Boolean {
        val context = LocalContext.current
        return try {
            val mode = Settings.Secure.getInt(context.contentResolver, "navigation_mode")
            mode == 2 // Gesture navigation mode
        } catch (e: Settings.SettingNotFoundException) {
            Log.e("NavigationModeCheck", "Setting not found: ${e.message}")
            false
        } catch (e: SecurityException) {
            Log.e("NavigationModeCheck", "Security exception: ${e.message}")
            false
        }
    }

    /**
     * A non-empty stored list wins and is returned as is. Otherwise the list is built and
     * persisted: each device locale's language (the first at 0.95, later ones at 1.0), then "en"
     * if no device locale is English, then the fallback language of the first locale's region if
     * it isn't a device language. The set keeps insertion order. Device locales de-CH and fr-CH
     * give de, fr, en; CH maps to de, already present, so nothing more is added.
     */
    suspend fun getPreferredLanguages(repository: Repository, context: Context): List<LanguageCode> {
        val fromDb = repository.getListOfCodes()
        if (fromDb.isNotEmpty()) return fromDb

        val locales = context.resources.configuration.locales
        val deviceLocales = (0 until locales.size()).map { locales.get(it).language }

        val languages = mutableSetOf<LanguageCode>()
        // Add device languages
        deviceLocales.forEachIndexed { index, language ->
            val confidence = if (index == 0) 0.95 else 1.0 // Slightly lower confidence for the first device language
            languages.add(LanguageCode(code = language, confidence = confidence))
        }
        // Add English as fallback if not in deviceLocales
        if (!deviceLocales.contains("en")) {
            languages.add(LanguageCode(code = "en"))
        }
        // Add country-based fallback
        val countryCode =
            context.resources.configuration.locales.get(0).country
        fallbackLanguageByCountry[countryCode]?.let {
            if (it !in deviceLocales) {
                languages.add(LanguageCode(code = it))
            }
        }
        // Storing the list makes the next call return it from the database instead of rebuilding
        // it.
        withContext(Dispatchers.IO) {
            repository.insertLanguageCodes(languages.toList())
        }
        return languages.toList()
    }

    /**
     * Returns the string in the requested language, or "" when that isn't possible. "zh" is first
     * narrowed to a script using the first available locale tag that qualifies. A Simplified or
     * mainland tag picks zh-Hans-CN, and a Traditional, Taiwan, Hong Kong or Macau tag picks
     * zh-Hant-HK. The outcome depends on which tag getAvailableLocales lists first; with no hit it
     * is zh-Hans-CN.
     */
    fun getLocalizedString(stringRes: Int, context: Context, lang: String?): String {
        val targetLang = if(lang == "zh") {
            Locale.getAvailableLocales()
                .map { it.toLanguageTag() }
                .firstNotNullOfOrNull {
                    when {
                        it.startsWith("zh-Hans") || it.lowercase(Locale.ROOT).contains("-cn") -> "zh-Hans-CN"
                        it.startsWith("zh-Hant") || it.lowercase(Locale.ROOT).contains("-tw") || it.lowercase(Locale.ROOT).contains("-hk") || it.lowercase(Locale.ROOT).contains("-mo") -> "zh-Hant-HK"
                        else -> null
                    }
                }    ?: "zh-Hans-CN" // fallback only if none found
        } else lang
        if (targetLang.isNullOrEmpty()) return ""

        val locale = Locale.forLanguageTag(targetLang)
        // The app's assets must hold a locale of the same language whose country is equal, or
        // empty on either side. For zh-Hant-HK an asset locale "zh" or "zh-HK" matches and "zh-TW"
        // doesn't. Asset tags may use underscores, hence the replace.
        val hasMatchingAssetLocale = context.assets.locales
            .map { Locale.forLanguageTag(it.replace('_', '-')) }
            .any {
                it.language == locale.language &&
                    (it.country.isEmpty() || locale.country.isEmpty() || it.country == locale.country)
            }

        if (!hasMatchingAssetLocale) return ""

        // Loads the resource through a context configured for that locale, leaving context's own
        // configuration untouched; any failure yields "".
        return try {
            val config = Configuration(context.resources.configuration)
            config.setLocale(locale)
            context.createConfigurationContext(config).getText(stringRes).toString()
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Double.MAX_VALUE and infinity give "". Minutes are rounded to whole numbers and split into
     * hours and remaining minutes, and the parts are joined with no separator, so unit strings
     * carry their own spacing. The minute part appears when it is non-zero or there are no hours,
     * and a unit is plural only above 1. With units "h" and "m", 135.4 gives "2h15 m", 60 gives
     * "1h" and 0.3 gives "0 m".
     */
    fun formatDurationParts(totalMinutes: Double, minStr: String, minsStr: String, hourStr: String, hoursStr: String): String {
        if (totalMinutes >= Double.MAX_VALUE) return ""

        val minutes = round(totalMinutes)
        val hours = floor(minutes / 60.0)
        val mins = minutes - (hours * 60)

        val minuteString = "${if (mins != 0.0 || !(hours > 0)) "${mins.toInt()} ${if (mins > 1) minsStr else minStr}" else ""}"
        val hourString = "${if (hours > 0) "${hours.toInt()}${if(hours > 1) hoursStr else hourStr}" else ""}"

        return hourString + minuteString
    }

    /**
     * Uses the localized unit words, each prefixed with a space, with separate singular and plural
     * forms.
     */
    fun formatMinutesDuration(totalMinutes: Double, context: Context): String {
        val minStr = " ${context.getString(R.string.Minute)}"
        val minsStr = " ${context.getString(R.string.Minutes)}"
        val hourStr = " ${context.getString(R.string.hour)}"
        val hoursStr = " ${context.getString(R.string.Hours)}"

        return formatDurationParts(totalMinutes, minStr, minsStr, hourStr, hoursStr)
    }

    /**
     * Compact units: zh, ja and ko get their own characters, and every other language gets a fixed
     * minute symbol and "h". Singular and plural are the same.
     */
    fun formatHoursMinutes(totalMinutes: Double, context: Context): String {
        val minStr = when(getLanguageString(context)) {
            "zh" -> "分"
            "ja" -> "分"
            "ko" -> "분"
            else -> "\u2032"
        }
        val hourStr = when(getLanguageString(context)) {
            "zh" -> "时"
            "ja" -> "時"
            "ko" -> "시"
            else -> "h"
        }

        return formatDurationParts(totalMinutes, minStr, minStr, hourStr, hourStr)
    }

    /**
     * True when the package manager reports any of the three features.
     */
    fun isChromeOs(context: Context): Boolean {
        val pm = context.packageManager
        return pm.hasSystemFeature("org.chromium.arc.device_management") ||
               pm.hasSystemFeature("org.chromium.arc") ||
               pm.hasSystemFeature(PackageManager.FEATURE_PC)
    }

    /**
     * The system contrast level is read only from API 34 on. Older versions, a missing service or
     * an exception count as 0, so the result is false; 0.25 and above counts as high contrast.
     */
    fun isHighContrastEnabled(context: Context): Boolean {
        val contrastLevel = if (Build.VERSION.SDK_INT >= 34) {
            try {
                context.getSystemService(UiModeManager::class.java)?.contrast ?: 0.0f
            } catch (_: Exception) {
                0.0f
            }
        } else {
            0.0f
        }
        return contrastLevel >= 0.25f
    }

    /**
     * From API 30 on, true when the app runs in a managed profile or on an organization-owned
     * device with a managed profile. Below API 30, and on any exception, false.
     */
    fun isManagedDevice(context: Context): Boolean {
        return try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                false
            } else {
                val managedProfile = context.getSystemService(UserManager::class.java)?.isManagedProfile == true
                managedProfile || context.getSystemService(DevicePolicyManager::class.java)
                    ?.isOrganizationOwnedDeviceWithManagedProfile == true
            }
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Checked in order, stopping at the first true: the FORCE_PROMPT preference, an active screen
     * reader, a managed device.
     */
    suspend fun needsPrompt(context: Context): Boolean {
        if (AppPrefs.readBooleanPref(PreferenceKeys.FORCE_PROMPT, false, context.dataStore)) return true
        if (isScreenReaderActive(context)) return true
        return isManagedDevice(context)
    }

    /**
     * Evaluated in order: needsPrompt forces true; otherwise true once the stored
     * RATING_PROMPT_TIME lies in the past; otherwise true while the stored count is below 3. This
     * only reads; updating the time and count is up to callers.
     */
    suspend fun shouldShowRatingPrompt(context: Context): Boolean {
        if (needsPrompt(context)) return true
        // time-based check
        val lastT = AppPrefs.readDateTimeDefault(PreferenceKeys.RATING_PROMPT_TIME, context.dataStore)
        val timeCheck = lastT < LocalDateTime.now()
        if (timeCheck) return true
        val promptcount = AppPrefs.readIntPref(PreferenceKeys.RATING_PROMPT_COUNT, 0, context.dataStore)
        return promptcount < 3
    }

    /**
     * True when needsPrompt holds or the current month or year differs from the stored
     * MONTHLY_CHECK_TIME. It only reads, so it stays true until that time is updated.
     */
    suspend fun isNewMonth(context: Context): Boolean {
        if (needsPrompt(context)) return true
        val lastT = AppPrefs.readDateTimeDefault(PreferenceKeys.MONTHLY_CHECK_TIME, context.dataStore)
        val nextT = LocalDateTime.now()
        return !(nextT.month == lastT.month && nextT.year == lastT.year)
    }

    /**
     * BoxWithConstraints composes its content when it is measured, after this function has
     * returned. So the first composition gets the placeholder (narrow, regular, phone, 300 by 600
     * dp), and the state write triggers a recomposition with the measured class. Width under 500
     * dp is narrow, under 900 normal, else wide; height under 480 dp is small. Tablet means not
     * narrow with regular height: 700 by 1000 dp is a tablet, 800 by 400 a phone.
     */
    @Composable
    fun categorizeDeviceSize(): DeviceSizeClass {
        val state = remember { mutableStateOf(DeviceSizeClass(WidthClass.NARROW, HeightClass.REGULAR, DeviceType.PHONE, 300.dp, 600.dp)) }
        BoxWithConstraints {
            // measure the max available space
            val maxWidth = this.maxWidth
            val maxHeight = this.maxHeight

            // width class
            val widthClass = when {
                maxWidth < 500.dp -> WidthClass.NARROW
                maxWidth < 900.dp -> WidthClass.NORMAL
                else -> WidthClass.WIDE
            }
            // height class
            val heightClass = if (maxHeight < 480.dp) HeightClass.SMALL else HeightClass.REGULAR
            // simple tablet heuristic
            val deviceType = if (widthClass != WidthClass.NARROW && heightClass == HeightClass.REGULAR) {
                DeviceType.TABLET
            } else {
                DeviceType.PHONE
            }

            // store final result in the MutableState
            state.value = DeviceSizeClass(widthClass, heightClass, deviceType, maxWidth, maxHeight)
        }
        return state.value
    }

    /**
     * True when the text is one web address: "https://example.com/a" is, "see example.com" is
     * not.
     */
    fun isHTTPURL(text: String): Boolean {
        val trimmed = text.trim()
        return (trimmed.startsWith("http://", ignoreCase = true) || trimmed.startsWith("https://", ignoreCase = true)) &&
            Uri.parse(trimmed).host?.isNotEmpty() == true
    }

    /** The route of the private (instant) mode: listening without keeping anything. */
    const val PRIVATE_MODE_ROUTE = "privateMode"

    /** Opens the private (instant) mode on top of the current tab. */
    fun openPrivateMode(context: Context, navController: androidx.navigation.NavController) {
        navController.navigate(PRIVATE_MODE_ROUTE)
    }

    /** Hides the headlines or the library (archive) tab; other sections can't be hidden. */
    suspend fun hideSection(context: Context, section: Section?) {
        // A null section, like any section besides these two, leaves preferences unchanged.
        when (section) {
            Section.HEADLINES -> AppPrefs.setBooleanPreference(PreferenceKeys.showHeadlines, false, context)
            Section.ARCHIVE -> AppPrefs.setBooleanPreference(PreferenceKeys.showArchive, false, context)
            else -> {}
        }
    }
}
