package app.meldatia

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.paragraph.ImageParagraph
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel

/**
 * Composable for displaying a paragraph image cell with click interaction.
 *
 * @param paragraph The [ImageParagraph] object containing image data.
 * @param playerViewModel The [PlayerViewModel] managing full-screen image state and user interactions.
 *
 * Displays the image view with different heights depending on whether the image is a cover image.
 * Clicks are only enabled while no image is shown in full-screen.
 */
@Composable
fun ParagraphImageCell(
    paragraph: ImageParagraph,
    playerViewModel: PlayerViewModel
) {
    // Cover images get 500 dp of height and all others 200 dp; the 8 dp padding sits inside that
    // fixed height. While fullScreenImage holds a value, clicks are turned off, so a second tap
    // cannot open another image over the one shown.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(if (paragraph.isCover) 500.dp else 200.dp)
            .padding(8.dp)
            .clickable(enabled = playerViewModel.fullScreenImage.value == null) {
                // No view is passed, so the full-screen call gets only the paragraph.
                playerViewModel.openImageFullScreen(paragraph)
            },
        contentAlignment = Alignment.TopStart
    ) {
        ParagraphImageView(paragraph = paragraph)
    }
}

/**
 * Composable for rendering the image content inside [ParagraphImageCell].
 *
 * @param paragraph The [ImageParagraph] containing the image data.
 *
 * Determines whether to load the image from a local ZIP or an external URL.
 *  - If the original URL is present and does not start with "http", the image is treated as local.
 */
@Composable
fun ParagraphImageView(paragraph: ImageParagraph) {
    // The comparison with false is true only for a non-null URL without an "http" prefix; a null
    // URL gives null, which fails the test and falls to the URL cell. So "http" and "https" URLs
    // and missing URLs load remotely, and anything else, such as a relative path, is read from the
    // ZIP.
    if (paragraph.originalURL?.startsWith("http") == false) {
        ParagraphZipImageCell(paragraph = paragraph)
    } else {
        ParagraphURLImageCell(paragraph = paragraph)
    }
}
