/*
 * Builds a settings screen in Compose. The top-level lambdas wrap composable functions so they can
 * be passed as slot arguments; the top bar takes the title and close-button lambdas as its title
 * and navigation icon. settingsContent fills the space left by the insets it is given and lays out
 * a padded column. The column holds a cache size slider stored under PreferenceKeys.cacheSize and
 * a switch bound to PreferenceKeys.failoverApple.
 */
package app.activation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.settings.display.SettingsCallback
import app.settings.forms.FormSliderRow
import app.settings.forms.FormSwitchRow
import com.belnovo.brilatec.R
import ui.helpers.CloseButton

/**
 * Top-level values are created once, so the same lambda instances are passed on every
 * recomposition.
 */
val androidVoicesLambda: @Composable () -> Unit = {
    androidVoicesContent()
}
val closeButtonLambda: @Composable () -> Unit = {
    closeButtonContent()
}
val topAppBarLambda: @Composable () -> Unit = {
    topAppBarContent()
}
val settingsContentLambda: @Composable (PaddingValues) -> Unit = { paddingValues ->
    settingsContent(paddingValues)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun topAppBarContent () {
    val context = LocalContext.current
    CenterAlignedTopAppBar(
        title = androidVoicesLambda, navigationIcon = closeButtonLambda
    )
}

@Composable
fun closeButtonContent () {
        CloseButton()

}

@Composable
fun androidVoicesContent () {
        Text("📡  Android voices")
}

@Composable
fun settingsContent (paddingValues: PaddingValues) {
    // imePadding keeps the form above the on-screen keyboard, and the first padding applies the
    // insets passed in by the caller.
    Box(
        Modifier.fillMaxSize().padding(paddingValues).imePadding(),
        contentAlignment = Alignment.TopStart,
    ) {
        Box(Modifier.padding(24.dp)) {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Read during composition and used as a remember key below, so the label handler
                // is rebuilt whenever the stored size or the localized unit text changes.
                val cacheSize = AppPrefs.getDoublePreference(PreferenceKeys.cacheSize, 15.0)
                val seconds = stringResource(R.string.seconds)
                val cacheSizeLabel = stringResource(R.string.cachesize)
                val valueLabel = remember(cacheSize, seconds) { CacheSizeChangeHandler(cacheSize, seconds, 1) }
                // Remembered with no keys, so one instance is kept for as long as this composable
                // stays in the composition.
                val valueTransform = remember { SettingsCallback(18) }
                // The slider runs from 5.0 to 60.0, and its default of 15.0 matches the fallback
                // read above, so the label and the slider agree when nothing is stored.
                FormSliderRow(
                    cacheSizeLabel,
                    5.0,
                    60.0,
                    valueLabel = valueLabel,
                    onValueCommitted = { valueTransform(it) },
                    dataStoreKey = PreferenceKeys.cacheSize,
                    defaultValue = 15.0,
                )
                // The switch shows as on when no value has been stored yet.
                FormSwitchRow(
                    stringResource(R.string.failoverapple),
                    PreferenceKeys.failoverApple,
                    defaultValue = true,
                )
            }
        }
    }
}
