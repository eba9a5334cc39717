/*
 * Shows a remote image from the given URL as a 44 dp square with 8 dp rounded corners, loaded
 * through Coil's AsyncImage.
 */
package icons

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.error
import coil3.request.placeholder
import coil3.size.Scale
import coil3.size.Size
import com.belnovo.brilatec.R
import helpers.dpToPx
import coil3.request.crossfade

@Composable
fun URLIcon(url: String) {

    val sizeDp = 44.dp
    // Coil is asked to decode the image at the box's own pixel size. Scale.FILL together with
    // ContentScale.Crop fills the square and crops the overflow.
    val sizePx = sizeDp.dpToPx().toInt()
    val context = LocalContext.current

    // The request is rebuilt on every recomposition. The placeholder drawable shows while loading,
    // and the error drawable replaces it if the load fails.
    val request = ImageRequest.Builder(context)
        .data(url)
        .size(size = Size(sizePx, sizePx))
        .scale(Scale.FILL)
        .crossfade(true)
        .placeholder(R.drawable.ic_image_pending_upload)
        .error(R.drawable.ic_image_failed)
        .build()

    AsyncImage(
        model = request,
        contentDescription = null,
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .size(sizeDp),
        contentScale = ContentScale.Crop
    )
}
