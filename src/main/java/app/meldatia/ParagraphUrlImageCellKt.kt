package app.meldatia

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.paragraph.ImageParagraph
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.size.Scale

/**
 * Composable for rendering a paragraph image loaded from a remote URL.
 *
 * @param paragraph The [ImageParagraph] containing the image data with an original URL.
 *
 * Uses [AsyncImage] from Coil to load and display the image with FIT scaling.
 */
@Composable
fun ParagraphURLImageCell(paragraph: ImageParagraph) {
    // FIT scaling keeps the whole image visible inside the cell bounds without cropping. A null
    // originalUrl is passed to data as it is. The content description is null, so screen readers
    // skip the image.
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(paragraph.originalURL)
            .scale(Scale.FIT)
            .build(),
        contentDescription = null,
    )
}
