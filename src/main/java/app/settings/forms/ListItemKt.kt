/*
 * Draws one settings row with an optional leading icon and a title. When a chevron is requested,
 * it adds optional trailing supporting text and a forward arrow. A full-width Box handles clicks,
 * while the inner Row handles layout, dimming and accessibility merging, so the tap target spans
 * the row's padding too. Disabled rows ignore taps and render at half opacity.
 */
package app.settings.forms

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForwardIos
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * The caller's modifier is chained onto the inner Row, not the clickable Box, so it shapes the
 * content but never the tap area.
 */
@Composable
fun ListItem(
    title: String,
    modifier: Modifier = Modifier,
    supportingText: String? = null,
    icon: ImageVector? = null,
    showChevron: Boolean = false,
    noPadding: Boolean = false,
    onClick: () -> Unit,
    enabled: Boolean = true,
    contentColor: Color = MaterialTheme.colorScheme.onSurface,
    textStyle: TextStyle = MaterialTheme.typography.bodyLarge
) {
    Box(
        Modifier
            .fillMaxWidth()
            .clickable(enabled, onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        // The 16dp horizontal padding sits outside heightIn and the 12dp inset sits inside it. By
        // default that leaves the content at least 52 − 24 = 28dp of height and 28dp of side
        // inset, while noPadding gives it the full 52dp. Merged semantics make screen readers
        // treat the row as one node.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = modifier
                .alpha(if (enabled) 1f else 0.5f)
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .heightIn(min = 52.dp)
                .padding(
                    if (noPadding)
                        0.dp
                    else
                        12.dp
                )
                .then(
                    Modifier.semantics(mergeDescendants = true) {}
                )
        ) {
            if (icon != null) {
                // No description is given, so with merged semantics only the title and supporting
                // text are announced.
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    tint = contentColor
                )
                Spacer(Modifier.width(16.dp))
            }
            // With supporting text shown, the title and that text split the width left after icons
            // and spacers 1.5:1, that is 60% to 40%. Because fill is true, each keeps its share
            // even when its text is short.
            Text(
                modifier = Modifier.weight(1.5f, true),
                text = title,
                color = contentColor,
                style = textStyle
            )
            if (showChevron) {
                Spacer(Modifier.width(16.dp))
                // Supporting text is drawn only together with the chevron; without showChevron it
                // is ignored.
                if (supportingText != null) {
                    Text(
                        modifier = Modifier
                            .weight(1f, true)
                            .padding(end = 4.dp),
                        text = supportingText,
                        textAlign = TextAlign.End,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
                // scale shrinks only the drawing, so the arrow still takes its unscaled layout
                // space. The auto-mirrored icon flips in right-to-left layouts.
                Icon(
                    modifier = Modifier
                        .scale((0.66f)),
                    imageVector = Icons.AutoMirrored.Default.ArrowForwardIos,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}
