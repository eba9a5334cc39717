/*
 * Renders the player's top bar and picks one of two layouts by device type. On phones, a compact
 * bar of previous and next buttons around a progress slider animates in from the top. It shows
 * only when the player is not full screen and a preference read through AppPrefs is on. On other
 * devices, a full app bar shows the current item's title in its language, a close button that
 * stops playback, actions for the paragraph at the reading position, and a menu that opens the
 * more-options sheet. All of this state comes from PlayerViewModel's document flows, so the bar
 * recomposes whenever they emit.
 */
package ui.player

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.DeviceType
import com.belnovo.brilatec.R
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import app.player.subviews.BookmarkOrAddToArticles
import app.player.subviews.CommentOrListenNow
import app.player.subviews.NavigationPanelButton
import app.player.subviews.NextButton
import app.player.subviews.PlayerMoreSheet
import app.player.subviews.PreviousButton
import app.player.subviews.ProgressSlider
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import ui.helpers.CloseButton
import ui.helpers.DeviceSizeClass

@Composable
fun PlayerTopBar(deviceSizeClass: DeviceSizeClass, playerViewModel: PlayerViewModel) {
    val context = LocalContext.current
    // The flag is read under SHOW_PLAYER_TOP_BAR, with the current screen-reader state passed as
    // the second argument. Its value is only consulted by the phone layout, where it gates the
    // bar's visibility.
    val brilaTecModeEnabled = AppPrefs.getBooleanPreference(
        PreferenceKeys.SHOW_PLAYER_TOP_BAR,
        Common.isScreenReaderActive(context = context)
    )
    // Collected with lifecycle awareness, so collection pauses while the lifecycle is below
    // started. It only feeds the more-menu button, which is disabled while the document is busy.
    val isBusy by playerViewModel.document.isBusy.collectAsStateWithLifecycle()

    // Only PHONE gets the compact playback bar; every other device type falls through to the full
    // app bar in the else branch.
    if (deviceSizeClass.deviceType == DeviceType.PHONE) {
        // Both conditions must hold: the player is not full screen and the preference value is
        // true. Flipping either one animates the bar in or out rather than removing it instantly.
        AnimatedVisibility(
            visible = !playerViewModel.fullScreen.value && brilaTecModeEnabled.value,
            enter = when {
                // With animations disabled the bar only fades. Otherwise the fade is combined with
                // a slide whose offset lambda returns -height, so the bar starts one full height
                // above its resting place; for example, a 64 px tall bar enters from y = -64.
                Common.isAnimationDisabled(context) -> fadeIn(MaterialTheme.motionScheme.defaultEffectsSpec())
                else -> fadeIn(MaterialTheme.motionScheme.defaultEffectsSpec()) + slideInVertically(
                    MaterialTheme.motionScheme.defaultSpatialSpec()
                ) { height -> -height }
            },
            exit = when {
                // Exit mirrors enter: a fade alone when animations are off, otherwise a fade plus
                // a slide upward by the bar's full height.
                Common.isAnimationDisabled(context) -> fadeOut(MaterialTheme.motionScheme.defaultEffectsSpec())
                else -> fadeOut(MaterialTheme.motionScheme.defaultEffectsSpec()) + slideOutVertically(
                    MaterialTheme.motionScheme.defaultSpatialSpec()
                ) { height -> -height }
            },
        ) {
            // The title slot is left empty, so the whole visible content is the controls row
            // placed in actions.
            TopAppBar(
                title = { },
                modifier = Modifier.fillMaxWidth(),

                actions = {

                    Box(modifier = Modifier.background(MaterialTheme.colorScheme.surfaceContainer)) {
                        // The playback controls keep a left-to-right order in every locale
                        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                            // ProgressSlider takes weight(1f), so it fills whatever width the
                            // fixed-size previous and next buttons leave in the row.
                            Row(
                                modifier = Modifier
                                    .padding(horizontal = 16.dp, vertical = 8.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top,
                            ) {

                                PreviousButton(playerViewModel)
                                ProgressSlider(
                                    playerViewModel = playerViewModel,
                                    Modifier.weight(1f)
                                )
                                NextButton(playerViewModel)
                            }
                        }
                    }
                },

                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surfaceContainer,
                    navigationIconContentColor = MaterialTheme.colorScheme.onSurface,
                    titleContentColor = MaterialTheme.colorScheme.onSurface,
                ),

                )
        }
    } else {
        // These flows are collected only in this branch, so the phone layout never subscribes to
        // the current item, the chunks or the reading position.
        val firstChunk by playerViewModel.document.currentItem.collectAsStateWithLifecycle()
        val chunks by playerViewModel.document.chunks.collectAsStateWithLifecycle()
        val readingPosition by playerViewModel.document.readingPosition.collectAsStateWithLifecycle()
        // When there is no current item, languageCode is null, so the title's span gets no
        // LocaleList and the text renders with the default locale.
        val languageCode = firstChunk?.language


        // The title falls back to an empty string when no item is loaded and is limited to one
        // line.
        TopAppBar(
            title = {
                val articleTitle = firstChunk?.title ?: ""
                Text(
                    AnnotatedString(
                        text = articleTitle,
                        spanStyle = SpanStyle(
                            localeList = languageCode?.let { LocaleList(it) }
                        )
                    ),
                    maxLines = 1,
                )
            },
            navigationIcon = {
                CloseButton(
                    onClick = {
                        context.sendActionChanged(Action.STOP)
                        context.stopAll()
                    },
                )
            },

            actions = {


                if (firstChunk is ArticleItem) {
                    // The navigation panel button and its 12 dp spacer appear only when the
                    // current item is an ArticleItem.
                    NavigationPanelButton(playerViewModel)
                    Spacer(Modifier.width(12.dp))
                }
                if (readingPosition.para < chunks.size) {
                    // The size check above guards this index. With 5 chunks and para = 5, both
                    // paragraph actions are skipped instead of throwing; with para = 2, chunks[2]
                    // is handed to both actions.
                    val currentParagraph = chunks[readingPosition.para]
                    BookmarkOrAddToArticles(
                        item = firstChunk,
                        chunk = currentParagraph,
                        viewModel = playerViewModel
                    )
                    // Receives the same item and paragraph as the bookmark action, so both always
                    // act on the paragraph at the reading position.
                    CommentOrListenNow(
                        item = firstChunk,
                        chunk = currentParagraph,
                        viewModel = playerViewModel
                    )
                }

                var showMoreSheet by rememberSaveable { mutableStateOf(false) }
                IconButton(
                    onClick = {
                        showMoreSheet = !showMoreSheet
                    },
                    enabled = !isBusy,
                    content = {
                        Icon(
                            Icons.Default.MoreVert,
                            contentDescription = stringResource(id = R.string.menu)
                        )
                    },
                )
                DropdownMenu(
                    expanded = showMoreSheet,
                    onDismissRequest = { showMoreSheet = false },

                    offset = DpOffset(0.dp, 0.dp),
                    content = {
                        Box(Modifier.width(400.dp)) {
                            // The sheet sits in a 400 dp wide box inside the dropdown. Its dismiss
                            // callback sets showMoreSheet to false, as do back press and clicks
                            // outside. Because showMoreSheet is held in rememberSaveable, whether
                            // the menu is open survives recreation such as a configuration change.
                            PlayerMoreSheet(
                                onDismissRequest = { showMoreSheet = false },
                                playerViewModel = playerViewModel,
                                deviceSizeClass = deviceSizeClass,
                            )
                        }
                    },
                    properties = PopupProperties(
                        focusable = true,
                        dismissOnBackPress = true,
                        dismissOnClickOutside = true,
                    )
                )
            },

            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.surfaceContainer,
                navigationIconContentColor = MaterialTheme.colorScheme.onSurface,
                titleContentColor = MaterialTheme.colorScheme.onSurface,
            ),
        )
    }
}
