/*
 * Draws a light band that sweeps across a grey background, left to right and over again, behind
 * the content of any element this modifier is applied to.
 */
package icons

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.draw.drawBehind

/** A light band sweeping over grey, drawn behind the content while something loads. */
fun Modifier.shimmerEffect(): Modifier = composed {
    // The animation restarts every 1200 ms and runs linearly from -1 to 2, so each sweep takes the
    // same time at a steady speed.
    val transition = rememberInfiniteTransition(label = "shimmer")
    val progress = transition.animateFloat(
        initialValue = -1f,
        targetValue = 2f,
        animationSpec = infiniteRepeatable(tween(1200, easing = LinearEasing), RepeatMode.Restart),
        label = "shimmerProgress"
    )
    drawBehind {
        // The band's centre moves from one width left of the element to two widths right of it. At
        // -1 the band spans -1.5w to -0.5w, and at 2 it spans 1.5w to 2.5w. Each sweep therefore
        // starts and ends with the band fully outside the element.
        val x = size.width * progress.value
        drawRect(
            Brush.linearGradient(
                colors = listOf(Color.LightGray, Color.White.copy(alpha = 0.8f), Color.LightGray),
                start = Offset(x - size.width / 2, 0f),
                end = Offset(x + size.width / 2, size.height)
            )
        )
    }
}
