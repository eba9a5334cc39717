/*
 * Supplies the parts of the advanced speech settings screen: the title, the back button and a lazy
 * list holding two preference rows. The list chooses its nested-scroll target from showAdvanced
 * and combines topPadding, the Scaffold's inner padding and a bottom-bar adjustment. Each row is a
 * composable lambda value that becomes one list item.
 */
package ui.settings.speech

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.belnovo.brilatec.R
import insets.adjustForBottomBar
import app.settings.PreferenceKeys
import app.settings.forms.FormSliderRow
import app.settings.forms.FormSwitchRow
import ui.helpers.BackButton

internal object AdvancedSpeechSettingsLambdas {
    /**
     * Returns a new lambda on each call, capturing the given NavController for BackButton.
     */
    internal fun advancedSpeechBackButtonLambda(navController: NavController): @Composable () -> Unit =
        { BackButton(navController) }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    internal fun advancedSpeechSettingsList(
        showSettings: Boolean,
        showAdvanced: Boolean,
        scrollBehavior: TopAppBarScrollBehavior,
        topPadding: Dp,
        innerPadding: PaddingValues
    ) {
        // Scaffold padding after adjustForBottomBar, which depends on showSettings; it is applied
        // last in the modifier chain, so it insets the content inside the offset and scroll
        // handling.
        var adjustedPadding = adjustForBottomBar(innerPadding, showSettings)
        // Inside an interop host the scroll is forwarded to the hosting view instead of the app bar
        val nestedScrollModifier = if (showAdvanced) {
            Modifier.nestedScroll(rememberNestedScrollInteropConnection())
        } else {
            Modifier.nestedScroll(scrollBehavior.nestedScrollConnection)
        }
        // offset only moves where the list is placed and does not change its measured size, so
        // with fillMaxSize the list's bottom can extend past its parent by topPadding.
        LazyColumn(
            modifier =
            Modifier
                .fillMaxSize()
                .offset(y = topPadding)
                .then(nestedScrollModifier)
                .padding(adjustedPadding),
            contentPadding = PaddingValues(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // Both items have no keys, so the list identifies them by position.
            item { attentionSwitchLambda() }
            item { pauseSliderLambda() }
        }
    }

    /**
     * Declared as a property of an object, so the same lambda instance is passed to SmartAppBar on
     * every recomposition.
     */
    internal val titleLambda = @Composable {
        Text(
            text = stringResource(R.string.advancedspeechstyle)
        )
    }
    /**
     * Only this row passes a default value, and it is true.
     */
    internal val attentionSwitchLambda = @Composable {
        FormSwitchRow(
            title = stringResource(id = R.string.scspeechattentionenhancement),
            preferenceKey = PreferenceKeys.speechAttentionEnhancement,
            defaultValue = true,
            onChange = {

            }
        )
    }
    /**
     * Slider limited to the range 0.0 to 5.0. The key is passed as dataStoreKey here, while the
     * switch above takes its key as preferenceKey.
     */
    internal val pauseSliderLambda = @Composable {
        FormSliderRow(
            title = stringResource(R.string.extendedpause),
            min = 0.0,
            max = 5.0,
            dataStoreKey = PreferenceKeys.extendedPause,
            onValueCommitted = {

            }
        )
    }
}
