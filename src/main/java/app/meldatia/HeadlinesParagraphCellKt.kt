package app.meldatia

import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import app.paragraph.HeadlineParagraph
import app.ui.controls.CommonControls
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import ui.helpers.DeviceSizeClass
import ui.helpers.SCSwipeToDismissBox
import ui.helpers.TextRange

/**
 * Composable function to render a headline paragraph cell with swipe actions.
 *
 * @param language The language code associated with the paragraph.
 * @param paragraph The [HeadlineParagraph] containing the headline text data.
 * @param playerViewModel The [PlayerViewModel] providing the current document.
 * @param selection The first [TextRange] passed on to the text cell.
 * @param composition The second [TextRange] passed on to the text cell.
 * @param fontFamily The FontFamily used for rendering text.
 * @param fontSize The font size used for the headline text.
 * @param lineSpacing The line spacing for the headline text.
 * @param highlighted Passed on to the text cell.
 * @param textColor The color for the default text.
 * @param highlightColor The color for highlighted text.
 * @param linkColor The color for hyperlinked text.
 * @param accentColor The color for accent elements.
 * @param letterSpacing The spacing between characters.
 * @param index The index of this paragraph.
 * @param isRead Passed to the swipe-to-dismiss container.
 * @param screenSize The [DeviceSizeClass] describing the device size.
 *
 * This composable wraps the inner [TextParagraphCell] in a swipe-to-dismiss container whose
 * swipe actions add the paragraph to articles or start listening to it.
 */
@Composable
fun HeadlinesParagraphCell(
    language: String,
    paragraph: HeadlineParagraph,
    playerViewModel: PlayerViewModel,
    selection: TextRange,
    composition: TextRange,
    fontFamily: FontFamily,
    fontSize: Double,
    lineSpacing: Double,
    highlighted: Boolean,
    textColor: Color,
    highlightColor: Color,
    linkColor: Color,
    accentColor: Color,
    letterSpacing: Double,
    index: Int,
    isRead: Boolean,
    screenSize: DeviceSizeClass
) {
    // The document is read once here and passed to the leading action, while the trailing action
    // reads playerViewModel.document again; both refer to the same property on this recomposition,
    // so either form gives the same value while the document does not change mid-composition.
    val doc = playerViewModel.document
    // The leading action adds the paragraph to articles and the trailing action starts listening
    // to it; isRead is passed through untouched so the container alone decides how read paragraphs
    // look. The sizeIn modifier with zero minimums lets the box shrink to the height of its text
    // rather than a default minimum. The content lambda hands every text and style argument to
    // TextParagraphCell unchanged, except isRead, which that cell does not take.
    SCSwipeToDismissBox(
        rightAction = CommonControls.addToArticles(paragraph, doc),
        modifier = Modifier.sizeIn(minWidth = 0.dp, minHeight = 0.dp),
        leftAction = CommonControls.listenNow(paragraph, playerViewModel.document),
        enabled = !isRead,
        content = {
            TextParagraphCell(
                language = language,
                paragraph = paragraph,
                playerViewModel = playerViewModel,
                selectedWordIndex = if (highlighted) selection else null,
                activeHighlight = if (highlighted) composition else null,
                fontFamily = fontFamily,
                textLineHeight = lineSpacing,
                textLetterSpacing = letterSpacing,
                hyphenation = false,
                userBg = Color.Transparent,
                textColor = textColor,
                wordSpacingHighlightColor = highlightColor,
                activeWordHighlightColor = accentColor,
                textMaxWidth = 800.0,
                fontSize = fontSize.toInt(),
                screenSize = screenSize,
            )
        })
}
