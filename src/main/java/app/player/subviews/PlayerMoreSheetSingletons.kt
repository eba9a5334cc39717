/*
 * Builds one settings row for the player sheet, a picker with five labelled repeat mode options
 * bound to the repeatMode preference key.
 */
package app.player.subviews

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.settings.PreferenceKeys
import app.settings.forms.FormPickerRow
import com.belnovo.brilatec.R

/**
 * Declared on ColumnScope, so it can only be placed inside a Column.
 */
@Composable fun ColumnScope.repeatModeRow() {
    // The selection callback is empty, so picking an option triggers no extra action here.
    FormPickerRow(
        title = stringResource(R.string.RepeatMode_Text),
        preferenceKey = PreferenceKeys.repeatMode,
        options = listOf(
            stringResource(R.string.Off),
            stringResource(R.string.Sentence),
            stringResource(R.string.Paragraph),
            stringResource(R.string.Chapter),
            stringResource(R.string.ItemName__using_Windows_UI_Xaml_Automation_AutomationProperties_Name)
        ),
        onSelected = { }
    )
}
