package app.meldatia

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.images.ImageRequestHandlers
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
            .data(paragraph.originalUrl)
            .scale(Scale.FIT)
            .also { builder ->
                u5.h_2.a(builder)
                // Two handler objects built with different numeric arguments are put on the
                // builder before build is called, so the request is built with them in place.
                builder.i_2 = ImageRequestHandlers(27)
                builder.j = ImageRequestHandlers(26)
            }
            .build(),
        contentDescription = null,
    )
}
