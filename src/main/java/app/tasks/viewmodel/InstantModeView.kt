/*
 * Builds the private-mode screen: a scaffold whose large top bar has a close button that passes a
 * remembered coroutine scope and the context to AnimatedVisibilityScaleUpdate. The body stacks the
 * new-item sheet, a privacy disclosure card, a progress indicator and an alert. One
 * ItemsContainer, supplied by Hilt unless passed in, is shared by the sheet, the indicator and the
 * alert. Screen-reader state sets both the title prefix and whether the card sits above or below
 * the sheet.
 */
package app.tasks.viewmodel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.R
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import ui.helpers.SCAlert
import ui.itemsscreen.MainProgressIndicator
import ui.itemsscreen.sheets.NewBottomSheet

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InstantModeView(
    container: ItemsContainer = hiltViewModel(),
) {
    val context = LocalContext.current
    // The scope is tied to this composition, so work launched from the close button is cancelled
    // when the screen leaves composition.
    val navigationScope = rememberCoroutineScope()

    // When a screen reader is active, the title has no emoji prefix, so it is only the string
    // resource.
    Scaffold(
        topBar = {
            val emoji = if (Common.isScreenReaderActive(context)) "" else "⚡️  "
            LargeTopAppBar(
                title = { Text(emoji + stringResource(R.string.privatemode)) },
                navigationIcon = {
                    IconButton(
                        onClick = { AnimatedVisibilityScaleUpdate(navigationScope, context) },
                        content = InstantModeViewComposables.closeIconLambda,
                    )
                },
            )
        },
        content = { innerPadding ->
            Box(
                modifier = Modifier.padding(innerPadding),
                contentAlignment = Alignment.TopStart,
            ) {
                // Screen-reader state is read during composition, so the card changes position
                // only when this recomposes.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The disclosure card goes below the sheet when a screen reader is active
                    if (Common.isScreenReaderActive(context).not()) {
                        PrivacyDisclosureCard()
                    }
                    NewBottomSheet(callerIsPrivateMode = true, itemsContainer = container)
                    if (Common.isScreenReaderActive(context)) {
                        PrivacyDisclosureCard()
                    }
                }
                // These are drawn after the column inside the Box, so the indicator and the alert
                // sit on top of the sheet and the card.
                MainProgressIndicator(container)
                SCAlert(container)
            }
        },
    )
}

/**
 * Pads the card by 24 dp on every side; its content comes from privacyCardLambda.
 */
@Composable
fun PrivacyDisclosureCard() {
    Card(
        modifier = Modifier.padding(24.dp),
        content = InstantModeViewComposables.privacyCardLambda,
    )
}
