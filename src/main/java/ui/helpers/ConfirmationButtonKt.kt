package ui.helpers

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Reusable FilledTonalButton.
 *
 * @param text The text displayed on the button.
 * @param onClick    The lambda to execute when the button is clicked.
 * @param enabled    Whether the button is enabled.
 * @param modifier   Modifier for the button; 12.dp end padding is added to it.
 */
@Composable
fun ConfirmationButton(
    text: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
    modifier: Modifier = Modifier
) {
    // The end padding is applied after the caller's modifier, so it is added outside any size or
    // padding the caller set.
    FilledTonalButton(
        onClick = onClick,
        modifier = modifier
            .padding(end = 12.dp),
        enabled = enabled,
        shape = RoundedCornerShape(20.dp)
    ) {
        // The text is shown as given, with no resource lookup here; callers pass already localized
        // strings.
        Text(text = text)
    }
}
