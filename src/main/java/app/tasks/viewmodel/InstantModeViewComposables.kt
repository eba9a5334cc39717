/*
 * Holds prebuilt composable lambdas for a close icon and a privacy notice row, so callers can pass
 * them as slot content. Each lambda only calls the matching function below. The privacy lambda
 * takes a ColumnScope receiver and hands it on, so it fits slots shaped as columns.
 */
package app.tasks.viewmodel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.FrontHand
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belnovo.brilatec.R

object InstantModeViewComposables {
    /**
     * These lambdas are vals on an object, so every read returns the same instance and passing
     * them as parameters creates no new lambda per recomposition.
     */
    val closeIconLambda: @Composable () -> Unit = { closeIconContent() }
    val privacyCardLambda: @Composable ColumnScope.() -> Unit = { privacyCardContent(this) }

    @Composable
    fun privacyCardContent(
        privacyCardRowScope: ColumnScope
    ) {
        with(privacyCardRowScope) {
            Row(
                modifier = Modifier.padding(8.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null description marks the hand icon as decorative, so screen readers skip it
                // and read only the text beside it.
                Icon(imageVector = Icons.Outlined.FrontHand, contentDescription = null)
                Text(
                    text = stringResource(R.string.privatedisclosure),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                )
            }
        }
    }

    @Composable
    fun closeIconContent() {
        // This icon is the whole content of its slot, so it carries a description that a screen
        // reader announces.
        Icon(
            Icons.Default.Close,
            contentDescription = stringResource(id = R.string.CloseToolTip_Content)
        )
    }
}
