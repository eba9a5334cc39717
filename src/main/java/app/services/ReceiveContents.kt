/*
 * Offers three ways to import shared clips, or a confirmation line when a stored import mode
 * applies, and hands the chosen mode to the view model. Each path goes through onClick, which runs
 * the import, hides the sheet and clears showSheet. A flow watching showSheet and the sheet's
 * visibility then closes the activity. The firstResume flag is shared so that a stored mode runs
 * only once, and rememberDecision is passed along with each import.
 */
package app.services

import android.content.ClipData
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.VolumeUp
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Public
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.settings.forms.FormSwitchRowBase
import app.settings.forms.ListItem
import app.util.ContextUtils
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.R
import com.belnovo.brilatec.viewmodels.ReceiveModel
import kotlinx.coroutines.launch

/**
 * Composable that displays the contents of a receive operation.
 * This is the implementation used by both Android and ChromeOS.
 *
 * @param clips the list of clip data items to import
 * @param sheetState the sheet state for modal bottom sheets
 * @param model the view model for handling import actions
 */
@Composable
fun ReceiveScreenContents(
    clips: List<ClipData.Item>,
    sheetState: SheetState,
    model: ReceiveModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val view = LocalView.current

    // Its value decides the body: 0 shows the choice list, any other non-null mode shows the
    // confirmation text, and null shows nothing.
    val importMode = AppPrefs.getIntInitialPreference(PreferenceKeys.DONT_ASK_IMPORT_MODE)
    val firstResume = remember { mutableStateOf(false) }
    val showSheet = remember { mutableStateOf(true) }
    val rememberDecision = remember { mutableStateOf(false) }

    // Closes the screen once the sheet is neither requested nor visible
    LaunchedEffect(sheetState) {
        // This starts as open because showSheet is true, so the activity closes only after both
        // flags have dropped to false, for example once onClick has hidden the sheet.
        snapshotFlow { showSheet.value || sheetState.isVisible }.collect { open ->
            if (!open) {
                ContextUtils.findActivity(context)?.finish()
            }
        }
    }
    // The order matters: receive completes before hide, and showSheet is cleared only after hide
    // returns. Only then can the visibility flow see both flags false and close the activity.
    val onClick: (Int) -> Unit = { mode ->
        // A choice made here is not applied a second time once it is remembered.
        firstResume.value = true
        coroutineScope.launch {
            model.receive(context, clips, mode, rememberDecision.value, sheetState)
            sheetState.hide()
            showSheet.value = false
        }
    }
    // With no clips there is nothing to import, so the activity closes and the sheet is never
    // shown.
    if (clips.isEmpty()) {
        LaunchedEffect(Unit) {
            ContextUtils.findActivity(context)?.finish()
        }
    } else {
        LaunchedEffect(Unit) {
            if (showSheet.value) {
                sheetState.show()
            }
        }
        // A remembered import mode is applied without asking
        LaunchedEffect(importMode.value) {
            // The effect is keyed on the stored mode, so it runs again if that value changes. The
            // firstResume check keeps a mode from being applied twice, even after a manual choice.
            val mode = importMode.value
            if (mode != null && mode != 0 && !firstResume.value) {
                firstResume.value = true
                // Posting to the view runs the import after the current pass instead of during the
                // effect. For example, a stored mode of 3 triggers onClick(3) without ever showing
                // the list.
                view.post { onClick(mode) }
            }
        }
    }
    if (importMode.value != 0) {
        if (importMode.value != null) {
            Box(
                contentAlignment = Alignment.Center, modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {
                Text(
                    stringResource(R.string.ImportedToBrilaTec),
                    style = MaterialTheme.typography.titleLarge,
                    modifier = Modifier.padding(vertical = 100.dp)
                )
            }
        }
    } else {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // On ChromeOS the contents fill a plain box rather than a sheet, so extra top space is
            // added.
            if (Common.isChromeOs(context)) {
                Spacer(Modifier.height(80.dp))
            }
            // The codes 2, 3 and 4 are passed unchanged to model.receive as the import mode.
            ListItem(
                stringResource(R.string.AddToNowSpeaking_Text),
                icon = Icons.Default.Add,
                onClick = { onClick(2) }
            )
            ListItem(
                stringResource(R.string.SpeakNow1),
                icon = Icons.AutoMirrored.Outlined.VolumeUp,
                onClick = { onClick(3) }
            )
            ListItem(
                stringResource(R.string.AddBroadcasts_Text),
                icon = Icons.Default.Public,
                onClick = { onClick(4) },
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The switch flips the flag, and its value at click time goes to receive along with
            // the chosen mode.
            FormSwitchRowBase(
                stringResource(R.string.RememberDontAsk),
                rememberDecision.value,
                modifier = Modifier.padding(12.dp),
                onValueChange = { rememberDecision.value = !rememberDecision.value },
            )
            Spacer(modifier = Modifier.height(12.dp))

        }
    }
}
