/*
 * Builds the voice-picker data for a VoicesViewModel. It first collects the preferred language
 * codes and moves the document's likely language to the front. It then loads voices from either
 * the local or the cloud engine and keeps the voices whose first two language letters are
 * preferred, plus any voice whose language is "Any". Those voices are grouped under display
 * labels, and the result is published to _filteredVoices and _voicesByCountry. Engine languages
 * not yet preferred are listed in _languagesToAdd. Exceptions from the engine step onward are
 * logged and not rethrown.
 */
package app.brilatec.startup

import android.util.Log
import app.importer2.ComparatorByName
import app.playback.jobs.SpeechVoice
import app.util.StringUtils
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.data.model.LanguageDescriptor
import com.belnovo.brilatec.viewmodels.VoicesViewModel
import java.util.Locale
import java.util.TreeMap

class LoadVoicesCoroutine(private val viewModel : VoicesViewModel, private val useLocalEngine : Boolean) {

    suspend operator fun invoke() {
        var languagesTemp: MutableList<String>
        try {
            val preferredLanguages =
                Common.getPreferredLanguages(viewModel.languageCodeDao, viewModel.context)
            languagesTemp = preferredLanguages.map { it.code }.toMutableList()
        } catch (e: Exception) {
            languagesTemp = listOf<String>().toMutableList()
        }
        val preferredLanguages = languagesTemp

        //Ensure language of the document is at the beginning
        val docLang = viewModel.document.contentItem.value?.mostLikelyLanguage
        // The contains check keeps the code from being listed twice. Inserting at index 0 is why
        // the list was made mutable above.
        if (docLang != null && !preferredLanguages.contains(docLang)) {
            preferredLanguages.add(0, docLang)
        }

        val screenReaderActive = Common.isScreenReaderActive(viewModel.context)

        val countryFlags = mapOf(
            "US" to "\uD83C\uDDFA\uD83C\uDDF8",
            "GB" to "\uD83C\uDDEC\uD83C\uDDE7",
            "AU" to "\uD83C\uDDE6\uD83C\uDDFA",
            "IN" to "\uD83C\uDDEE\uD83C\uDDF3",
            "IE" to "\uD83C\uDDEE\uD83C\uDDEA",
            "ZA" to "\uD83C\uDDFF\uD83C\uDDE6",
            "BG" to "\uD83C\uDDE7\uD83C\uDDEC",
            "ES" to "\uD83C\uDDEA\uD83C\uDDF8",  // Spain
            "CN" to "\uD83C\uDDE8\uD83C\uDDF3",  // China
            "HK" to "\uD83C\uDDED\uD83C\uDDF0",  // Hong Kong
            "TW" to "\uD83C\uDDF9\uD83C\uDDFC",
            "HR" to "\uD83C\uDDED\uD83C\uDDF7",  // Croatia
            "CZ" to "\uD83C\uDDE8\uD83C\uDDFF",  // Czech Republic
            "DK" to "\uD83C\uDDE9\uD83C\uDDF0",  // Denmark
            "BE" to "\uD83C\uDDE7\uD83C\uDDEA",  // Belgium
            "NL" to "\uD83C\uDDF3\uD83C\uDDF1",  // Netherlands
            "CA" to "\uD83C\uDDE8\uD83C\uDDE6",
            "FI" to "\uD83C\uDDEB\uD83C\uDDEE",  // Finland
            "FR" to "\uD83C\uDDEB\uD83C\uDDF7",
            "DE" to "\uD83C\uDDE9\uD83C\uDDEA",  // Germany
            "GR" to "\uD83C\uDDEC\uD83C\uDDF7",  // Greece
            "IL" to "\uD83C\uDDEE\uD83C\uDDF1",  // Israel
            "HU" to "\uD83C\uDDED\uD83C\uDDFA",  // Hungary
            "ID" to "\uD83C\uDDEE\uD83C\uDDE9",  // Indonesia
            "IT" to "\uD83C\uDDEE\uD83C\uDDF9",  // Italy
            "JP" to "\uD83C\uDDEF\uD83C\uDDF5",  // Japan
            "KR" to "\uD83C\uDDF0\uD83C\uDDF7",  // South Korea
            "MY" to "\uD83C\uDDF2\uD83C\uDDFE",  // Malaysia
            "NO" to "\uD83C\uDDF3\uD83C\uDDF4",  // Norway
            "PL" to "\uD83C\uDDF5\uD83C\uDDF1",  // Poland
            "BR" to "\uD83C\uDDE7\uD83C\uDDF7",  // Brazil
            "PT" to "\uD83C\uDDF5\uD83C\uDDF9",  // Portugal
            "RO" to "\uD83C\uDDF7\uD83C\uDDF4",  // Romania
            "RU" to "\uD83C\uDDF7\uD83C\uDDFA",  // Russia
            "SK" to "\uD83C\uDDF8\uD83C\uDDF0",  // Slovakia
            "MX" to "\uD83C\uDDF2\uD83C\uDDFD",
            "SE" to "\uD83C\uDDF8\uD83C\uDDEA",  // Sweden
            "TH" to "\uD83C\uDDF9\uD83C\uDDED",  // Thailand
            "TR" to "\uD83C\uDDF9\uD83C\uDDF7",  // Turkey
            "UA" to "\uD83C\uDDFA\uD83C\uDDE6",  // Ukraine
            "VN" to "\uD83C\uDDFB\uD83C\uDDF3"   // Vietnam
        )
        // The engine is chosen once, by the flag given at construction.
        val engine = (if (useLocalEngine) viewModel.localTtsEngine else viewModel.cloudTTSEngine)
        try {
            val voices = engine.getVoices()
            val voiceList = voices.toList()

            // substring(0, 2) reduces tags to their language, so "en-US" and "en-GB" both give
            // "en" and the set keeps one. A language shorter than two characters makes substring
            // throw, and the catch below logs it.
            val getLang =
                voices.filter { it.language != "Any" }.map { it.language.substring(0, 2) }.toSet()
                    .toList()

            val listLanguagesToAdd = mutableListOf<LanguageDescriptor>()
            getLang.forEach { lang ->
                if (!preferredLanguages.contains(lang)) {
                    // The language name is rendered in the device's default locale, so "de" shows
                    // in whatever language the device uses.
                    val currentLocale = Locale.forLanguageTag(lang)
                    val displayLanguage =
                        currentLocale.getDisplayLanguage(Locale.getDefault())
                    listLanguagesToAdd.add(LanguageDescriptor(lang, displayLanguage))
                }
            }
            viewModel._filteredVoices =
                voiceList.filter {
                    // The substring runs before the "Any" test, so "Any" is cut to "An" and passes
                    // only through the second condition.
                    val lang = it.language.substring(0, 2)
                    preferredLanguages.contains(lang) || it.language == "Any"
                }

            // While a screen reader is active the flag prefix is left out; the country name is still shown in parentheses

            val allVoices = viewModel._filteredVoices

            // Voices whose labels come out identical share one group. Every "Any" voice lands
            // under the empty label.
            val groupedByCountryCode: Map<String, List<SpeechVoice>> =
                allVoices.groupBy { voice ->

                    val locale = Locale.forLanguageTag(voice.language)

                    val lszCountryCode =
                        if (voice.language.length > 2 && !screenReaderActive) {
                            // Takes everything after the language and its separator, so "en-US"
                            // gives "US". A code missing from countryFlags gives an empty prefix.
                            val countryCode = voice.language.substring(3)
                            countryFlags[countryCode] ?: ""
                        } else
                            ""

                    // The two-space gap is added only when a flag string actually precedes the
                    // name.
                    val lszSpace = if (lszCountryCode.isNotEmpty()) "  " else ""


                    // displayCountry is empty for a tag without a region, which drops the
                    // parenthesised part.
                    val lszLocaleCountry = locale.displayCountry.let {
                        if (it.length > 0)
                            it
                        else
                            null
                    }

                    val lszLocaleCountryWithParentheses =
                        if (lszLocaleCountry != null) " ($lszLocaleCountry)" else ""

                    if (voice.language != "Any") {
                        val lszLocaleLanguage = StringUtils.formatLanguageName(locale.displayLanguage)

                        // For example, "en-US" without a screen reader gives the US flag string,
                        // two spaces, the formatted language name, then the country name in
                        // parentheses.
                        lszCountryCode + lszSpace + lszLocaleLanguage + lszLocaleCountryWithParentheses
                    } else
                        ""
                }

            // The TreeMap orders the group labels with ComparatorByName(6) before they are
            // published.
            val newlyOrdered =
                TreeMap<String, List<SpeechVoice>>(ComparatorByName(6))
            newlyOrdered.putAll(groupedByCountryCode)

            // Assigning a new map replaces the grouped voices that observers of this value see.
            viewModel._voicesByCountry.value = newlyOrdered
            viewModel._languagesToAdd.value = listLanguagesToAdd.sortedWith(
                ComparatorByName(
                    7
                )
            )
        } catch (ex: Exception) {
            // Because _filteredVoices is assigned before grouping, it may already hold new voices
            // when a later step throws.
            Log.e("Voices", "Load", ex)
        }
    }

}
