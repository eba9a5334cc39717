/*
 * Picks the composable that draws one paragraph. Image paragraphs go to ParagraphImageCell, which
 * only needs the paragraph and the view model. Text paragraphs are matched a second time and sent
 * to HeadlinesParagraphCell or ArticleParagraphCell. Those two cells receive the fonts, colors,
 * selection ranges, index and read state unchanged.
 */
package app.meldatia

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import app.paragraph.CommentSheetData
import app.paragraph.HeadlineParagraph
import app.paragraph.ImageParagraph
import app.paragraph.TextChunker
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import ui.helpers.DeviceSizeClass
import ui.helpers.TextRange

/**
 * The parameter list matches HeadlinesParagraphCell, so each branch can forward the values one to
 * one. The colors, spacings and ranges are not read here.
 */
@Composable
fun ParagraphCell(
    language: String,
    paragraph: TextChunker,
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

    // The image check comes first, so an ImageParagraph never reaches the text branches, whatever
    // other types it also has.
    when (paragraph) {
        is ImageParagraph -> ParagraphImageCell(paragraph = paragraph, playerViewModel = playerViewModel)
        else -> {
            run {
                if (playerViewModel.document.showsArticles) {
                    val article = paragraph as? CommentSheetData
                }
            }

            // This inner when is a statement with no else branch. A TextChunker that is neither a
            // HeadlineParagraph nor a CommentSheetData therefore draws nothing. If a paragraph is
            // both types, the HeadlineParagraph branch wins because it is checked first.
            when (paragraph) {
                is HeadlineParagraph -> HeadlinesParagraphCell(
                    language = language,
                    paragraph = paragraph,
                    playerViewModel = playerViewModel,
                    selection = selection,
                    composition = composition,
                    fontFamily = fontFamily,
                    fontSize = fontSize,
                    lineSpacing = lineSpacing,
                    highlighted = highlighted,
                    textColor = textColor,
                    highlightColor = highlightColor,
                    linkColor = linkColor,
                    accentColor = accentColor,
                    letterSpacing = letterSpacing,
                    index = index,
                    screenSize = screenSize,
                    isRead = isRead,
                )

                is CommentSheetData -> ArticleParagraphCell(
                    language = language,
                    paragraph = paragraph,
                    playerViewModel = playerViewModel,
                    selection = selection,
                    composition = composition,
                    fontFamily = fontFamily,
                    fontSize = fontSize,
                    lineSpacing = lineSpacing,
                    highlighted = highlighted,
                    textColor = textColor,
                    highlightColor = highlightColor,
                    linkColor = linkColor,
                    accentColor = accentColor,
                    letterSpacing = letterSpacing,
                    index = index,
                    screenSize = screenSize,
                    isRead = isRead,
                )

            }
        }
    }
}
