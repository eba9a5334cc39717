/*
 * Draws a tinted document glyph with a short file-type label printed along its bottom edge. The
 * glyph always takes a 44×44 dp box. Items for which isText is true get a 44×56 dp outer box,
 * which adds 6 dp of space above and below the centered glyph.
 */
package icons

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belnovo.brilatec.R
import com.belnovo.brilatec.data.model.ArticleItem
import utils.isText

@Composable
fun FileTypeIcon(item: ArticleItem) {
    val isText = item.isText()
    // Only the height changes with isText, so text and non-text icons keep the same width in a
    // row.
    val height = if (isText) 56.dp else 44.dp

    Box(
        modifier = Modifier.size(44.dp, height),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier.size(44.dp, 44.dp),
            contentAlignment = Alignment.Center
        ) {
            // The density is read here, before the provider below overrides it, so the override
            // keeps the real pixel density.
            val baseDensity = LocalDensity.current

            Image(
                painter = painterResource(id = R.drawable.draft),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.secondary),
            )

            // Label ignores the user's font scale
            CompositionLocalProvider(
                LocalDensity provides Density(baseDensity.density, 1f)
            ) {

                // take(4) cuts the label to at most four characters, for example "html5" becomes
                // "html". Because font scale is fixed at 1, the 12 sp text stays the same size
                // inside the 44 dp glyph whatever the user's font setting.
                Text(
                    text = item.type.take(4),
                    color = MaterialTheme.colorScheme.onPrimary,
                    style = MaterialTheme.typography.labelSmall.copy(
                        fontSize = 12.sp, textAlign = TextAlign.Center
                    ),
                    modifier = Modifier.align(Alignment.BottomCenter)
                )
            }
        }
    }
}
