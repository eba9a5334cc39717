/*
 * Wraps AnimatedVisibility with fade-only transitions, so callers get a plain fade without the
 * default expand and shrink.
 */
package ui.helpers

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Shows [content] while [visible], fading it in and out. */
@Composable
fun AnimatedVisibilityFade(
    visible: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // The content leaves composition once the fade-out ends.
    AnimatedVisibility(visible = visible, modifier = modifier, enter = fadeIn(), exit = fadeOut()) {
        content()
    }
}
