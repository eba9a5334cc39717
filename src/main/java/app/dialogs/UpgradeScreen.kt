/*
 * Shows a full-screen notice while the view model runs the database upgrade, and lets the user
 * confirm once it finishes. The model's `upgradeInProgress` flow is the only state read here.
 * While it is true, back presses are swallowed, the Done button is disabled and a progress
 * indicator is shown. Screen orientation is locked while the screen is composed, and an alert from
 * `SCAlert` sits above the text.
 */
package app.dialogs

import android.content.Context
import android.content.pm.ActivityInfo
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.util.ContextUtils
import app.dialogs.UpgradeScreenComposables.appBarLambda
import app.dialogs.UpgradeScreenComposables.doneButtonLambda
import app.dialogs.UpgradeScreenComposables.progressIndicatorLambda
import com.belnovo.brilatec.viewmodels.UpgradeViewModel
import kotlinx.coroutines.launch
import ui.helpers.SCAlert

/**
 * When no model is passed, `hiltViewModel` supplies one scoped to the current navigation
 * destination, so it survives recomposition and rotation.
 */
@Composable
fun UpgradeScreen(
    model: UpgradeViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // The `?.` calls below skip both orientation changes when no activity is found.
    val activity = ContextUtils.findActivity(context)

    // Collection pauses while the lifecycle is below STARTED. Each new value recomposes the back
    // handler, the Done button and the progress indicator.
    val upgrading by model.upgradeInProgress.collectAsStateWithLifecycle()
    // Back navigation is swallowed while the upgrade runs
    BackHandler(upgrading) { }

    // The `Unit` key makes this run once when the screen enters composition. The lock is then
    // undone only when the screen leaves composition.
    DisposableEffect(Unit) {
        activity?.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_LOCKED
        // On leaving, orientation is set to full sensor rotation, whatever it was before the lock.
        onDispose {
            activity?.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }
    }

    Scaffold(
        topBar = appBarLambda,
        bottomBar = {
            BottomAppBar {
                // This spacer and the one after the button take equal weight, which centres the
                // button in the bar.
                Spacer(modifier = Modifier.weight(1f))
                // The click runs in the screen's coroutine scope, so the work is cancelled if the
                // screen leaves composition first.
                Button(
                    onClick = {
                        coroutineScope.launch {
                            context.setUpgraded(true)
                        }
                    },
                    modifier = Modifier.padding(end = 20.dp),
                    enabled = upgrading.not(),
                    content = doneButtonLambda,
                )
                Spacer(modifier = Modifier.weight(1f))
            }
        },
        content = { paddingValues ->
            Box(
                Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(16.dp),
                contentAlignment = Alignment.Center,
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(text = "The database is being moved to a more modern storage.")
                    Text(
                        text = "If something goes wrong old database is still kept and your content is safe.",
                        textAlign = TextAlign.Center
                    )
                    Text("Contact the support in that case.")
                    // The progress indicator animates in and out as `upgrading` flips.
                    AnimatedVisibility(
                        visible = upgrading,
                        content = progressIndicatorLambda
                    )
                }
                // Placed after the Column inside the Box, so it draws on top of the text, centred.
                SCAlert(model)
            }
        }
    )
}
