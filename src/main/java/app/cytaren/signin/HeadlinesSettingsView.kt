/*
 * Composable settings screen for headlines, where each row reads and writes its own preference
 * key. The showHeadlines value is read once at the top and decides which rows appear. When
 * headlines are on, the screen shows a navigation item, a feed-length picker, a summary-length
 * picker and two more switches. Hiding these rows does not change their stored values.
 */
package app.cytaren.signin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import app.settings.PreferenceKeys
import app.settings.AppPrefs
import app.settings.forms.FormSwitchRow
import app.settings.forms.FormPickerRow
import app.settings.forms.ListItem

import com.belnovo.brilatec.R
import com.belnovo.brilatec.Common

@Composable
fun HeadlinesSettingsView(navController: NavController) {
    // The separator goes between the number and the unit in the feed-length labels, for example
    // "5", separator, then the Minutes text.
    val currentSpace = Common.getSpace()
    val showSettings = AppPrefs.instance.getBooleanPreference(PreferenceKeys.showHeadlines, true).value
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The headlines switch is always shown; the other settings only while headlines are on.
        // Its default must match the read above, or the switch and the shown layout disagree
        // before the first write.
        FormSwitchRow(
            stringResource(R.string.showheadlines),
            PreferenceKeys.showHeadlines,
            defaultValue = true,
            )
        if (showSettings) {
            // Keyed on navController, so the same ButtonColors2 instance is kept across
            // recompositions and rebuilt only when navController changes.
            val buttonFunctionsAction = remember(navController) {
                ButtonColors2(navController, 1)
            }
            ListItem(
                stringResource(R.string.ButtonFunctions),
                enabled = true,
                showChevron = true,
                onClick = buttonFunctionsAction,

                )
            // listOf(*arrayOf(...)) gives the same list as listOf(...). Labels pair with
            // pickerValues by index, so both lists must change together: "Unlimited" pairs with
            // 10000 and "1 Minute" with 1. The default 5 matches the third label, "5 Minutes".
            val pickerLabels = listOf(
                *arrayOf(
                    stringResource(R.string.Unlimited),
                    "1" + currentSpace + stringResource(R.string.Minute),
                    "5" + currentSpace + stringResource(R.string.Minutes),
                    "10" + currentSpace + stringResource(R.string.Minutes),
                    "30" + currentSpace + stringResource(R.string.Minutes),
                )
            )
            val pickerValues = listOf(10000, 1, 5, 10, 30)
            FormPickerRow(
                stringResource(R.string.LimitFeedLength_Header),
                preferenceKey = PreferenceKeys.limitFeedLength,
                options = pickerLabels,
                values = pickerValues,
                defaultValue = 5
            )
            // Three labels in the order skip, cut long, full length, passed without a values list,
            // unlike the feed-length picker above.
            val pickerValues2 =
                listOf(
                    *arrayOf(
                        stringResource(R.string.SkipSummaries),
                        stringResource(R.string.CutLongSummaries),
                        stringResource(R.string.FullLength),
                    )
                )
            FormPickerRow(
                stringResource(R.string.SummaryLength_Header),
                PreferenceKeys.summaryLength,
                pickerValues2,
                defaultValue = 1
            )
            // This switch and the next one default to true and are composed only while headlines
            // are on.
            FormSwitchRow(
                stringResource(R.string.AutoPlay_Header),
                PreferenceKeys.autoPlay,
                defaultValue = true,
                )
            FormSwitchRow(
                stringResource(R.string.SkipOldHeadlines_Header),
                PreferenceKeys.skipOldHeadlines,
                defaultValue = true,
                )

        }
    }
}
