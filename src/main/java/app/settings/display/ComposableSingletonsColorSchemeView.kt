/*
 * Header composables for the color scheme screen: a SectionHeader titled with the advanced string,
 * and a plain Text for the theme header.
 */
package app.settings.display

import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import com.belnovo.brilatec.R
import ui.helpers.SectionHeader

@androidx.compose.runtime.Composable
internal fun advancedSectionHeader() {
    SectionHeader(
        title = stringResource(R.string.advanced),
    )
}

@androidx.compose.runtime.Composable
internal fun themeHeader() {
    Text(stringResource(R.string.Theme_Header))
}
