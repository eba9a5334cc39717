package app.meldatia

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.paragraph.ImageParagraph
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.request.error
import coil3.request.placeholder
import coil3.size.Scale
import com.belnovo.brilatec.R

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
            .crossfade(true)
            .placeholder(R.drawable.ic_image_pending_upload)
            .error(R.drawable.ic_image_failed)
            .build(),
        contentDescription = null,
    )
}
