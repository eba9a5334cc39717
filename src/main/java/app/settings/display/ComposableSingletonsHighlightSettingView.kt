/*
 * Header composables for the highlight settings: a plain Text header for the highlight color, and
 * a SectionHeader for the sentence highlighter.
 */
package app.settings.display

import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import com.belnovo.brilatec.R
import ui.helpers.SectionHeader

@androidx.compose.runtime.Composable
internal fun highlightColorHeader() {
    Text(stringResource(R.string.HighlightColor_Header))
}

@androidx.compose.runtime.Composable
internal fun sentenceHighlighterHeader() {
    SectionHeader(
        title = stringResource(R.string.SentenceHighlighter_Header),
    )
}
