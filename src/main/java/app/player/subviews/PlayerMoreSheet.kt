/*
 * Builds the player's "more" sheet from the current item, the text chunks and the reading
 * position, which it collects from the document as lifecycle-aware state. Nothing is drawn while
 * there is no current item. The layout depends on width class and device type. Narrow screens get
 * a row of playback controls. Phones whose reading position points at an existing chunk get a
 * compact row of icon actions, and every other case gets list rows instead. Most actions receive
 * onDismissRequest so the sheet can close after they run. Delete instead closes the document in a
 * coroutine launched from this composition's scope.
 */
package app.player.subviews

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.ui.controls.CommonControls
import app.ui.controls.SCIconButton
import app.ui.controls.SCListItem
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.DeviceType
import com.belnovo.brilatec.WidthClass
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.ContentItem
import kotlinx.coroutines.launch
import ui.helpers.DeviceSizeClass

@Composable
fun PlayerMoreSheet(
    onDismissRequest: () -> Unit,
    playerViewModel: PlayerViewModel,
    deviceSizeClass: DeviceSizeClass,
) {
    val widthClass = deviceSizeClass.widthClass
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Collecting these three flows makes the sheet recompose whenever the item, the chunk list or
    // the reading position changes, and collection pauses while the lifecycle is below started.
    val currentItem = playerViewModel.document.currentItem.collectAsStateWithLifecycle()
    val chunks = playerViewModel.document.chunks.collectAsStateWithLifecycle()
    val readingPosition = playerViewModel.document.readingPosition.collectAsStateWithLifecycle()
    val hideSliderWithoutScreenReader =
        AppPrefs.getBooleanPreference(PreferenceKeys.hideSliderWithoutScreenReader)

    // When currentItem is null the sheet renders nothing at all; item is the non-null snapshot
    // handed to the list-based actions below.
    currentItem.value?.let { item ->
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only narrow widths get this row, so it is the only place narrow layouts get a
            // navigation panel button.
            if (widthClass == WidthClass.NARROW) {
                // Playback controls, kept left-to-right in every locale
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 8.dp)
                            .padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        PreviousButton(playerViewModel)
                        RewindButton(playerViewModel)
                        NavigationPanelButton(playerViewModel, Modifier.size(32.dp))
                        ForwardButton(playerViewModel)
                        NextButton(playerViewModel)
                    }
                }
            }
            // the preference hides the progress slider unless a screen reader is active
            val showProgressIndicator =
                !hideSliderWithoutScreenReader.value || Common.isScreenReaderActive(context)
            if (showProgressIndicator) {
                // The extra spacer appears only when the playback row is absent, so on wider
                // layouts the slider is not placed flush against the top of the sheet.
                if (widthClass != WidthClass.NARROW)
                    Spacer(modifier = Modifier.height(8.dp))

                ProgressSlider(playerViewModel, modifier = Modifier.fillMaxWidth())
            }
            Spacer(modifier = Modifier.height(16.dp))
            Column(
                modifier = Modifier.padding(horizontal = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The para < size check guards the index on the next lines. For example, para 5
                // with 5 chunks, or an empty chunk list, falls through to the list-style card.
                if (deviceSizeClass.deviceType == DeviceType.PHONE &&
                    readingPosition.value.para < chunks.value.size) {
                    // Action buttons
                    val chunk = chunks.value[readingPosition.value.para]
                    Card {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 8.dp)
                                .padding(horizontal = 16.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // These are the icon-button forms of the same find and full-screen
                            // controls that the else branch shows as list rows.
                            SCIconButton(CommonControls.find(playerViewModel, onDismissRequest))
                            BookmarkOrAddToArticles(currentItem.value, chunk, onDismissRequest, playerViewModel)
                            // A phone that is not narrow has no playback row, so for articles the
                            // navigation panel button is offered here instead.
                            if (deviceSizeClass.widthClass != WidthClass.NARROW &&
                                currentItem.value is ArticleItem) {
                                NavigationPanelButton(playerViewModel)
                            }
                            CommentOrListenNow(currentItem.value, chunk, onDismissRequest, playerViewModel)
                            SCIconButton(CommonControls.fullScreen(playerViewModel, onDismissRequest))
                        }
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                }
                else {
                    // Find and Full Screen Card
                    Card {
                        SCListItem(
                            CommonControls.find(playerViewModel, onDismissRequest)
                        )

                        SCListItem(
                            CommonControls.fullScreen(playerViewModel, onDismissRequest)
                        )
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                }

                // Open and Share Card
                Card {
                    // Opening the original dismisses the sheet only on phones; on other device
                    // types the sheet stays open afterwards.
                    SCListItem(
                        CommonControls.openOriginal(
                            listOf(item),
                            { playerViewModel.openOriginal(it) },
                            { if (deviceSizeClass.deviceType == DeviceType.PHONE) onDismissRequest() }
                        )
                    )

                    SCListItem(
                        CommonControls.share(
                            listOf(item),
                            { onDismissRequest() }
                        )
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))

                // Manage Card
                Card {
                    // A read-only document hides rename and favorite, but delete is decided
                    // separately by the private-article check below.
                    if (!playerViewModel.document.isReadOnly) {
                        SCListItem(
                            CommonControls.rename(
                                listOf(item),
                                playerViewModel.itemService, playerViewModel.document,
                                { onDismissRequest() })
                        )

                        SCListItem(
                            CommonControls.toggleFavorite(
                                listOf(item),
                                playerViewModel.itemService
                            ) { onDismissRequest() }
                        )
                    }

                    // private articles cannot be deleted from here
                    val privateArticle = (currentItem.value as? ArticleItem)?.let {
                        article ->
                        if (article.isPrivate) article
                        else null
                    }
                    // privateArticle is non-null only for an ArticleItem whose isPrivate is true,
                    // so every other item type, including any non-article item, still shows
                    // delete.
                    if (privateArticle == null) {
                        // Delete does not call onDismissRequest. Its callback closes the document
                        // inside a coroutine from rememberCoroutineScope, which is cancelled if
                        // this composable leaves composition.
                        SCListItem(
                            CommonControls.delete(
                                listOf(item), playerViewModel.itemService,
                                { coroutineScope.launch { playerViewModel.closeDocument() } }
                            )
                        )
                    }
                }

                Spacer(modifier = Modifier.height(16.dp))

                Card(
                    modifier = Modifier.padding(bottom = 16.dp)
                ) {
                    // The repeat-mode and speech controls appear for every non-null item, whatever
                    // the device type or read-only state.
                    repeatModeRow()
                    SpeechAction()
                }
            }
        }
    }
}
