package app.player.subviews

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.Composable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.settings.AppPrefs
import androidx.compose.ui.unit.IntOffset
import app.document.SpeechChunker
import app.paragraph.HeadlineParagraph
import app.paragraph.TextChunker
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.controls.AbstractControl
import app.ui.controls.CommonControls
import app.ui.controls.SCListItem
import com.belnovo.brilatec.R
import com.belnovo.brilatec.SheetType
import app.ui.controls.SCIconButton
import com.belnovo.brilatec.data.model.ContentItem
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/** Lets a button's nudge play, then turns it back. */
suspend fun AnimatedVisibilityScaleUpdate(scope: CoroutineScope, animationPlaying: MutableState<Boolean>) {
    // Does nothing unless a nudge was started, so a call with the flag already cleared returns at
    // once.
    if (!animationPlaying.value) return
    // Waits 300 ms so the nudge can run its course before the flag turns it back.
    delay(300)
    animationPlaying.value = false
}

/** The next button: nudges its icon and reads on from the next paragraph. */
fun NextButtonClick(scope: CoroutineScope, selected: MutableState<Boolean>, playerViewModel: PlayerViewModel) {
    // The flag is set before the skip is launched, so the icon nudges at once even while the skip
    // suspends.
    selected.value = true
    scope.launch { playerViewModel.document.skipParagraph(1) }
}

/** The rewind button: turns its icon and reads again from some seconds of text before. */
fun RewindClick(scope: CoroutineScope, animationPlaying: MutableState<Boolean>, playerViewModel: PlayerViewModel) {
    // Set before the launch, as for the next button, so the icon turns without waiting on the
    // rewind.
    animationPlaying.value = true
    // A SpeechChunker is built for the document and invoked with this launched coroutine's scope.
    scope.launch { SpeechChunker(playerViewModel.document)(this) }
}

/** The next button's icon, [offsetX] pixels to the right. */
fun NextButtonOffset(offsetX: Float): IntOffset = IntOffset(offsetX.roundToInt(), 0)

/** The slider was moved to [value]: reading goes on from the paragraph there. */
fun ProgressSliderValueChange(
    scope: CoroutineScope,
    animatable: Animatable<Float, AnimationVector1D>,
    userIsDragging: MutableState<Boolean?>,
    playerViewModel: PlayerViewModel,
    value: Float,
) {
    // Set at once and cleared only after seekTo returns, so userIsDragging stays true for the
    // whole seek.
    userIsDragging.value = true
    scope.launch {
        // snapAfterStop comes first, so the animatable is at value before the seek begins.
        snapAfterStop(animatable, value)
        playerViewModel.document.seekTo(value.toDouble())
        userIsDragging.value = false
    }
}

/** Bookmarks the paragraph read now; a headline is added to "now speaking" instead. */
@Composable
fun BookmarkOrAddToArticles(item: ContentItem?, chunk: TextChunker, goBack: (() -> Unit)? = null, viewModel: PlayerViewModel) {
    // With no item no button is shown. A headline gets a different action from any other
    // paragraph.
    if (item == null) return
    if (chunk is HeadlineParagraph) SCIconButton(CommonControls.addToArticles(chunk, viewModel.document, goBack))
    else SCIconButton(CommonControls.toggleBookmark(chunk, viewModel, goBack))
}

/** Opens the note of the paragraph read now; a headline is read at once instead. */
@Composable
fun CommentOrListenNow(item: ContentItem?, chunk: TextChunker, goBack: (() -> Unit)? = null, viewModel: PlayerViewModel) {
    if (item == null) return
    if (chunk is HeadlineParagraph) SCIconButton(CommonControls.listenNow(chunk, viewModel.document, goBack))
    else SCIconButton(CommonControls.showComment(chunk, viewModel, goBack))
}

/** The more sheet's speech row: opens the player's settings. */
@Composable
fun SpeechAction(playerViewModel: PlayerViewModel = hiltViewModel()) {
    SCListItem(
        AbstractControl(
            text = stringResource(R.string.SettingsLower_Text),
            icon = Icons.Outlined.Settings,
            action = { playerViewModel.document.bottomSheet.value = SheetType.Settings },
        )
    )
}

/** The time left to read, at the speed set now, as m:ss. */
@Composable
fun TimeProgress(
    playerViewModel: PlayerViewModel,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = MaterialTheme.typography.bodySmall,
) {
    val chunks by playerViewModel.document.chunks.collectAsStateWithLifecycle()
    val position by playerViewModel.document.readingPosition.collectAsStateWithLifecycle()
    val highSpeed by playerViewModel.document.highSpeed.collectAsStateWithLifecycle()
    // The ratio for the speed in use now, standard or high, read again whenever highSpeed changes.
    val speed = AppPrefs.getSpeedRatio(highSpeed).value
    // About 15 characters a second at the engine's normal rate.
    val characters = chunks.drop(position.para).sumOf { it.text?.length ?: 0 }
    // For example, 4,500 characters at speed 1.5 give 4500 / 22.5 = 200 seconds, shown as 3:20.
    // toInt drops any fraction of a second.
    val seconds = (characters / (15.0 * speed)).toInt()
    Text(
        text = "%d:%02d".format(seconds / 60, seconds % 60),
        modifier = modifier,
        color = MaterialTheme.colorScheme.onSurface,
        textAlign = TextAlign.End,
        maxLines = 1,
        style = textStyle,
    )
}
