/*
 * Draws the top bar of the items list and switches between three modes taken from the container's
 * actionBar flow. The regular bar shows a title, navigation and sort, filter and menu actions. The
 * search bar shows a query field. The selection bar shows bulk actions on the selected entries.
 * ItemsAppBar collects the container's state flows once, and every mode reads them. Taps call back
 * into the container (setAppBarType, setBottomSheet, setAlert, deleteItems and others), and those
 * calls change the flows and so the mode that is drawn. titleText picks the heading. ItemsSearch
 * connects the container's search text to SCSearch, which adds focus handling and a width around
 * SCSearchBar.
 */
package ui.itemsscreen

import androidx.activity.compose.BackHandler
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.Article
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.FilterAlt
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.RestoreFromTrash
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SwapVert
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material.icons.outlined.CheckBox
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.FilterAlt
import androidx.compose.material.icons.outlined.FlashOn
import androidx.compose.material.icons.outlined.MusicNote
import androidx.compose.material.icons.outlined.SelectAll
import androidx.compose.material.icons.outlined.SlowMotionVideo
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.belnovo.brilatec.AppBarState
import com.belnovo.brilatec.FilterSheetType
import com.belnovo.brilatec.SortSheetType
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.R
import com.belnovo.brilatec.Section
import com.belnovo.brilatec.WidthClass
import com.belnovo.brilatec.data.model.ContentItem
import com.belnovo.brilatec.data.model.FolderItem
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import ui.helpers.AlertState
import ui.helpers.DeviceSizeClass
import ui.helpers.SCSearchBar
import ui.helpers.SmartAppBar
import app.ui.controls.AbstractControl as ActionItem
import app.ui.controls.CommonControls
import app.ui.controls.SCDropdownMenuItem
import app.ui.controls.SCIconButton
import ui.itemsscreen.sheets.FilterBottomSheet
import ui.itemsscreen.sheets.SortBottomSheet
import kotlinx.coroutines.launch

/**
 * Which buttons appear and where they go depends on three values: widthClass (NARROW, WIDE or
 * anything between), the current section, and, in selection mode, sortType. behavior is nullable
 * and is passed unchanged to whichever bar is drawn.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ItemsAppBar(
    itemsContainer: ItemsContainer,
    navHostController: NavHostController,
    behavior: TopAppBarScrollBehavior? = null,
    deviceSizeClass: DeviceSizeClass,
) {
    // The flows are collected here, outside Crossfade, so every mode branch reads the same values.
    // items starts as an empty list, which keeps search and select disabled until the first
    // emission.
    val actionBar by itemsContainer.actionBar.collectAsStateWithLifecycle()
    val items by itemsContainer.items.collectAsStateWithLifecycle(emptyList())
    val currentFolder by itemsContainer.currentFolder.collectAsStateWithLifecycle()
    val isLoading by itemsContainer.isLoading.collectAsStateWithLifecycle()
    val mSection by itemsContainer.section.collectAsStateWithLifecycle()
    val sortType by itemsContainer.sortType.collectAsStateWithLifecycle()
    val widthClass = deviceSizeClass.widthClass
    val context = LocalContext.current
    // The scope belongs to this composition and is used only to launch Common.hideSection when the
    // hide-section alert is confirmed.
    val scope = rememberCoroutineScope()
    // Crossfade passes each mode's own state into the lambda, so during the fade the outgoing bar
    // keeps drawing its old mode. Each mode's remembered values, such as isMenuVisible, live only
    // while that mode's content is composed, so a menu is closed again after leaving a mode and
    // coming back.
    Crossfade(
        targetState = actionBar,
        label = "ItemsAppBarFade"
    ) { state ->
        when (state) {
            AppBarState.REGULAR -> {
                var isMenuVisible by remember { mutableStateOf(false) }
                // The filter button's icon reads this flag and starts as false, the outlined icon,
                // until the flow emits.
                val isFilterOn by itemsContainer.isFilterOn.collectAsStateWithLifecycle(false)

                // The same ActionItem objects serve both layouts: the NARROW overflow menu and the
                // icon row used at other widths. Each onClick therefore closes the menu before
                // acting, which is harmless when no menu is open.
                val sortButton = ActionItem(
                    title = stringResource(R.string.SortBy),
                    onClick = {
                        isMenuVisible = false
                        itemsContainer.setBottomSheet(SortSheetType)
                    },
                    icon = Icons.Default.SwapVert
                )
                val filterButton = ActionItem(
                    title = stringResource(R.string.Filter_Label),
                    onClick = {
                        isMenuVisible = false
                        itemsContainer.setBottomSheet(FilterSheetType)
                    },
                    icon = if (isFilterOn) Icons.Default.FilterAlt else Icons.Outlined.FilterAlt
                )
                val continueButton = ActionItem(
                    title = stringResource(R.string.continue_play),
                    icon = Icons.Outlined.SlowMotionVideo
                )
                // Closes the menu first, then hands the context and the nav controller to
                // Common.openPrivateMode.
                val privateButton = ActionItem(
                    title = stringResource(R.string.privatemode),
                    onClick = {
                        isMenuVisible = false
                        Common.openPrivateMode(context, navHostController)
                    },
                    icon = Icons.Outlined.FlashOn
                )
                // Disabled on an empty list. It is only placed in the bar when a screen reader is
                // active or Common.isChromeOs reports true.
                val selectButton = ActionItem(
                    title = stringResource(R.string.SelectLabelLower_Label),
                    enabled = items.isNotEmpty(),
                    onClick = { itemsContainer.setAppBarType(AppBarState.SELECTION) },
                    icon = Icons.Outlined.CheckBox
                )

                SmartAppBar(
                    title = { titleText(itemsContainer, currentFolder, mSection) },
                    navigationIcon = {
                        if (!isLoading && (itemsContainer.parentFolderID.isNotEmpty() ||
                                    mSection == Section.RECYCLE && widthClass == WidthClass.NARROW)
                        ) {
                            // When Common.isChromeOs is true, no back icon is drawn even though
                            // the condition above matched.
                            if (!Common.isChromeOs(context)) {
                                IconButton(onClick = { navHostController.popBackStack() }) {
                                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                                }
                            }
                        } else if ((mSection == Section.HEADLINES || mSection == Section.ARCHIVE) &&
                            widthClass == WidthClass.NARROW && items.isEmpty() && !isLoading
                        ) {
                            val message = if (mSection == Section.HEADLINES) {
                                stringResource(R.string.hideheadlines)
                            } else {
                                stringResource(R.string.hidearchive)
                            }
                            val yes = stringResource(R.string.Yes)
                            val no = stringResource(R.string.No)
                            // Confirming the alert runs hideSection in the composition scope. The
                            // icon itself only posts the AlertState to the container, which
                            // decides how the alert is shown.
                            val onConfirm: () -> Unit = {
                                scope.launch { Common.hideSection(context, mSection) }
                            }
                            // The alert state is rebuilt on every recomposition, but it only
                            // reaches the container when the icon is tapped.
                            val alert = AlertState(
                                message = message,
                                confirmText = yes,
                                dismissText = no,
                                onConfirm = onConfirm
                            )
                            IconButton(onClick = { itemsContainer.setAlert(alert) }) {
                                Icon(Icons.Default.VisibilityOff, contentDescription = null)
                            }
                        }
                    },
                    actions = {
                        if (widthClass != WidthClass.WIDE) {
                            // Shown at every width except WIDE, where the inline ItemsSearch
                            // further down takes its place. That inline field sits inside the
                            // non-RECYCLE branch, so RECYCLE on WIDE has neither.
                            IconButton(
                                onClick = { itemsContainer.setAppBarType(AppBarState.SEARCH) },
                                enabled = items.isNotEmpty()
                            ) {
                                Icon(Icons.Default.Search, contentDescription = null)
                            }
                        }
                        if (mSection != Section.RECYCLE) {
                            // NARROW collapses all actions into one overflow menu. Other widths
                            // lay them out as separate icons.
                            if (widthClass == WidthClass.NARROW) {
                                IconButton(onClick = { isMenuVisible = true }) {
                                    Icon(
                                        Icons.Filled.MoreVert,
                                        contentDescription = stringResource(R.string.More_Content)
                                    )
                                    // The DropdownMenu is declared inside the IconButton content,
                                    // so it is anchored to the more-options button.
                                    DropdownMenu(
                                        expanded = isMenuVisible,
                                        onDismissRequest = { isMenuVisible = false }
                                    ) {
                                        // Select is listed first, and only under a screen reader
                                        // or when Common.isChromeOs is true.
                                        if (Common.isScreenReaderActive(context) || Common.isChromeOs(context)) {
                                            SCDropdownMenuItem(selectButton)
                                        }
                                        SCDropdownMenuItem(sortButton)
                                        SCDropdownMenuItem(filterButton)
                                        HorizontalDivider()
                                        SCDropdownMenuItem(continueButton)
                                        SCDropdownMenuItem(privateButton)
                                    }
                                }
                            } else {
                                if (Common.isScreenReaderActive(context) || Common.isChromeOs(context)) {
                                    SCIconButton(selectButton)
                                }
                                Spacer(Modifier.width(16.dp))
                                // Sort and filter get their bottom-sheet content as menuContent,
                                // with fixed sizes of 300x480 dp and 360x400 dp.
                                SCIconButton(
                                    sortButton,
                                    menuContent = { SortBottomSheet(itemsContainer) },
                                    menuWidth = 300.dp,
                                    menuHeight = 480.dp
                                )
                                SCIconButton(
                                    filterButton,
                                    menuContent = { FilterBottomSheet(itemsContainer) },
                                    menuWidth = 360.dp,
                                    menuHeight = 400.dp
                                )
                                Spacer(Modifier.width(16.dp))
                                SCIconButton(continueButton)
                                SCIconButton(privateButton)
                            }
                            if (widthClass == WidthClass.WIDE) {
                                Spacer(Modifier.width(16.dp))
                                // Passing true as autoFocus makes SCSearch request focus the first
                                // time this field is composed.
                                ItemsSearch(itemsContainer, Modifier.padding(end = 12.dp), true)
                            }
                        }
                    },
                    scrollBehavior = behavior,
                    deviceSizeClass = deviceSizeClass
                )
            }
            AppBarState.SEARCH -> {
                // Sends an empty query through the same ItemsCallback(itemsContainer, 0) call that
                // ItemsSearch uses for typing, and only then switches back to REGULAR. The query
                // is therefore reset before the regular bar is drawn.
                val closeSearch: () -> Unit = { ItemsCallback(itemsContainer, 0)(""); itemsContainer.setAppBarType(AppBarState.REGULAR) }

                // Registered only while the search bar is composed, so the system back key leaves
                // search instead of popping the navigation stack.
                BackHandler { closeSearch() }

                // Uses a plain TopAppBar rather than SmartAppBar, so deviceSizeClass is not passed
                // in this mode. The query field fills the title slot.
                TopAppBar(
                    title = {
                        ItemsSearch(
                            itemsContainer,
                            Modifier
                                .fillMaxWidth()
                                .padding(end = 16.dp)
                        )
                    },
                    modifier = Modifier,
                    navigationIcon = {
                        IconButton(onClick = { closeSearch() }) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                    scrollBehavior = behavior,
                )
            }
            AppBarState.SELECTION -> {
                var isMenuVisible by remember { mutableStateOf(false) }
                // The collection is read through a State delegate, so a change in selection
                // recomposes this branch. Its elements are item objects, which is why they are
                // tested with "is ContentItem" below.
                val ids by itemsContainer.getSelectedItems()

                // The shared finishing step: it closes the menu, empties the selection and returns
                // to REGULAR. Most actions run it after their work.
                val onClear: () -> Unit = {
                    isMenuVisible = false
                    itemsContainer.clearSelectedItems(); itemsContainer.setAppBarType(AppBarState.REGULAR)
                }

                // Each CommonControls factory gets its own list copy of the current selection. The
                // controls are rebuilt with a fresh copy whenever the selection changes.
                val moveDownAction = CommonControls.moveDown(ids.toList(), itemsContainer)
                val moveUpAction = CommonControls.moveUp(ids.toList(), itemsContainer)
                val favorite = CommonControls.toggleFavorite(ids.toList(), itemsContainer.itemService, goBack = onClear)
                val rename = CommonControls.rename(ids.toList(), itemsContainer.itemService, itemsContainer, onClear)
                val edit = CommonControls.edit(ids.toList(), goBack = onClear)
                // The list is taken before the control is built, so the undo call gets the entries
                // as they were selected, not the empty selection left behind by onClear.
                val deletedItems = ids.toList()
                val delete = CommonControls.delete(deletedItems, itemsContainer.itemService) {
                    // This callback receives only the entries that were deleted.
                    itemsContainer.showUndoDelete(deletedItems)
                    onClear()
                }

                // 削除用の値（バーには置かない）
                val deleteLabel = stringResource(R.string.DeleteLabel_Label)
                val deleteIcon = Icons.Outlined.Delete
                val canDelete = ids.isNotEmpty()
                val onDeleteSelected: () -> Unit = {
                    itemsContainer.deleteItems(ids.toList())
                    onClear()
                }

                val selectAll = ActionItem(
                    title = stringResource(R.string.SelectLabel_Label),
                    onClick = {
                        isMenuVisible = false
                        itemsContainer.selectAllItems()
                    },
                    icon = Icons.Outlined.SelectAll
                )
                val allItems = CommonControls.allMoveButton(ids.toList(), itemsContainer, onClear)
                val openOriginal = CommonControls.openOriginal(ids.toList(), { itemsContainer.openOriginal(it) }, onClear)
                val share = CommonControls.share(ids.toList(), onClear)
                // Both exports are enabled only if at least one ContentItem is selected. The
                // filterIsInstance calls drop every other kind of entry before exporting.
                val hasContentItem = ids.any { it is ContentItem }
                val exportWord = ActionItem(
                    title = stringResource(R.string.ExportWordDocument),
                    enabled = hasContentItem,
                    onClick = {
                        itemsContainer.exportWordDocument(ids.filterIsInstance<ContentItem>())
                        onClear()
                    },
                    icon = Icons.AutoMirrored.Outlined.Article
                )
                val exportAudio = ActionItem(
                    title = stringResource(R.string.ExportAudioFile),
                    enabled = hasContentItem,
                    onClick = {
                        itemsContainer.exportAudioFile(ids.filterIsInstance<ContentItem>())
                        onClear()
                    },
                    icon = Icons.Outlined.MusicNote
                )

                // システムバックキーの制御
                BackHandler { onClear() }

                // The title is just the number of selected entries, for example "3".
                SmartAppBar(
                    title = { Text(ids.size.toString()) },
                    navigationIcon = {
                        if (!Common.isChromeOs(context)) {
                            IconButton(onClick = { onClear() }) {
                                Icon(Icons.Default.Close, contentDescription = null)
                            }
                        }
                    },
                    actions = {
                        if (mSection != Section.RECYCLE) {
                            // sortType 0 enables moving entries up and down. On NARROW with
                            // sortType 0, the bar shows move down, move up and delete, and
                            // favorite and rename go into the menu. On NARROW with any other
                            // sortType, the bar shows favorite, rename and delete, and the menu
                            // gains open-original and share.
                            if (!(sortType == 0 && widthClass == WidthClass.NARROW)) {
                                SCIconButton(favorite)
                                SCIconButton(rename)
                            }
                            // Outside NARROW a spacer separates the favorite and rename pair from
                            // the move buttons. On NARROW that pair is absent from the bar, so no
                            // spacer is needed.
                            if (sortType == 0) {
                                if (widthClass != WidthClass.NARROW) {
                                    Spacer(Modifier.width(16.dp))
                                }
                                SCIconButton(moveDownAction)
                                SCIconButton(moveUpAction)
                                Spacer(Modifier.width(16.dp))
                            }
                            SCIconButton(delete)
                            // Open-original and share sit in the bar only outside NARROW with a
                            // non-zero sortType. In every other case, the condition further down
                            // puts them in the menu instead.
                            if (widthClass != WidthClass.NARROW && sortType != 0) {
                                Spacer(Modifier.width(16.dp))
                                SCIconButton(openOriginal)
                                SCIconButton(share)
                            }
                            IconButton(onClick = { isMenuVisible = true }) {
                                Icon(
                                    Icons.Filled.MoreVert,
                                    contentDescription = stringResource(R.string.More_Content)
                                )
                                DropdownMenu(
                                    expanded = isMenuVisible,
                                    onDismissRequest = { isMenuVisible = false }
                                ) {
                                    // Move-all and edit are always in the menu. Select-all is
                                    // always last, below the divider.
                                    SCDropdownMenuItem(allItems)
                                    SCDropdownMenuItem(edit)
                                    if (!(widthClass == WidthClass.NARROW && sortType != 0)) {
                                        SCDropdownMenuItem(favorite)
                                        SCDropdownMenuItem(rename)
                                    }
                                    if (!(widthClass != WidthClass.NARROW && sortType != 0)) {
                                        SCDropdownMenuItem(openOriginal)
                                        SCDropdownMenuItem(share)
                                    }
                                    // Word and audio export are listed in every section except
                                    // HEADLINES.
                                    if (mSection != Section.HEADLINES) {
                                        SCDropdownMenuItem(exportWord)
                                        SCDropdownMenuItem(exportAudio)
                                    }
                                    HorizontalDivider()
                                    SCDropdownMenuItem(selectAll)
                                }
                            }
                        } else {
                            // The recycle-bin selection offers only two actions, restore and
                            // permanent erase. Each passes a list copy of the selection to the
                            // container and then runs onClear.
                            IconButton(onClick = {
                                itemsContainer.recoverItems(ids.toList())
                                onClear()
                            }) {
                                Icon(Icons.Default.RestoreFromTrash, contentDescription = null)
                            }
                            IconButton(onClick = {
                                itemsContainer.eraseItems(ids.toList())
                                onClear()
                            }) {
                                Icon(Icons.Default.DeleteForever, contentDescription = null)
                            }
                        }
                    },
                    scrollBehavior = behavior,
                    deviceSizeClass = deviceSizeClass
                )
            }
        }
    }
}

/**
 * Inside a folder (parentFolderID not empty) the heading is the folder's title, or an empty string
 * while currentFolder is null. Otherwise the section picks a fixed string, and null or any other
 * section falls through to the last one.
 */
@Composable
private fun titleText(itemsContainer: ItemsContainer, currentFolder: FolderItem?, mSection: Section?) {
    val tittleText = if (itemsContainer.parentFolderID.isNotEmpty()) {
        currentFolder?.title ?: ""
    } else {
        if (mSection == Section.HEADLINES) {
            stringResource(R.string.Broadcasts_Text)
        } else if (mSection == Section.ARCHIVE) {
            stringResource(R.string.Library_Text)
        } else if (mSection == Section.RECYCLE) {
            stringResource(R.string.RecycleBin_Text)
        } else {
            stringResource(R.string.NowSpeakingTitle_Text)
        }
    }
    Text(tittleText)
}

/**
 * Both typing and clearing go through ItemsCallback(itemsContainer, 0), clearing by sending an
 * empty string. The displayed text always comes back from the container's searchText flow rather
 * than from local state.
 */
@Composable
fun ItemsSearch(itemsContainer: ItemsContainer, modifier: Modifier = Modifier, autoFocus: Boolean = false) {
    val searchText by itemsContainer.searchText.collectAsStateWithLifecycle()

    SCSearch(
        searchText = searchText,
        modifier = modifier,
        autoFocus = autoFocus,
        onQueryChange = { ItemsCallback(itemsContainer, 0)(it) },
        onClear = { ItemsCallback(itemsContainer, 0)("") }
    )
}

/**
 * Wraps SCSearchBar with a focus requester and a width. It holds no query state of its own:
 * searchText comes in and changes go out through the two callbacks.
 */
@Composable
fun SCSearch(
    searchText: String,
    modifier: Modifier = Modifier,
    autoFocus: Boolean = false,
    onQueryChange: (String) -> Unit,
    onClear: () -> Unit
) {
    // Remembered so the same requester stays attached across recompositions. The LaunchedEffect
    // below needs that so its requestFocus reaches the field.
    val focusRequester = remember { FocusRequester() }

    // FocusRequesterを適用し、幅を250dpに固定
    val searchModifier = modifier
        .focusRequester(focusRequester)
        .width(250.dp)

    // 必要なら最初にフォーカスを要求する
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the effect runs once when the field enters composition. autoFocus is
        // read only then, and changing it afterwards requests no focus.
        if (autoFocus) {
            focusRequester.requestFocus()
        }
    }

    // 汎用コンポーネントを呼び出すだけ
    SCSearchBar(
        searchText = searchText,
        modifier = searchModifier,
        onQueryChange = onQueryChange,
        onClear = onClear
    )
}
