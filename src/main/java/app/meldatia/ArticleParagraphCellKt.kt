/*
 * Shows one article paragraph as a swipeable row whose left action toggles a bookmark and whose
 * right action opens the comment sheet, both built by CommonControls from the paragraph and the
 * player view model. TextParagraphCell draws the text. It gets the caller's styling plus the
 * justify and maximum-width settings, which are read from AppPrefs on every composition. Swiping
 * is turned off once the paragraph is read.
 */
package app.meldatia

import androidx.compose.ui.graphics.Color
import app.settings.AppPrefs
import app.settings.PreferenceKeys

import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp

import app.paragraph.CommentSheetData
import app.ui.controls.CommonControls

import com.belnovo.brilatec.viewmodels.player.PlayerViewModel

import ui.helpers.DeviceSizeClass
import ui.helpers.SCSwipeToDismissBox
import ui.helpers.TextRange

@Composable
fun ArticleParagraphCell(
    language: String,
    paragraph: CommentSheetData,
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

    val leftActionBookMark = CommonControls.toggleBookmark(paragraph = paragraph, playerViewModel)
    val rightActionAddNote = CommonControls.showComment(paragraph = paragraph, playerViewModel)

    // The zero minimum size lets the box shrink to the height of the paragraph text.
    SCSwipeToDismissBox(
        leftAction = leftActionBookMark,
        modifier=Modifier.sizeIn(minHeight = Dp(0f), minWidth = Dp(0f)),
        rightAction = rightActionAddNote,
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
                hyphenation = AppPrefs.getBooleanPreference(PreferenceKeys.JUSTIFY_TEXT).value,
                userBg = Color.Transparent,
                textColor = textColor,
                wordSpacingHighlightColor = highlightColor,
                activeWordHighlightColor = accentColor,
                textMaxWidth = AppPrefs.getDoublePreference(PreferenceKeys.maxWidth, 800.0).value,
                fontSize = fontSize.toInt(),
                screenSize = screenSize)
        },
        enabled = !isRead
    )
}
