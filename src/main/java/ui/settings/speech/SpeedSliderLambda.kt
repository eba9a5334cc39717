/*
 * Draws speed tick marks across a slider track when invoked with a DrawScope, and also holds a
 * small toggle-callback adapter.
 */
package ui.settings.speech

import android.content.Context

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class SpeedSliderLambda(
    private val context: Context,
    private val highSpeed: Boolean
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val width = drawScope.size.width

        val speedValues = if (highSpeed) listOf(2.0, 3.0) else listOf(1.0, 2.0, 3.0)

        for (speed in speedValues) {
            // Maps each speed's slider value onto the track, from a minimum of 1.0 (high speed) or
            // 0.5 up to 4.3; a slider value of 2.4 on the high-speed track lands at (2.4 - 1.0) /
            // 3.3, about 42% of the width.
            val position = width * ((sliderValue(speed, context) - (if (highSpeed) 1.0 else 0.5)) / (4.3f - (if (highSpeed) 1.0 else 0.5)))

            val markerHeight = with(drawScope) { Dp(16f).toPx() }
            val centerY = drawScope.size.height / 2f

            // Only the 1.0 mark is red, and 1.0 appears only on the standard track.
            val color = if (speed == 1.0) Color.Red else Color.Gray

            drawScope.drawLine(
                color = color,
                start = Offset(position.toFloat(), centerY - markerHeight / 2),
                end = Offset(position.toFloat(), centerY + markerHeight / 2),
                strokeWidth = with(drawScope) { 4.dp.toPx() } // you can adjust thickness here
            )
        }
    }
}

// Ignores the reported state and always passes the inverse of the captured value
class InvertedToggleLambda(
    private val onChange: (Boolean) -> Unit,
    private val value: Boolean
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        onChange(!value)
    }
}
