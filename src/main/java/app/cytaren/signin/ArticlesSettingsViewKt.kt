/*
 * Builds the article settings screen as a column of rows, most of them bound to a preference key
 * through the form row helpers, plus navigation rows that go through the NavController. The
 * connection flag from AppPrefs decides how the connect row is labelled and what its click does.
 * When connected, the click hands an AlertState to the view model, and SCAlert, drawn from the
 * same model, shows it. Some rows are shown, hidden or disabled according to other preferences or
 * whether the device is managed.
 */
package app.cytaren.signin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.settings.forms.FormPickerRow
import app.settings.forms.FormSwitchRow
import app.settings.forms.ListItem
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.R
import com.belnovo.brilatec.viewmodels.ArticlesSettingsViewModel
import ui.helpers.SCAlert
import ui.helpers.AlertState

@Composable
fun ArticlesSettingsView(
    navController : NavController,
    model: ArticlesSettingsViewModel = hiltViewModel()
) {

    val context = LocalContext.current
    // The flag is read through .value twice: once at composition for the title and chevron, and
    // again inside the click lambda, so a click acts on the flag as it is at click time.
    val ipConnected = AppPrefs.instance.getBooleanPreference(PreferenceKeys.cytarenConnected)

    // These labels are resolved here because stringResource can only be called from composable
    // code, and the click and confirm lambdas below are not composable.
    val alertMessage = stringResource(R.string.disconnect_cytaren)
    val alertOkLbl = stringResource(R.string.Yes)
    val alertCancelLbl = stringResource(R.string.No)


    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start

        ) {
            ListItem(
                title = stringResource(R.string.ButtonFunctions),
                showChevron = true,
                onClick = remember(navController) {  {navController.navigate(SettingsLeafItem.AlternateButtonFunctions.route) } },
            ) 

            // Cytaren connect and disconnect rows are hidden entirely on managed devices.
            if (!Common.isManagedDevice(context)) {
                val cytarenTitle = if (ipConnected.value) stringResource(R.string.disconnect_cytaren) else stringResource(R.string.connect_cytaren)
                // The chevron shows only while disconnected, when the row leads on to the sign-in
                // page.
                val cytarenSwitch = !ipConnected.value
                // Connected: ask for confirmation before disconnecting; otherwise open the sign-in page
                val cytarenAction = remember(ipConnected, model, alertMessage, alertOkLbl, alertCancelLbl, navController) {  {
                    if (ipConnected.value) {
                        // The connected flag is cleared only when the user confirms the alert.
                        model.setAlert(AlertState(message = alertMessage, confirmText = alertOkLbl, onConfirm = { model.disconnect(); navController.navigate(SettingsPage.IPD.route) },
                            dismissText = alertCancelLbl, onNegativeClick = {}))
                    } else {
                        navController.navigate(SettingsPage.IPD.route)
                    }
                    // Ending with Unit makes the remembered lambda return Unit whichever branch
                    // ran.
                    Unit
                } }
                ListItem(
                    title = cytarenTitle,
                    showChevron = cytarenSwitch,
                    onClick = cytarenAction,
                )
            }
            
            // Values pair with options by position, so the stored number is not the option index:
            // choosing the second option stores 2 and the third stores 1.
            FormPickerRow(
                title = stringResource(R.string.DefautShare_Header),
                preferenceKey = PreferenceKeys.defaultShare,
                options = listOf(stringResource(R.string.Off),stringResource(R.string.AddToNowSpeaking_Text),stringResource(R.string.SpeakNow1)),
                values = listOf(0,2,1),
            )


            // When nothing is stored, this row falls back to -1 (Never) on managed devices and to
            // 1 (Web) otherwise.
            FormPickerRow(
                title = stringResource(R.string.playlistmode),
                preferenceKey = PreferenceKeys.playlistMode,
                options = listOf(stringResource(R.string.Always),stringResource(R.string.Web),stringResource(R.string.Never)),
                values = listOf(0,1,-1),
                defaultValue = if (Common.isManagedDevice(context)) -1 else 1,
            )


            // showArchive defaults to true, so with nothing stored the autoOld picker is shown.
            // When it is false, a switch to turn it back on takes that place.
            val defautIntegerPrefs = AppPrefs.instance.getBooleanPreference(PreferenceKeys.showArchive, true)

            if (defautIntegerPrefs.value) {
                FormPickerRow(
                    title = stringResource(R.string.AutoOld_Header),
                    preferenceKey = PreferenceKeys.autoOld,
                    options = listOf(stringResource(R.string.Always),stringResource(R.string.Web),stringResource(R.string.Never)),
                    values = listOf(0,1,-1),
                    defaultValue = 1,
                    disabled = AppPrefs.instance.getIntPreference(PreferenceKeys.playlistMode, 1).value == -1,
                )
            } else {
                FormSwitchRow(
                    title = stringResource(R.string.showarchive),
                    preferenceKey = PreferenceKeys.showArchive,
                    defaultValue = true,
                )
            }

            FormSwitchRow(
                title = stringResource(R.string.AutoPlay_Header),
                preferenceKey = PreferenceKeys.autoPlay,
                defaultValue = true,
            )


            // 300, 600 and 1800 line up with the five, ten and thirty minute labels. 0 stands for
            // Always and -1 for Never, which is also the value used when nothing is stored.
            FormPickerRow(
                title = stringResource(R.string.AnnounceLength_Header),
                preferenceKey = PreferenceKeys.announceLength,
                options = listOf(stringResource(R.string.Always),stringResource(R.string.minutes5),stringResource(R.string.minutes10),stringResource(R.string.minutes30),stringResource(R.string.Never)),
                values = listOf(0,300,600,1800,-1),
                defaultValue = -1
            )




            DefaultLanguagePicker()
        }
        // SCAlert comes after the Column inside the Box, so any alert set by the disconnect row is
        // drawn above the rows.
        SCAlert(model)
    }
}
