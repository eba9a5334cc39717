/*
 * Draws a section title in the theme's primary color, larger on tablets, padded 16dp on three
 * sides and 8dp below, and marked as a heading for accessibility services.
 */
package ui.helpers

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.DeviceType

@Composable
fun SectionHeader(title: String, modifier: Modifier = Modifier) {
    // The device class is looked up each time this composes; any category other than TABLET falls
    // back to titleSmall.
    val categoryHeader = if (Common.categorizeDeviceSize().deviceType == DeviceType.TABLET) {
        MaterialTheme.typography.titleLarge
    } else {
        MaterialTheme.typography.titleSmall
    }
    Text(
        text = title,
        style = categoryHeader,
        color = MaterialTheme.colorScheme.primary,
        modifier = modifier.padding(
            start = 16.dp,
            top = 16.dp,
            end = 16.dp,
            bottom = 8.dp
        ).semantics { heading() }
    )
}
