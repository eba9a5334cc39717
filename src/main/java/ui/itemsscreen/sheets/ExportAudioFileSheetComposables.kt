/*
 * Two button-label composables, each a Text showing a string resource. The RowScope receiver means
 * they can only be called inside a row-scoped content lambda.
 */
package ui.itemsscreen.sheets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.belnovo.brilatec.R

object ExportAudioFileSheetComposables {
    @Composable
    fun RowScope.StartButtonContent() = Text(stringResource(R.string.Start_Content))

    @Composable
    fun RowScope.CancelButtonContent() = Text(stringResource(R.string.CancelButton_Content))
}
