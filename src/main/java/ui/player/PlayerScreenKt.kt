/*
 * Builds the player screen from a PlayerViewModel. PlayerScreen starts the screen-wide effects and
 * lays out a Scaffold whose top bar, bottom bar, floating button and content come from the private
 * slot functions below. Data reaches the slots from the model's document flows and from
 * model.fullScreen and model.fullScreenImage, so a change in one of them recomposes the part that
 * reads it. The content slot stacks the paragraph list, a loading indicator, a column of tips, an
 * optional bottom sheet, a fullscreen image overlay and an alert in one centered Box. Later
 * children in that Box draw above earlier ones.
 */
package ui.player

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.CompareArrows
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.BatterySaver
import androidx.compose.material.icons.outlined.CollectionsBookmark
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Layers
import androidx.compose.material.icons.outlined.Speed
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.FabPosition
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.LoadingIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.foundation.shape.CircleShape
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.DeviceType
import com.belnovo.brilatec.NoPlayerSheet
import com.belnovo.brilatec.R
import com.belnovo.brilatec.WidthClass
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import app.article2.FullscreenImageQuickLook
import app.player.subviews.PlayerBottomSheet
import app.player.subviews.PlayerList
import app.settings.DefaultVoiceSource
import app.settings.PreferenceKeys
import app.settings.AppPrefs
import app.util.ContextUtils.findActivity
import ui.helpers.AlertHelpers
import ui.helpers.AnimatedVisibilityScale
import ui.helpers.DeviceSizeClass
import ui.helpers.SCAlert
import ui.helpers.SCTip
import kotlinx.coroutines.CoroutineScope

@Composable
fun PlayerScreen(model: PlayerViewModel = hiltViewModel()) {
    val scope = rememberCoroutineScope()
    val deviceSize = Common.categorizeDeviceSize()
    val ctx = LocalContext.current
    // A second scope tied to this composition, separate from scope. This one goes to swipeSwitch,
    // while scope goes to the content slot for key handling, and both are cancelled when the
    // screen leaves composition.
    val scope1 = rememberCoroutineScope()
    val snackbarHostState = remember {
        SnackbarHostState()
    }
    // Holds the document's loading flag, not a list. contentSlot receives it as list and shows the
    // LoadingIndicator while it is true.
    val mainList = model.document.isLoading.collectAsStateWithLifecycle()
    val currentContent = model.document.currentItem.collectAsStateWithLifecycle()
    // The activity can be null, which is why the alert effect below checks it before use.
    val activity = findActivity(ctx)

    // Defaults to true, so the first run shows the alert until the flag is written as false.
    val currentCytarenFlag = AppPrefs.getBooleanPreference(PreferenceKeys.CYTAREN_ALERT, true)
    // In full screen the button moves to the end and becomes a close button; otherwise a centered
    // play/pause button is shown.
    val fabPosition = if (model.fullScreen.value) {
        FabPosition.End
    } else {
        FabPosition.Center
    }

    // Keyed on the current item, so each change cancels the previous run and binds again. The
    // State itself is passed so the model can read later values.
    LaunchedEffect(currentContent.value) {
        model.bindSpeechController(activity, currentContent)
    }

    // The Unit key runs this once each time the screen enters composition.
    LaunchedEffect(Unit) {
        model.swipeSwitch(scope1, snackbarHostState)
    }
    // Restarts whenever the flag value changes. The alert only shows when the flag is true and an
    // activity exists, and the dispose block does no cleanup.
    DisposableEffect(currentCytarenFlag.value) {
        val activity = activity
        if (activity != null) {
            if (currentCytarenFlag.value == true) {
                AlertHelpers.showAlert(
                    activity,
                    activity.getString(
                        R.string.instapaperfirstalerttitle
                    ),
                    activity.getString(R.string.instapaperfirstalert),
                    R.drawable.instapaperlogomark.toString()
                )
                // Written right after the alert is shown, so later launches skip the alert unless
                // the preference is reset.
                AppPrefs.setBooleanPreference(PreferenceKeys.CYTAREN_ALERT, false, activity)
            }
        }
        onDispose {
        }
    }

    // The content receives the Scaffold's inner padding as it, so the list is laid out clear of
    // the bars.
    Scaffold(
        topBar = { topBarSlot(deviceSize, model) },
        bottomBar = { bottomBarSlot(deviceSize, model) },
        floatingActionButton = {
            fabSlot(model)
        },
        floatingActionButtonPosition = fabPosition,
    ) {
        contentSlot(model, deviceSize, scope, mainList, ctx, it)
    }
}

@Composable
private fun topBarSlot(
    deviceSize: DeviceSizeClass,
    model: PlayerViewModel
) {
    PlayerTopBar(
        deviceSize,
        model,
        )
}

@Composable
private fun bottomBarSlot(
    deviceSize: DeviceSizeClass,
    model: PlayerViewModel,
) {
    PlayerBottomBar(
        deviceSize,
        model,
        )
}

/**
 * Reads fullScreen while composing, so switching modes swaps between the close button and
 * PlayPauseButton.
 */
@Composable
private fun fabSlot(
    model: PlayerViewModel
) {
    if (model.fullScreen.value) {
        FloatingActionButton(
            onClick = {
                model.closeFullScreen()
            },
            shape = CircleShape,
        ) { Icon(Icons.Default.Close, contentDescription = null) }
    } else {
        PlayPauseButton(model)
    }
}

/**
 * The state of the list is created here, so every child that scrolls or reads the list shares the
 * same instance.
 */
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
private fun contentSlot(
    model: PlayerViewModel,
    deviceSize: DeviceSizeClass,
    scope: CoroutineScope,
    list: State<Boolean>,
    ctx: Context,
    innerPadding: PaddingValues
) {
    val density = LocalDensity.current
    // Holds which sheet is selected; NoPlayerSheet means no sheet is shown.
    val textListChangeToken = model.document.bottomSheet.collectAsStateWithLifecycle()
    // This one LazyListState goes to both PlayerList and scrollToCurrentParagraph, so the scroll
    // call moves the list that is on screen.
    val mainList = rememberLazyListState()
    val intensity = AppPrefs.getIntPreference(PreferenceKeys.BACKGROUND_COLOR)
    val bgopacity = AppPrefs.getBackgroundIntensity()
    // The background color comes from two stored preferences: the color setting and the background
    // intensity.
    val backgroundColor = Common.getBackgroundColor(intensity.value, bgopacity.value)

    // Reruns when the size class changes, such as after a window resize that moves to another
    // class, so the current paragraph is scrolled back into view in the new layout.
    LaunchedEffect(deviceSize) {
        model.scrollToCurrentParagraph(deviceSize, mainList, density)
    }
    // onPreviewKeyEvent sees key events before the children do. Returning true from
    // handlePreviewKeyEvent consumes the event.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .fillMaxSize()
            .background(color = backgroundColor)
            .padding(innerPadding)
            .onPreviewKeyEvent { model.handlePreviewKeyEvent(scope, it) }
    ) {

        PlayerList(mainList, density, deviceSize, backgroundColor, model)

        // The Box's center alignment places the indicator in the middle, above the list.
        if (list.value) {
            LoadingIndicator(modifier = Modifier.size(64.dp))
        }

        // On narrow widths the tips use the full width with no side padding; wider classes get
        // 12dp.
        val isNarrow = deviceSize.widthClass == WidthClass.NARROW

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = if (isNarrow) 0.dp else 12.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.Absolute.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {

            // The weighted spacer takes all free height, which pushes the tips to the bottom of
            // the column.
            Spacer(modifier = Modifier.weight(1f))

            SCTip(
                headline = stringResource(R.string.playlistmode),
                body = stringResource(R.string.playlist_tip),
                imageRes = DefaultVoiceSource.playlistTipKey,
                imageVector = Icons.Outlined.Layers,
            )
            SCTip(
                headline = stringResource(R.string.HighSpeed_Header),
                body = stringResource(R.string.high_speed_tip),
                imageRes = DefaultVoiceSource.highSpeedTipKey,
                imageVector = Icons.Outlined.Speed,
            )
            SCTip(
                headline = stringResource(R.string.Menu_Text),
                body = stringResource(R.string.bookmarktip),
                imageRes = DefaultVoiceSource.bookmarkTipKey,
                imageVector = Icons.Outlined.CollectionsBookmark,
            )
            SCTip(
                headline = stringResource(R.string.Original_Label),
                body = stringResource(R.string.originaltip),
                imageRes = DefaultVoiceSource.originalTipKey,
                imageVector = Icons.Outlined.Description,
            )
            SCTip(
                headline = stringResource(R.string.battery_tip_title),
                body = stringResource(R.string.battery_tip),
                imageRes = DefaultVoiceSource.batteryOptimizationTipKey,
                imageVector = Icons.Outlined.BatterySaver,
            )
            // Swipe tips are left out on ChromeOS, and the second swipe tip appears only on
            // phones.
            if (!Common.isChromeOs(ctx)) {
                SCTip(
                    headline = stringResource(R.string.swipe_headlines_tip_title),
                    body = stringResource(R.string.swipe_headlines_tip),
                    imageRes = DefaultVoiceSource.swipeHeadlinesTipKey,
                    imageVector = Icons.AutoMirrored.Outlined.CompareArrows,
                )
                if (deviceSize.deviceType == DeviceType.PHONE) {
                    SCTip(
                        headline = stringResource(R.string.swipetiptitle),
                        body = stringResource(R.string.swipetip),
                        imageRes = DefaultVoiceSource.swipeTipKey,
                        imageVector = Icons.AutoMirrored.Outlined.CompareArrows,
                        padToTrailing = true,
                    )
                }
            }
        }

        // The sheet is only shown while some sheet content is selected
        if (textListChangeToken.value != NoPlayerSheet) {
            // Keying on the selected sheet makes a new selection compose a fresh
            // PlayerBottomSheet, instead of reusing state from the previous one.
            key(textListChangeToken.value) { PlayerBottomSheet(textListChangeToken.value, model, deviceSize) }
        }

        // The overlay is visible only while a fullscreen image is set, and closing it sets the
        // image back to null.
        AnimatedVisibilityScale(
            visible = model.fullScreenImage.value != null,
        ) {
            fullscreenImageSlot(model)
        }

        // Placed last in the Box, so the alert draws above the list, the tips, the sheet and the
        // image overlay.
        SCAlert(model.document)

    }
}

@Composable
private fun fullscreenImageSlot(model: PlayerViewModel
) {
    // Checked again here because AnimatedVisibility keeps its content composed during the exit
    // animation, after the image has already become null. In that case this slot draws nothing.
    val image = model.fullScreenImage.value

    if (image != null) {
        FullscreenImageQuickLook(
            paragraph = image,
            onDismiss = {
                model.closeFullScreenImage()
            } )
    }
}
