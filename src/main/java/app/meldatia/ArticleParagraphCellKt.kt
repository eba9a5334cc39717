package app.meldatia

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
    paragraphTextRange: TextRange,
    audioRange: TextRange,
    fontFamily: FontFamily,
    horizontalPadding: Double,
    verticalPadding: Double,
    isAudioSelected: Boolean,
    colorRGBA: Long,
    textColorRGBA: Long,
    selectedTextColorRGBA: Long,
    highlightedTextColorRGBA: Long,
    lineSpacing: Double,
    borderWidth: Int,
    enableSwipeGestures: Boolean,
    screenSize: DeviceSizeClass
) {

    // Swiping one way toggles the paragraph's bookmark and the other way opens its comment sheet,
    // both routed through the player view model.
    val leftActionBookMark = CommonControls.toggleBookmark(paragraph = paragraph, playerViewModel)
    val rightActionAddNote = CommonControls.showComment(paragraph = paragraph, playerViewModel)

    // Zero minimum size lets the swipe box shrink to the paragraph text instead of imposing its
    // own minimum.
    SCSwipeToDismissBox(
        leftAction = leftActionBookMark,
        modifier=Modifier.sizeIn(minHeight = Dp(0f), minWidth = Dp(0f)),
        rightAction = rightActionAddNote,
        content = {
            TextParagraphCell(
                language = language,
                paragraph = paragraph,
                playerViewModel = playerViewModel,
                paragraphTextRange = paragraphTextRange,
                audioRange = audioRange,
                fontFamily = fontFamily,
                horizontalPadding = horizontalPadding,
                verticalPadding = verticalPadding,
                isAudioSelected = isAudioSelected,
                colorRGBA = colorRGBA,
                textColorRGBA =textColorRGBA,
                selectedTextColorRGBA = selectedTextColorRGBA,
                highlightedTextColorRGBA = highlightedTextColorRGBA,
                lineSpacing = lineSpacing,
                borderWidth = borderWidth,
                screenSize = screenSize)
        },
        enableSwipeGestures = enableSwipeGestures
    )
}
