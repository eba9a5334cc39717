/*
 * Shows the items of one folder as a Compose screen driven by the ItemsContainer view model. Flows
 * from the container, such as items, loading, section, sort, search scope, bottom sheet and
 * snackbar messages, are collected into Compose state, and user actions go back to it as calls
 * such as setBottomSheet, setSearchScope, undoDelete and syncCytaren. On each resume the screen
 * syncs and then calls askRate; when the folder id changes it loads the folder and then the
 * initial section, in that order. The Scaffold body stacks the list, an empty or loading overlay,
 * a progress indicator, tips, an optional bottom sheet and an alert.
 */
package ui.itemsscreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.BorderColor
import androidx.compose.material.icons.outlined.CameraAlt
import androidx.compose.material.icons.outlined.DocumentScanner
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Icon
import androidx.compose.material3.LoadingIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belnovo.brilatec.R
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import com.belnovo.brilatec.AppBarState
import com.belnovo.brilatec.HeightClass
import com.belnovo.brilatec.NoBottomSheet
import com.belnovo.brilatec.Section
import com.belnovo.brilatec.FolderScope
import com.belnovo.brilatec.HeadlinesSheetType
import app.coroutines.loadInitialSection
import app.coroutines.syncIfEnabled
import com.belnovo.brilatec.WidthClass
import kotlinx.coroutines.launch
import ui.helpers.AnimatedVisibilityFade
import ui.helpers.AnimatedVisibilityScale
import ui.helpers.DeviceSizeClass
import ui.helpers.NoItemsLabel
import ui.helpers.SCAlert
import ui.helpers.SCTip
import ui.itemsscreen.sheets.ItemsBottomSheet
import ui.itemsscreen.sheets.ItemsList
import androidx.navigation.NavHostController as z_2
import app.settings.DefaultVoiceSource
import insets.adjustForBottomBar

/**
 * parentFolderID keys the folder loading and decides whether pull-to-refresh is offered;
 * deviceSizeClass picks the app bar scroll behaviour and the paddings; container defaults to a
 * Hilt-provided view model.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun ItemsScreen(
    navController: z_2,
    parentFolderID: String,
    deviceSizeClass: DeviceSizeClass,
    container: ItemsContainer = hiltViewModel()
)
{
    val heightClass = deviceSizeClass.heightClass
    val widthClass = deviceSizeClass.widthClass

    // This scope is tied to the composition, so work launched in it is cancelled when the screen
    // leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }

    // The collapsing app bar is used only on a narrow, regular-height window; in every other size
    // class this is null and the app bar receives null.
    val scrollBehavior : TopAppBarScrollBehavior? =
        if (widthClass == WidthClass.NARROW && heightClass == HeightClass.REGULAR)
        TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
        else null

    // Resolved here because stringResource can only be called during composition, not inside the
    // snackbar coroutine below.
    val undoText = stringResource(R.string.Undo2_Label)

    val listState = rememberLazyListState()

    // Despite its name, this flag only drives whether the FABs are expanded; it starts true and
    // follows the list's at-top state.
    var scanEnabled by remember { mutableStateOf(true) }

    // filteredItems needs an initial value here, unlike the other flows; all of them are collected
    // only while the lifecycle is at least STARTED.
    val items by container.filteredItems.collectAsStateWithLifecycle(emptyList())
    val isLoading by container.isLoading.collectAsStateWithLifecycle()
    val actionBar by container.actionBar.collectAsStateWithLifecycle()
    val section by container.section.collectAsStateWithLifecycle()
    val sortType by container.sortType.collectAsStateWithLifecycle()
    val sortAscending by container.sortAscending.collectAsStateWithLifecycle()
    val bottomSheet by container.currentBottomSheet.collectAsStateWithLifecycle()

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so a new owner removes the old observer and registers a fresh
    // one.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Runs on every resume, including the first; askRate starts only after
                // syncIfEnabled has returned, because both run in one coroutine.
                coroutineScope.launch { container.syncIfEnabled(); askRate(context, container) }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Restarts whenever parentFolderID changes; the initial section is loaded only after
    // loadCurrentFolder returns.
    LaunchedEffect(parentFolderID) {
        container.loadCurrentFolder()
        container.loadInitialSection()
    }

    var viewState by remember { mutableStateOf(false) }

    LaunchedEffect(listState) {
        snapshotFlow { listState.firstVisibleItemIndex }.collect { index ->
            viewState = index > 0
        }
    }

    // The FAB is expanded only while the list is at its top
    LaunchedEffect(listState) {
        snapshotFlow { listState.firstVisibleItemIndex == 0 }.collect { atTop ->
            scanEnabled = atTop
        }
    }

    // Shows the container's messages with an undo action
    LaunchedEffect(Unit) {
        // Only the first component of each emitted value is used, as the message; each snackbar
        // gets its own coroutine, so collection keeps going while one is still on screen.
        container.snackbarFlow.collect { (message) ->
            coroutineScope.launch {
                // showSnackbar suspends until the snackbar is dismissed or its action is tapped.
                val result = snackbarHostState.showSnackbar(message = message, actionLabel = undoText)
                if (result == SnackbarResult.ActionPerformed) {
                    // Undo happens only when the action is tapped; a timeout or swipe-away leaves
                    // the deletion in place.
                    container.undoDelete()
                }
            }
        }
    }

    val fabPosition = FabPosition.End

    // The navigation bars are consumed and padded here, so the safeDrawing content insets below do
    // not count them a second time.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .consumeWindowInsets(WindowInsets.navigationBars)
            .windowInsetsPadding(WindowInsets.navigationBars)
            .let { mod ->
                if (widthClass == WidthClass.NARROW && heightClass == HeightClass.REGULAR)
                    // The !! cannot fail, because this condition is the same one under which
                    // scrollBehavior was created as non-null.
                    mod.nestedScroll(scrollBehavior!!.nestedScrollConnection)
                else
                    mod
            },
        topBar = {
                ItemsAppBar(container, navController, scrollBehavior, deviceSizeClass)
        },

        snackbarHost = {
            SnackbarHost(
                hostState = snackbarHostState)
        },
        floatingActionButton = {
            if (actionBar == AppBarState.REGULAR) {
                // FABs appear only while the action bar is REGULAR; in HEADLINES the button opens
                // the headlines sheet, in ARTICLES it calls showNewSheet, and in ARCHIVE it shows
                // the new-folder alert.
                when (section) {
                    Section.ARTICLES, Section.HEADLINES -> {
                        val addText = stringResource(R.string.Add_Text)
                        ExtendedFloatingActionButton(
                            modifier = Modifier.navigationBarsPadding()
                                .padding(end = if (widthClass != WidthClass.NARROW) 32.dp else 8.dp)
                                .semantics { contentDescription = addText },
                            expanded = scanEnabled,
                            onClick = { if (section == Section.HEADLINES) container.setBottomSheet(HeadlinesSheetType) else container.showNewSheet() },
                            icon = {
                                Icon(Icons.Filled.BorderColor, contentDescription = null)
                            },
                            text = { Text(text = addText) },
                        )
                    }
                    Section.ARCHIVE -> {
                        val addFolderText = stringResource(R.string.AddFolder)
                        // The alert is built during composition and handed to setAlert only when
                        // the button is tapped.
                        newFolderAlert(container).let { newFolderAlert ->
                            ExtendedFloatingActionButton(
                                expanded = scanEnabled,
                                modifier = Modifier.navigationBarsPadding()
                                    .padding(end = if (widthClass != WidthClass.NARROW) 32.dp else 8.dp)
                                    .semantics { contentDescription = addFolderText },
                                text = { Text(text = addFolderText) }, icon = {
                                    Icon(
                                        Icons.Filled.Add,
                                        contentDescription = null
                                    )
                                }, onClick = { container.setAlert(newFolderAlert) }
                            )
                        }
                    }
                    else -> {
                        // No button for the other sections
                    }
                }
            }
        },
        floatingActionButtonPosition = fabPosition,
        contentWindowInsets = WindowInsets.safeDrawing,
    ) { innerPadding ->
        val innerPaddingValues = adjustForBottomBar(innerPadding, true)

        // Mirrors listState.isScrollInProgress; each change restarts the keyed effect, which
        // copies the new value. It is passed on to ItemsList.
        var isScrolling by remember { mutableStateOf(false) }

        LaunchedEffect(listState.isScrollInProgress) {
            isScrolling = listState.isScrollInProgress
        }

        Box(
            modifier = Modifier.padding(innerPaddingValues)
                .pointerInput(Unit)
            {
                // The events are observed without being consumed, so taps still reach the list.
                // The loop ends only when the pointerInput is removed and its coroutine is
                // cancelled.
                awaitPointerEventScope {
                    while (true) {
                        val pressEvent = awaitPointerEvent()
                        // For a single tap, the down event fails this check and the release passes
                        // it; with two fingers, tips clear only once every pointer in the event is
                        // up.
                        if (pressEvent.changes.all { it.changedToUp() })
                        {
                            container.clearTipAnnotations()
                        }
                    }
                }
            },
            contentAlignment = Alignment.TopStart
        ) {

            // Reading the value makes a change of it recompose this content
            val forceRecompose by container.forceRecompose.collectAsState()
            // The block itself is empty, so a new forceRecompose value only restarts a no-op.
            LaunchedEffect(forceRecompose) {}

            Column(horizontalAlignment = Alignment.CenterHorizontally) {

                val searchText by container.searchText.collectAsStateWithLifecycle()
                val searchScope by container.searchScope.collectAsStateWithLifecycle()

                // The scope switch shows only while there is search text, and never in the RECYCLE
                // section.
                AnimatedVisibilityScale(visible = (searchText.isNotEmpty() && section != Section.RECYCLE)) {
                    SingleChoiceSegmentedButtonRow(
                        modifier = Modifier.padding(16.dp)) {

                        // itemShape uses the index and the count of two, so the first button
                        // rounds its start corners and the second its end corners.
                        val options = listOf(FolderScope.CURRENT_FOLDER, FolderScope.ALL_FOLDERS)
                        options.forEachIndexed { index, option ->
                            SegmentedButton(
                                shape = SegmentedButtonDefaults.itemShape(
                                    index = index,
                                    count = options.size
                                ),
                                onClick = { container.setSearchScope(option) },
                                selected = searchScope == option
                            )
                            {
                                val label = if (option == FolderScope.CURRENT_FOLDER) stringResource(R.string.CurrentFolder_Label) else stringResource(
                                    R.string.AllFolders_Label
                                )
                                Text(text = label)
                            }
                        }

                    }
                }

                // Holds the list as it was before the latest update, so the effect below can
                // compare sizes.
                var displayedItems by remember { mutableStateOf(items) }

                // Jumps to the top when new items arrive
                LaunchedEffect(items) {
                    // Growing from 5 to 6 items animates to the top, but shrinking from 6 to 4
                    // after a delete keeps the position. On the first run both lists are the same,
                    // so no scroll happens.
                    if (items.size > displayedItems.size) {
                        listState.animateScrollToItem(0)
                    }
                    // Updated after the size check so the next change is compared against this
                    // list.
                    displayedItems = items
                }

                // Also runs on first composition; an empty list is skipped. The scroll is launched
                // in the screen scope, so a further sort change that restarts this effect does not
                // cancel a jump already started.
                LaunchedEffect(sortAscending, sortType) {
                    if (items.isNotEmpty()) {
                        coroutineScope.launch { listState.scrollToItem(0) }
                    }
                }

                // Only the Cytaren folder can be refreshed by pulling down
                if (parentFolderID == "cytaren") {
                    // This state exists only in the cytaren branch and is lost if the branch is
                    // left.
                    var isRefreshing by remember { mutableStateOf(false) }
                    PullToRefreshBox(
                        isRefreshing = isRefreshing,
                        onRefresh = {
                            coroutineScope.launch {
                                // The indicator stays visible for as long as syncCytaren suspends.
                                isRefreshing = true
                                container.syncCytaren()
                                isRefreshing = false
                            }
                        },
                        modifier = Modifier.fillMaxSize()
                    ) {
                        // The same list is used in both branches; only the refresh wrapper
                        // differs.
                        ItemsList(items, listState, isScrolling, navController, container)
                    }
                } else {
                    ItemsList(items, listState, isScrolling, navController, container)
                }
            }

            // The overlay fades in over an empty list and shows a spinner while loading, or the
            // empty label once loading has finished.
            AnimatedVisibilityFade(items.isEmpty()) {
                Box(
                    modifier = Modifier.fillMaxSize().padding(16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    if (!isLoading) {
                        NoItemsLabel()
                    } else {
                        LoadingIndicator()
                    }
                }
            }

            // Placed last in the Box, so it draws above the list and the empty overlay.
            MainProgressIndicator(container)
        }

        // Comes after the list Box in the Scaffold content and ignores innerPadding, so the tips
        // overlay the whole content area.
        Column( modifier = Modifier.fillMaxSize().padding(horizontal = if (widthClass == WidthClass.NARROW) 0.dp else 12.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.Absolute.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The weighted spacer takes up all the free height, which pushes the tips to the
            // bottom of the column.
            Spacer(Modifier.weight(1f))

            // Scan Tip
            SCTip(stringResource(R.string.CameraText_Label),
                stringResource(R.string.scan_tip),
                DefaultVoiceSource.scanTipKey,
                icon = Icons.Outlined.CameraAlt,
                dismissible = false)

            // OCR Tip
            SCTip(stringResource(R.string.ocr),
                stringResource(R.string.ocr_tip),
                DefaultVoiceSource.ocrTipKey,
                icon = Icons.Outlined.DocumentScanner,
                dismissible = false)

            // Keeps a fixed 56dp gap between the last tip and the bottom edge.
            Spacer(Modifier.height(56.dp))
        }

        // The sheet is composed only while the container reports a sheet other than NoBottomSheet.
        if (bottomSheet != NoBottomSheet)
            ItemsBottomSheet(bottomSheet, container)

        // Composed on every pass with the same container that the add-folder button passes its
        // alert to through setAlert.
        SCAlert(container)
    }

}
