/*
 * Builds a Compose settings screen for night mode: a collapsing app bar with a back button over a
 * scrolling list of form rows tied to preference keys. NightModeSettingsView reads the night-mode
 * switch state, builds default start and end times, and passes them, along with one shared scroll
 * behavior, to the app bar and the list. The first row toggles ENABLE_NIGHT_MODE. Every later row
 * gets the same State and is disabled while its value is false, so flipping the switch recomposes
 * them.
 */
package ui.settings.speech

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.belnovo.brilatec.R

import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.settings.forms.FormSliderRow
import app.settings.forms.FormSwitchRow
import app.settings.forms.FormTimePickerRow
import ui.helpers.BackButton
import ui.helpers.SmartAppBar
import insets.adjustForBottomBar

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar

@RequiresApi(Build.VERSION_CODES.O)
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NightModeSettingsView(
    navController: NavController,
    hasBottomBar: Boolean = true,
    useNestedScrollInterop: Boolean = false,
    topCardOffsetY: Dp = 0.dp
) {
    // One scroll behavior goes to both the app bar and the list's nested scroll, so that scrolling
    // the list drives the bar's collapse. With exitUntilCollapsed, the bar expands again only once
    // the list is back at its top.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()

    // Today's date at 23:00:00.000 in the device time zone, used only as the default start value
    // when nothing is stored yet.
    val startTime = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 23)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    // Same date at 05:00, so the default end falls earlier on that date than the default start.
    val endTime = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 5)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    // Yields a State<Boolean>, as content's parameter type shows. Reading .value inside each row
    // subscribes that row to changes of the switch.
    val nightModeEnabled =AppPrefs.getBooleanPreference(PreferenceKeys.ENABLE_NIGHT_MODE)
    Scaffold(
        topBar = {
            appBar(
                scrollBehavior = scrollBehavior,
                useNestedScrollInterop = useNestedScrollInterop,
                offsetY = topCardOffsetY,
                navController = navController
            )
        }
    ) { paddingValues ->
        content(
            hasBottomBar = hasBottomBar,
            useNestedScrollInterop = useNestedScrollInterop,
            scrollBehavior = scrollBehavior,
            topCardOffsetY = topCardOffsetY,
            startTime = startTime,
            nightModeEnabled = nightModeEnabled,
            endTime = endTime,
            paddingValues = paddingValues,
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable private fun appBar(
    scrollBehavior: TopAppBarScrollBehavior,
    useNestedScrollInterop: Boolean,
    offsetY: Dp,
    navController: NavController
) {
    // The app bar receives the same offset as the list, so both move together when topCardOffsetY
    // is nonzero.
    SmartAppBar(
        title = { Text(stringResource(id = R.string.night_mode_settings_title)) },
        navigationIcon = { navigationIcon(navController) },
        scrollBehavior = scrollBehavior,
        offsetContent = useNestedScrollInterop,
        offsetY = offsetY,
    )
}

@Composable
private fun navigationIcon(navController: NavController) {
    BackButton(navController = navController)

}

@RequiresApi(Build.VERSION_CODES.O)
@OptIn(ExperimentalMaterial3Api::class)
@Composable private fun content(
    hasBottomBar: Boolean,
    useNestedScrollInterop: Boolean,
    scrollBehavior: TopAppBarScrollBehavior,
    topCardOffsetY: Dp,
    startTime: Calendar,
    nightModeEnabled: State<Boolean>,
    endTime: Calendar,
    paddingValues: PaddingValues
) {
    // The Scaffold padding is adjusted according to hasBottomBar before the list uses it.
    val adjusted = adjustForBottomBar(paddingValues, hasBottomBar)

    // With interop, the list hands its nested scroll to an enclosing Android View parent.
    // Otherwise it goes to scrollBehavior, so the app bar only collapses with the list in the
    // non-interop case.
    val nestedScrollConnection = if (useNestedScrollInterop) {
        rememberNestedScrollInteropConnection()
    } else {
        scrollBehavior.nestedScrollConnection
    }
    val formatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME
    // Padding comes after offset in the modifier chain, so the Scaffold insets apply inside the
    // shifted area rather than cancelling the shift.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .offset(y = topCardOffsetY)
            .nestedScroll(nestedScrollConnection)
            .padding(adjusted),
        contentPadding = PaddingValues(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        content = {
            item { FormSwitchRow(title = stringResource(R.string.nightreading), preferenceKey = PreferenceKeys.ENABLE_NIGHT_MODE) }
            item { startTimeItem(startTime,nightModeEnabled) }
            item { endTimeItem(endTime,nightModeEnabled) }
            item { speedSliderItem(nightModeEnabled) }
            item { volumeSliderItem(nightModeEnabled) }
            item { sleepTimerItem(nightModeEnabled) }
        }
    )
}

@RequiresApi(Build.VERSION_CODES.O)
@Composable
private fun LazyItemScope.startTimeItem(startTime: Calendar, nightModeEnabled: State<Boolean>) {
    // Calendar to Instant to LocalDateTime in the same default zone keeps the wall-clock time. The
    // default therefore prints as the date followed by T23:00:00, with zero nanoseconds omitted.
    FormTimePickerRow(
        title = stringResource(R.string.start_noun),
        key = PreferenceKeys.NightModeStartTime,
        defaultValue = LocalDateTime.ofInstant(startTime.toInstant(), ZoneId.systemDefault()).format(
            DateTimeFormatter.ISO_LOCAL_DATE_TIME),
        disabled = !nightModeEnabled.value,
    )
}
@RequiresApi(Build.VERSION_CODES.O)
@Composable
private fun LazyItemScope.endTimeItem(endTime: Calendar, nightModeEnabled: State<Boolean>) {
    // Built the same way as the start row, so the end default prints as the date followed by
    // T05:00:00.
    FormTimePickerRow(
        title = stringResource(R.string.end),
        key = PreferenceKeys.NightModeEndTime,
        defaultValue = LocalDateTime.ofInstant(endTime.toInstant(), ZoneId.systemDefault()).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME),
        disabled = !nightModeEnabled.value,
        )
}
@Composable
private fun LazyItemScope.speedSliderItem(nightModeEnabled: State<Boolean>) {
    // The slider spans 0 to 80 and starts at 10 until a value is stored under SPEED_VALUE.
    FormSliderRow(
        title = stringResource(R.string.decreasespeed),
        min = 0.00,
        max = 80.00,
        dataStoreKey = PreferenceKeys.SPEED_VALUE,
        defaultValue = 10.00,
        disabled = !nightModeEnabled.value,
    )
}

@Composable
private fun LazyItemScope.volumeSliderItem(nightModeEnabled: State<Boolean>) {
    // Same 0 to 80 range as the speed slider, but the default is 20 and the value is stored under
    // VOLUME_SPEED.
    FormSliderRow(
        title = stringResource(R.string.decreasevolume),
        min = 0.00,
        max = 80.00,
        dataStoreKey = PreferenceKeys.VOLUME_SPEED,
        defaultValue = 20.00,
        disabled = !nightModeEnabled.value,
    )
}

@Composable
private fun LazyItemScope.sleepTimerItem(nightModeEnabled: State<Boolean>) {
    // The stored value defaults to true. Disabling the row while night mode is off does not change
    // what is stored under this key.
    FormSwitchRow(
        title = stringResource(R.string.activatesleeptimer),
        preferenceKey = PreferenceKeys.ACTIVE_SLEEP_TIMER_WITHIN_NIGHT_MODE,
        defaultValue = true,// Default value
        disabled = !nightModeEnabled.value,
    )
}
