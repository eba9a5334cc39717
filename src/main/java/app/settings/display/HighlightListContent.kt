package app.settings.display

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import app.settings.AppSettings
import app.settings.PreferenceKeys
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The rows of the highlight settings: the word highlighter colours (and off), with the speed
 * above which it is turned off for the Google engine, then the sentence highlighter styles.
 */
fun LazyListScope.HighlightListContent(
    highlighters: List<String>,
    isGoogle: Boolean,
    labels: List<String>,
    context: Context,
    speedDisplay: String,
) {
    // The word highlighter section comes first, then the sentence section at 29; both use the same
    // header item.
    item { HighlightSectionHeaderItem(wordHighlighting = true, scope = this) }
    // A highlighter's row takes its position in the list as its index, and the "Off" row below
    // takes 6.
    highlighters.forEachIndexed { index, name -> item { WordHighlighterRow(title = name, index = index) } }
    // 6 is the stored value for no word highlighter; labels[0] is "Off".
    item { WordHighlighterRow(title = labels[0], index = 6) }
    if (isGoogle) {
        // The speed slider is shown only for the Google engine, between the word rows and the
        // sentence section.
        item { HighlightSliderItem(context, speedDisplay, this) }
    }
    item { HighlightSectionHeaderItem(wordHighlighting = false, scope = this) }
    // The sentence type stored is the label's position, so labels[0] is also the first sentence
    // style.
    labels.forEachIndexed { type, label -> item { SentenceHighlighterRow(title = label, highlighterType = type) } }
}

/** Stores the sentence highlighter style. */
suspend fun updateSentenceHighlighter(context: Context, highlighterType: Int) {
    AppSettings.saveIntPref(PreferenceKeys.selectedSentenceKey, highlighterType, context)
}

/** Click of a highlighter row: kind 3 stores [value] as the word highlighter colour. */
class AppBarLambda(
    private val scope: CoroutineScope,
    private val value: Int,
    private val context: Context,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Only kind 3 stores anything; a click of any other kind does nothing.
            3 -> scope.launch { AppSettings.saveIntPref(PreferenceKeys.wordHighlighterColor, value, context) }
        }
    }
}
