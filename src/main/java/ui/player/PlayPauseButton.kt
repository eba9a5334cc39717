/*
 * Draws the player's round play/pause button and keeps it in step with the view model's playing,
 * loading, sleep-timer and progress flows. The flows are collected as lifecycle-aware state and
 * reduced by rememberPlayState to one content state. That one state drives both the animated
 * container colour and the crossfaded centre content, so the two always change together. A second
 * transition animates playback progress into a ring around the centre. Taps do nothing while
 * loading, cancel the sleep timer while it counts down, and otherwise toggle playback.
 */
package ui.player

import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.LoadingIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.R
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import kotlinx.coroutines.launch
import app.settings.AppPrefs
import app.settings.PreferenceKeys

@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun PlayPauseButton(model: PlayerViewModel) {
    // Scope bound to this composition, so a model call started from a tap is cancelled if the
    // button leaves the screen.
    val coroutineScope_ = rememberCoroutineScope()
    val context = LocalContext.current
    val isPlayingState = model.document.isPlaying.collectAsStateWithLifecycle()
    val isLoadingState = model.document.isLoading.collectAsStateWithLifecycle()
    val secondsLeftSD_State = model.document.playback.secondsLeft.collectAsStateWithLifecycle()
    val shouldShowSecondsLeftState =
        remember(secondsLeftSD_State.value) { derivedStateOf { secondsLeftSD_State.value > 0 } }
    // Recomputed on each recomposition from the three collected values. The order of checks in
    // rememberPlayState decides which state wins when several flags are true at once.
    val currentState =
        rememberPlayState(
            isSleeping = shouldShowSecondsLeftState.value,
            isLoading = isLoadingState.value,
            isPlaying = isPlayingState.value
        )
    // Theme preference: 0 follows the system setting, 1 and 3 are light, anything else is dark
    val isDarkTheme = when (AppPrefs.getIntPreference(PreferenceKeys.theme).value) {
        0 -> isSystemInDarkTheme()
        1, 3 -> false
        else -> true
    }
    // Used only as the container colour while loading, so the loading button stays neutral grey
    // whatever the colour scheme is.
    val buttonColor = if (isDarkTheme) Color.DarkGray else Color.LightGray
    val transition_Progress =
        updateTransition(currentState, label = "PlayPauseTransition")
    // Animates between colours per state: grey while loading, the scheme background while playing,
    // and primary for paused and the sleep countdown.
    val animatedBackgroundColor by
    transition_Progress.animateColor(
        transitionSpec = { MaterialTheme.motionScheme.fastEffectsSpec() },
        label = "PlayPauseColor",
        targetValueByState = { state ->
            when (state) {
                ContentLambda.LOADING -> buttonColor
                ContentLambda.PLAYING -> MaterialTheme.colorScheme.background
                else -> MaterialTheme.colorScheme.primary
            }
        }
    )
    val secondaryBorderColor = MaterialTheme.colorScheme.surfaceVariant
    val primaryColor = MaterialTheme.colorScheme.secondary
    // The transition's target is the collected State object itself, and the float mapping below
    // reads its current value.
    val transition_Offset =
        updateTransition(
            targetState = model.document.playback.progress.collectAsStateWithLifecycle(),
            label = "PlayProgress"
        )
    // Animated progress that scales the ring's sweep. For example, a progress of 0.25 sweeps 90
    // degrees, a quarter ring starting at the top.
    val offsetAngle by
    transition_Offset.animateFloat(
        transitionSpec = {
            if (Common.isAnimationDisabled(context))
                snap()
            else
                MaterialTheme.motionScheme.defaultSpatialSpec()
        },
        label = "offsetX"
    ) { it.value.toFloat() }
    FloatingActionButton(
        onClick = {
            if (!isLoadingState.value) {
                // Tapping during a sleep countdown cancels the timer instead of pausing, so the
                // user must tap again to toggle playback.
                coroutineScope_.launch {
                    if (shouldShowSecondsLeftState.value) model.cancelSleepTimer() else model.togglePlayPause()
                }
            }
        },
        modifier =
        Modifier
            .size(60.dp)
            .offset(y = 68.dp)
            .then(
                Modifier.semantics {
                    // Matches the onClick guard, so accessibility services also report the button
                    // as unusable while loading.
                    if (isLoadingState.value) disabled()
                }
            ),
        shape = CircleShape, // Ensures the button shape is a circle
        containerColor =
        animatedBackgroundColor,
        content = {
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
            ) {
                // Progress ring drawn behind the icon
                Canvas(modifier = Modifier.fillMaxSize()) {
                    // Converted inside the draw scope so the ring stays 4dp thick at any screen
                    // density.
                    val stroke = Stroke(width = 4.dp.toPx())
                    // Full circle in the surface-variant colour, the track that the progress arc
                    // is drawn over.
                    drawArc(
                        color = secondaryBorderColor,
                        startAngle = -90f,
                        sweepAngle = 360f,
                        useCenter = false,
                        style = stroke
                    )
                    // Drawn second so it covers the track. It starts at -90 degrees, which is 12
                    // o'clock, and sweeps clockwise in proportion to the animated progress.
                    drawArc(
                        color = primaryColor,
                        startAngle = -90f,
                        sweepAngle = 360f * offsetAngle,
                        useCenter = false,
                        style = stroke
                    )
                }
                // Keyed on the same state as the container colour, so content and background
                // switch together.
                Crossfade(
                    targetState = currentState,
                    animationSpec = MaterialTheme.motionScheme.fastEffectsSpec(),
                    label = "PlayPauseFade"
                ) { state ->
                    when (state) {
                        ContentLambda.LOADING -> {
                            val waitingText =
                                stringResource(R.string.WaitingIndicator__using_Windows_UI_Xaml_Automation_AutomationProperties_Name)
                            LoadingIndicator(
                                modifier =
                                Modifier.size(32.dp)
                                    .then(
                                        Modifier.semantics {
                                            // Sets the spoken label for the loading indicator,
                                            // which takes no contentDescription parameter of its
                                            // own.
                                            contentDescription = waitingText
                                        }
                                    ),
                                color = MaterialTheme.colorScheme.tertiary
                            )
                        }

                        // The icon shows the action a tap will take: pause while playing.
                        ContentLambda.PLAYING -> {
                            Icon(
                                imageVector = Icons.Rounded.Pause,
                                contentDescription = stringResource(R.string.PauseShortcut_Text),
                                modifier = Modifier.size(32.dp).alpha(alpha = if (isLoadingState.value) 0.5F else 1F),
                                tint = MaterialTheme.colorScheme.onBackground
                            )
                        }

                        // Paused shows a play arrow, tinted onPrimary to contrast with the primary
                        // container colour used in this state.
                        ContentLambda.PAUSED -> {
                            Icon(
                                imageVector = Icons.Rounded.PlayArrow,
                                contentDescription = stringResource(R.string.PlayName_Text),
                                modifier = Modifier.size(32.dp).alpha(alpha = if (isLoadingState.value) 0.5F else 1F),
                                tint = MaterialTheme.colorScheme.onPrimary
                            )
                        }

                        // Shown whenever the countdown is above zero, even over loading or
                        // playing.
                        ContentLambda.SLEEP_TIMER -> {
                            // Keep the countdown at a fixed size regardless of the font scale
                            CompositionLocalProvider(
                                LocalDensity provides
                                        Density(density = LocalDensity.current.density, fontScale = 1f)
                            ) {
                                // Shows the raw seconds with no formatting, so 90 seconds reads as
                                // 90, not 1:30.
                                Text(
                                    text = secondsLeftSD_State.value.toString(),
                                    fontSize = 25.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }
                }
            }
        }
    )
}

/**
 * Picks the content state by fixed priority: sleep timer, then loading, then playing, else paused.
 * For example, a counting timer during loading still shows SLEEP_TIMER. Nothing is remembered
 * between calls.
 */
@Composable
fun rememberPlayState(isSleeping: Boolean, isLoading: Boolean, isPlaying: Boolean)
= when
{
    isSleeping -> ContentLambda.SLEEP_TIMER
    isLoading -> ContentLambda.LOADING
    isPlaying -> ContentLambda.PLAYING
    else -> ContentLambda.PAUSED
}
