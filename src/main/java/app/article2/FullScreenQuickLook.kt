/*
 * Shows an image paragraph full screen over a black backdrop that a vertical swipe dismisses.
 * Dragging moves the image with the finger and fades the backdrop; passing a density-scaled
 * threshold calls onDismiss, and releasing earlier snaps the image back. A tap toggles a close
 * button in the top-right corner, whose animations shrink to a plain fade when animations are
 * disabled.
 */
package app.article2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.paragraph.ImageParagraph
import app.meldatia.ParagraphImageView
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import com.belnovo.brilatec.Common
import kotlin.math.abs
import kotlin.math.roundToInt

@Composable
fun FullscreenImageQuickLook(
    paragraph: ImageParagraph,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    // Accumulated vertical drag offset
    val dragOffset = remember { mutableFloatStateOf(0f) }
    // Initial visibility comes from Common.showsControlsByDefault and is then kept across
    // recompositions; only taps change it afterwards.
    val controlsVisible = remember { mutableStateOf(Common.showsControlsByDefault(context)) }
    val density = LocalDensity.current
    // Converted through the current density, so at density 3.0 the threshold is 360 px.
    val swipeThresholdPx = with(density) { 120.dp.toPx() }
    // Fades the backdrop by one tenth per 100 px dragged, never below 0.1: an offset of 300 px
    // gives alpha 0.7, and 900 px or more gives 0.1.
    val backgroundAlpha = 1f - (abs(dragOffset.floatValue) / 1000f).coerceIn(0f, 0.9f)

    // Keyed on paragraph, so the offset restarts at zero when a different image is shown.
    LaunchedEffect(paragraph) {
        dragOffset.floatValue = 0f
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = backgroundAlpha))
            .pointerInput(Unit) {
                detectTapGestures(
                    onTap = {
                        controlsVisible.value = !controlsVisible.value
                    }
                )
            }
            .pointerInput(Unit) {
                // Drag deltas accumulate in dragOffset, and releasing before the threshold resets
                // it, snapping the image back and restoring full backdrop opacity.
                detectVerticalDragGestures(
                    onVerticalDrag = { _, dragAmount ->
                        dragOffset.floatValue += dragAmount
                        if (abs(dragOffset.floatValue) > swipeThresholdPx) {
                            // The absolute offset is tested, so swiping up or down both dismiss;
                            // each further drag event past the threshold calls this again until
                            // the gesture ends.
                            onDismiss()
                        }
                    },
                    onDragEnd = {
                        dragOffset.floatValue = 0f
                    }
                )
            }
    ) {
        // The offset is the accumulated drag rounded to whole pixels, and it moves only the image,
        // not the backdrop or the close button.
        Box(
            modifier = Modifier.offset { IntOffset(0, dragOffset.floatValue.roundToInt()) }
        ) {
            ParagraphImageView(paragraph)
        }

        // The fade uses the motion scheme's effects spec and the slide its spatial spec; with
        // animations disabled the button only fades, otherwise it also slides from and back to 8
        // px above its place.
        AnimatedVisibility(
            visible = controlsVisible.value,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(16.dp),
            enter =
                if (Common.isAnimationDisabled(context)) {
                    fadeIn(animationSpec = MaterialTheme.motionScheme.defaultEffectsSpec())
                } else {
                    fadeIn(animationSpec = MaterialTheme.motionScheme.defaultEffectsSpec()) + slideInVertically(
                        animationSpec = MaterialTheme.motionScheme.defaultSpatialSpec(),
                        initialOffsetY = { -8 })
                },
            exit =
                if (Common.isAnimationDisabled(context)) {
                    fadeOut(animationSpec = MaterialTheme.motionScheme.defaultEffectsSpec())
                } else {
                    fadeOut(animationSpec = MaterialTheme.motionScheme.defaultEffectsSpec()) + slideOutVertically(
                        animationSpec = MaterialTheme.motionScheme.defaultSpatialSpec(),
                        targetOffsetY = { -8 })
                },
        ) {
            // Closes through the same onDismiss as the swipe.
            IconButton(
                onClick = { onDismiss() },
                modifier = Modifier
                    .clip(CircleShape)
                    .background(Color.Gray.copy(alpha = 0.6f))
                    .size(40.dp)
            ) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "Close",
                    tint = Color.White
                )
            }
        }
    }
}
