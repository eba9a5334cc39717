/*
 * Shows a screen that lists text-to-speech voices under country headers and lets the user pick one
 * voice, several voices or a random one. VoicesView reads the saved engine package, syncs the view
 * model's engine with it and asks for voices when the grouped list is empty. It then crossfades
 * from a loading indicator to a lazy list built by groupedVoices. Taps and long presses on voice
 * rows become VoicesUiIntents sent to VoicesViewModel, and its state flows feed back into the
 * selection highlights. The app bar actions show as icons on wider screens and in an overflow menu
 * on narrow ones, and OpenSettings opens the system voice settings.
 */
package ui.settings.speech

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Casino
import androidx.compose.material.icons.filled.CheckBox
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.outlined.Casino
import androidx.compose.material.icons.outlined.CheckBox
import androidx.compose.material.icons.outlined.NetworkCheck
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.R
import com.belnovo.brilatec.WidthClass
import com.belnovo.brilatec.viewmodels.VoicesViewModel
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import ui.helpers.AnimatedVisibilityFade
import ui.helpers.BackButton
import ui.helpers.DeviceSizeClass
import ui.helpers.SCAlert
import ui.helpers.SCTip
import ui.helpers.SectionHeader
import ui.helpers.SmartAppBar
import app.ui.controls.AbstractControl as SCDropDownItem
import app.ui.controls.SCDropdownMenuItem
import app.ui.controls.SCIconButton
import insets.adjustForBottomBar
import kotlinx.coroutines.CoroutineScope
import androidx.datastore.preferences.core.Preferences
import app.playback.jobs.SCVoice as SpeechVoice
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.settings.DefaultVoiceSource

/**
 * isPopUp is a vertical offset applied to both the app bar content and the list. A non-null
 * imageModel turns on the app bar's content offset and switches the list to the View interop
 * scroll connection.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VoicesView(
    navController: NavController,
    applyBottomBarInsets: Boolean = true,
    isPopUp: Dp = 0.dp,
    imageModel: PlayerViewModel? = null,
    viewModel: VoicesViewModel = hiltViewModel()
) {
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()    // Get device size information for responsive layout
    val deviceSize = Common.categorizeDeviceSize()
    val selectedVoices by viewModel.selectedVoices.collectAsStateWithLifecycle()
    val voicesByCountry by viewModel.voicesByCountry.collectAsStateWithLifecycle()
    val languagesToAdd by viewModel.languagesToAdd.collectAsStateWithLifecycle()
    val isMultiSelectEnabled by viewModel.multiSelect.collectAsStateWithLifecycle()

    // The default is the network package only when no screen reader is active and the device is
    // not managed. Otherwise it is the plain package. This value decides which app bar actions
    // appear and whether the network tip is shown.
    val ttsEnginePackage by AppPrefs.instance.getStringPreference(PreferenceKeys.TTS_ENGINE,
        if (!Common.isScreenReaderActive(context) && !Common.isManagedDevice(context)) "com.google.android.tts.network"
        else "com.google.android.tts")

    // Keyed on the engine package, so the effect runs again each time that preference changes.
    LaunchedEffect(ttsEnginePackage) {
        // An engine saved outside the engine menu (by its key screen) is selected, with its
        // voices; while a choice is still loading, it is left to that choice.
        val savedEngine = AppPrefs.getTtsEnginePackage(context)
        if (!viewModel.isLoading.value && savedEngine != viewModel.selectedEngine.value) viewModel.selectEngine(savedEngine)
        // Voices are requested only when the grouped list is empty, so returning to the screen
        // with a populated list sends no load intents.
        if (viewModel.voicesByCountry.value.isEmpty()) {
            try {
                // Raw voices are loaded only if none are held yet, and PopulateVoiceListIfEmpty is
                // sent in either case to build the grouping.
                if (viewModel.voices.value.isEmpty()) {
                    viewModel.processIntent(VoicesUiIntents.LoadAvailableVoices)
                }
                viewModel.processIntent(VoicesUiIntents.PopulateVoiceListIfEmpty)
            } catch (er: Exception) {
                if (viewModel.voices.value.isEmpty()) {
                    viewModel.processIntent(VoicesUiIntents.LoadSelectedVoice)
                    viewModel.processIntent(VoicesUiIntents.LoadAvailableVoices)
                }
            }
        }
    }

    val topAppBar = @Composable {
        SmartAppBar(
            title = { AppBarTitle(viewModel) },
            navigationIcon = { BackNavigationButton(navController) },
            actions = {
                AppBarActions(
                    viewModel = viewModel,
                    ttsEnginePackage = ttsEnginePackage,
                    context = context,
                    deviceSize = deviceSize,
                    selectedVoices = selectedVoices,
                    isMultiSelectEnabled = isMultiSelectEnabled
                )
            },
            scrollBehavior = scrollBehavior,
            offsetContent = (imageModel != null),
            offsetY = isPopUp
        )
    }

    Scaffold(
        topBar = topAppBar
    ) { innerPadding ->
        val isLoading by viewModel.isLoading.collectAsStateWithLifecycle()
        val adjustedPadding = adjustForBottomBar(innerPadding, applyBottomBarInsets)
        val backgroundColor = MaterialTheme.colorScheme.surfaceContainerLow

        // With imageModel set, scrolling goes to the hosting View through the interop connection,
        // and the app bar does not collapse. Otherwise the exit-until-collapsed behavior consumes
        // it.
        val nestedScrollConnection = if (imageModel != null) {
            rememberNestedScrollInteropConnection()
        } else {
            scrollBehavior.nestedScrollConnection
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(adjustedPadding),
            contentAlignment = Alignment.Center
        ) {

            // Both fades sit in the same centred Box, so during the switch the indicator and the
            // list overlap while one fades out and the other fades in.
            AnimatedVisibilityFade(visible = isLoading) {
                LoadingIndicatorItem(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center)
            }

            AnimatedVisibilityFade(visible = !isLoading) {

                val listState = rememberLazyListState()
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .offset(y = isPopUp)
                        .nestedScroll(nestedScrollConnection),
                    state = listState,
                    contentPadding = PaddingValues(vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    groupedVoices(
                        voicesByCountry,
                        backgroundColor,
                        coroutineScope,
                        viewModel,
                        selectedVoices,
                        context,
                        isMultiSelectEnabled,
                        languagesToAdd
                    )
                }
            }


            // The tip is shown only for the network engine package, and only once loading has
            // finished.
            if(ttsEnginePackage == "com.google.android.tts.network"  && !isLoading){
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // The weighted Spacer takes up the free height of the Column, which pushes the
                    // tip to the bottom of the Box.
                    Spacer(modifier = Modifier.weight(1f))
                    SCTip(
                        title = stringResource(R.string.Voices_Label),
                        text = stringResource(R.string.network_voices_tip),
                        dataStoreKey = DefaultVoiceSource.networkVoicesTipKey,
                        icon = Icons.Outlined.NetworkCheck,
                        dismissible = true
                    )
                }
            }
            // The alert is drawn last in the Box, so it appears above the list and the tip.
            SCAlert(viewModel)
        }
    }
}

@Composable
private fun AppBarTitle(viewModel: VoicesViewModel) {
    VoicesTitle(model = viewModel)
}

@Composable
private fun BackNavigationButton(navController: NavController) {
    BackButton(navController)
}

@Composable
private fun AppBarActions(
    viewModel: VoicesViewModel,
    ttsEnginePackage: String,
    context: Context,
    deviceSize: DeviceSizeClass,
    selectedVoices: List<*>,
    isMultiSelectEnabled: Boolean
) {
    // Used only by the narrow-layout overflow menu. Each item's onClick resets it before acting,
    // so the menu closes whenever an item is chosen.
    var showDropdown by remember { mutableStateOf(false) }

    // The filled dice icon shows while nothing is selected, and the outlined icon shows once any
    // voice is chosen.
    val randomItem = SCDropDownItem(
        title = stringResource(R.string.Random),
        onClick = {
            showDropdown = false
            viewModel.randomize()
        },
        icon = if (selectedVoices.isEmpty()) Icons.Filled.Casino else Icons.Outlined.Casino
    )

    // The filled checkbox icon shows while multi-select is on.
    val multiSelectItem = SCDropDownItem(
        title = stringResource(R.string.MultiSelect),
        onClick = {
            showDropdown = false
            viewModel.toggleMultiSelect()
        },
        icon = if (isMultiSelectEnabled) Icons.Filled.CheckBox else Icons.Outlined.CheckBox
    )

    val settingsItem = SCDropDownItem(
        title = stringResource(R.string.SettingsLower_Text),
        onClick = {
            showDropdown = false
            OpenSettings(context)
        },
        icon = Icons.Outlined.Settings
    )

    // Wide and medium widths show the actions as separate icon buttons. The settings action
    // appears only for packages with the com.labsii prefix or the network package.
    // DropdownMenuContent repeats this same rule, so the two must change together.
    if (deviceSize.widthClass != WidthClass.NARROW) {
        SCIconButton(randomItem)
        SCIconButton(multiSelectItem)
        if (ttsEnginePackage.startsWith("com.labsii") || ttsEnginePackage == "com.google.android.tts.network") {
            SCIconButton(settingsItem)
        }
    } else {
        // The overflow icon and its DropdownMenu are the button's content, so the menu is anchored
        // to the button.
        IconButton(onClick = { showDropdown = true }) {
            OverflowMenu(showDropdown, randomItem, multiSelectItem, settingsItem, ttsEnginePackage) {
                showDropdown = false
            }
        }
    }
}

/**
 * Draws the three-dot icon and a DropdownMenu whose expanded state belongs to the caller. A
 * dismiss request calls onDismiss.
 */
@Composable
private fun OverflowMenu(
    isExpanded: Boolean,
    randomItem: SCDropDownItem,
    multiSelectItem: SCDropDownItem,
    settingsItem: SCDropDownItem,
    ttsEnginePackage: String,
    onDismiss: () -> Unit
) {
    Icon(Icons.Filled.MoreVert, contentDescription = stringResource(R.string.More_Content))
    DropdownMenu(expanded = isExpanded, onDismissRequest = onDismiss) {
        DropdownMenuContent(randomItem, multiSelectItem, settingsItem, ttsEnginePackage)
    }
}

/**
 * Lists the random and multi-select items every time. The settings item is listed only under the
 * same engine rule as the wide layout.
 */
@Composable
private fun DropdownMenuContent(
    randomItem: SCDropDownItem,
    multiSelectItem: SCDropDownItem,
    settingsItem: SCDropDownItem,
    ttsEnginePackage: String
) {
    SCDropdownMenuItem(randomItem)
    SCDropdownMenuItem(multiSelectItem)
    if (ttsEnginePackage.startsWith("com.labsii") || ttsEnginePackage == "com.google.android.tts.network") {
        SCDropdownMenuItem(settingsItem)
    }
}

/**
 * Adds a header item and one animated row per voice for each country. The untyped parameters are
 * narrowed with unchecked casts, so input of an unexpected shape leads to an empty list or an
 * empty selection rather than a crash.
 */
@Suppress("UNCHECKED_CAST")
private fun LazyListScope.groupedVoices(
    groupedVoices: Any,
    backgroundColor: Color,
    coroutineScope: CoroutineScope,
    viewModel: VoicesViewModel,
    selectedVoice: Any?,
    context: Context,
    isMultiSelectEnabled: Boolean,
    languagesToAdd: Any
) {
    // If groupedVoices is not a Map, nothing is added. Otherwise each heading becomes a
    // CountryInfo key and each voice is wrapped with it. For example, {"Spain": [v1, v2]} becomes
    // {CountryInfo("Spain"): [VoiceItem(Spain, v1), VoiceItem(Spain, v2)]}.
    val voicesGroupedByCountry = (groupedVoices as? Map<String, List<SpeechVoice>>)?.entries?.associate { (heading, voices) -> CountryInfo(heading).let { country -> country to voices.map { VoiceItem(country, it) } } } ?: return
    // The selection is normalised to a map from country to a set of voices. For example, a list
    // ["a"] with Spain holding voices named "a" and "b" gives {Spain: {a}}. A single VoiceItem
    // gives a one-entry map, and any other type gives an empty map.
    val selected = ((when (selectedVoice) {
        is Map<*, *> -> selectedVoice as? Map<CountryInfo, Set<SpeechVoice>>
        // The view model's selection: the names of the chosen voices.
        is List<*> -> voicesGroupedByCountry.mapValues { (_, items) -> items.map { it.voice }.filter { it.name in selectedVoice }.toSet() }
        is VoiceItem -> mapOf(selectedVoice.country to setOf(selectedVoice.voice))
        else -> null
    } ) ?: emptyMap())



    // Countries are emitted in the map's insertion order, since associate keeps the order of the
    // source entries.
    voicesGroupedByCountry.forEach { (country, voiceItems) ->
        item {
            SectionHeader(title = country.countryName)
        }

        // Records the voice ids whose fade-in has already run. The map is created anew each time
        // this builder runs, so the record lasts only for that build.
        val dismiss = mutableMapOf<String,Boolean>()
        // Keys combine the country name with the voice id, since LazyColumn requires keys to be
        // unique across the whole list.
        items(
            count = voiceItems.size,
            key = { index ->
                val item = voiceItems[index]
                "${item.country.countryName}:${item.voice.id}"
            }
        ) { index ->
            val item = voiceItems[index]
            // Compared with true because a country missing from the selection yields null, which
            // counts as not selected.
            val isSelected = selected[item.country]?.contains(item.voice) == true
            // Rows start fully transparent. When isAnimDone becomes true, the alpha tweens to 1
            // over 100 ms.
            var isAnimDone by remember { mutableStateOf(false) }
            val itemAlpha by animateFloatAsState(
                targetValue = if (isAnimDone) 1f else 0f,
                label = "voiceItemFadeIn",
                animationSpec = tween(durationMillis = 100, easing = FastOutSlowInEasing)
            )

            // Runs again for a row only when its VoiceItem changes.
            LaunchedEffect(item) {
                // On the first run for an id, animateItemAnimDone gets the row index and 100L and
                // reports completion through the callback. The id is then marked so that later
                // runs skip the animation.
                if (dismiss[item.voice.id] != true){
                    animateItemAnimDone( index = index, animate = 100L) {done ->
                        isAnimDone = done
                    }
                    dismiss[item.voice.id] = true
                }else{
                    // For an id that has already been shown, the row goes straight to full
                    // opacity.
                    isAnimDone = true
                }
            }

            Box(modifier = Modifier
                .animateItem()
                .graphicsLayer { this.alpha = itemAlpha }) {
                // The two branches differ only in how a tap changes the selection and in the
                // isMultiSelectEnabled flag passed on. In both, a long press sends
                // ItemLongTrigger(true) and then opens the system voice settings.
                if (isMultiSelectEnabled) {
                    VoiceListItem(
                        voiceItem = item,
                        isSelected = isSelected,
                        onClick =  {
                            if (isSelected) {
                                // In multi-select, tapping a chosen voice removes it and tapping
                                // an unchosen one sends ToggleVoiceSelection.
                                viewModel.processIntent(VoicesUiIntents.RemoveVoice(item.country, item.voice))
                            } else {
                                viewModel.processIntent(VoicesUiIntents.ToggleVoiceSelection(item.country, item.voice))
                            }
                        },
                        onLongClick = {
                            viewModel.processIntent(VoicesUiIntents.ItemLongTrigger(true))
                            OpenSettings(context)
                        },
                        isMultiSelectEnabled = true
                    )
                } else {
                    // In single-select, a tap saves that voice as the chosen one.
                    VoiceListItem(
                        voiceItem = item,
                        isSelected = isSelected,
                        onClick =  {
                            viewModel.processIntent(VoicesUiIntents.SaveSelectedVoice(item.country, item.voice))
                        },
                        onLongClick = {
                            viewModel.processIntent(VoicesUiIntents.ItemLongTrigger(true))
                            OpenSettings(context)
                        },
                        isMultiSelectEnabled = false
                    )
                }
            }
        }
    }
}
/**
 * Opens the system voice input settings screen, and falls back to the main Settings screen if
 * starting that activity throws.
 */
private fun OpenSettings(context: Context) {
    runCatching {
        val intent = Intent(Settings.ACTION_VOICE_INPUT_SETTINGS)
        // FLAG_ACTIVITY_NEW_TASK lets the activity start even when the context passed in is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }.onFailure {
        // The fallback uses the same flag and is started outside runCatching.
        val fallbackIntent = Intent(Settings.ACTION_SETTINGS)
        fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(fallbackIntent)
    }
}
