/*
 * Draws a book cover preview as three stacked layers in one Box. A light-gray bordered background
 * always fills the preview size. A shimmer placeholder fades in and out with isLoading. A bordered
 * frame holding the bitmap fades in once a bitmap exists. Later children draw on top, so the cover
 * hides the shimmer and the shimmer hides the background.
 */
package icons

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.helpers.AnimatedVisibilityFade

@Composable
fun BookIcon(bitmap: Bitmap?, previewSize: Pair<Dp, Dp>, isLoading: Boolean) {

    // The child order sets the stacking, from the bottom layer at the back to the cover at the
    // front.
    Box {
        // Persistent background
        Box(
            modifier = Modifier
                .size(previewSize.first, previewSize.second)
                .clip(RoundedCornerShape(8.dp))
                .background(Color.LightGray)
                .border(
                    0.5.dp,
                    MaterialTheme.colorScheme.outline.copy(alpha = 0.4f),
                    RoundedCornerShape(8.dp)
                )
        )

        // The shimmer depends only on isLoading, so it can show at the same time as the bitmap
        // frame.
        AnimatedVisibilityFade(visible = isLoading) {
            // Shimmer placeholder shown while loading
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp))
                    .shimmerEffect()
            )
        }

        // The bitmap frame is sized to previewSize, so the cover lines up exactly with the
        // background under it.
        AnimatedVisibilityFade(visible = bitmap != null) {
            // A null bitmap can only reach this frame while its content stays composed after the
            // bitmap has turned null; the frame then shows a plain white box.
            Box(
                modifier = Modifier
                    .size(previewSize.first, previewSize.second)
                    .clip(RoundedCornerShape(8.dp))
                    .background(if (bitmap == null) Color.White else Color.Transparent)
                    .border(0.5.dp, Color.Gray, RoundedCornerShape(8.dp))
            ) {
                // The check is repeated inside the lambda so that bitmap is smart-cast to non-null
                // for asImageBitmap.
                if (bitmap != null) {
                    // Offscreen compositing draws the image into its own layer before blending.
                    // ContentScale.Fit letterboxes covers whose aspect ratio differs from
                    // previewSize.
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen },
                        contentScale = ContentScale.Fit
                    )
                }
            }
        }

    }
}
