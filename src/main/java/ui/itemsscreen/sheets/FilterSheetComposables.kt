/*
 * Label for the clear-all button: a Text with a string resource, callable only inside a RowScope
 * content lambda.
 */
package ui.itemsscreen.sheets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.belnovo.brilatec.R

object FilterSheetComposables {
    @Composable
    fun RowScope.ClearAllButtonContent() =
        Text(stringResource(R.string.ClearAll_Content))
}
