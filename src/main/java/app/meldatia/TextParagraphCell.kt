/*
 * Draws one paragraph of reading text as a pressable cell, with background highlights for a
 * selected range and for an active range placed relative to it. A press feeds the theme indication
 * through a shared interaction source. A long press selects the paragraph in the player view
 * model, vibrates briefly and pulses the cell's scale through a transition driven by one boolean
 * state. When the paragraph is CommentSheetData, a side bar marks it as bookmarked and a small
 * icon appears once it has a comment.
 */
package app.meldatia

import android.content.Context
import android.os.VibrationEffect
import android.os.VibratorManager
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.paragraph.CommentSheetData
import app.paragraph.TextChunker
import ui.helpers.AnimatedVisibilityScale
import ui.helpers.DeviceSizeClass
import ui.helpers.TextRange
import app.util.DefaultFontSize
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.HeightClass
import com.belnovo.brilatec.R
import com.belnovo.brilatec.WidthClass
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * selectedWordIndex and activeHighlight drive the highlight spans, while the other style values go
 * straight into Text and its padding.
 */
@Composable
fun TextParagraphCell(
    language: String,
    paragraph: TextChunker,
    playerViewModel: PlayerViewModel,
    selectedWordIndex: TextRange?,
    activeHighlight: TextRange?,
    fontFamily: FontFamily,
    textLineHeight: Double,
    textLetterSpacing: Double,
    hyphenation: Boolean,
    userBg: Color,
    textColor: Color,
    wordSpacingHighlightColor: Color,
    activeWordHighlightColor: Color,
    textMaxWidth: Double,
    fontSize: Int,
    screenSize: DeviceSizeClass,
) {
    // The press handler emits interactions into this source and the indication modifier draws
    // feedback from them, because detectTapGestures emits none on its own.
    val interactionSource = remember { MutableInteractionSource() }
    // Long-press work runs in this scope because onLongPress is not a suspending callback and the
    // work suspends in delay.
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current

    // This is the only state variable needed for our manual animation
    var isLongPressed by remember { mutableStateOf(false) }
    // Define the animation transition for our long press effect
    val transition = updateTransition(targetState = isLongPressed, label = "TextCellLongPressScale")

    // Define how the scale changes when isLongPressed changes
    val scale by transition.animateFloat(
        transitionSpec = {
            if (Common.isAnimationDisabled(context)) {
                // With animations disabled by Common.isAnimationDisabled, the scale jumps straight
                // between 1.0 and 1.05 instead of animating.
                snap<Float>()
            } else {
                MaterialTheme.motionScheme.defaultSpatialSpec<Float>()
            }
        },
        label = "TextCellLongPressScale",
        targetValueByState = { if (it) 1.05f else 1.0f }
    )

    var pressInteraction by remember { mutableStateOf<PressInteraction.Press?>(null) }

    Box(modifier = Modifier.background(userBg)) {
        // The gesture detector is keyed on paragraph, so it restarts when the cell shows another
        // paragraph and the long press selects that paragraph's index. The 40 dp minimum height
        // keeps short or empty paragraphs large enough to press.
        Box(
            modifier = Modifier
                .heightIn(min = 40.dp)
                .indication(
                    interactionSource = interactionSource, // Set the interaction source
                    indication = LocalIndication.current
                )
                .pointerInput(paragraph) {
                    // onPress suspends in tryAwaitRelease until the finger lifts or the gesture is
                    // cancelled, and Release is emitted in both cases so the indication can end.
                    detectTapGestures(
                        onPress = { offset ->
                            // Emit press and release so the Indication is visible
                            val press = PressInteraction.Press(offset)
                            pressInteraction = press
                            interactionSource.emit(press)
                            tryAwaitRelease()
                            interactionSource.emit(PressInteraction.Release(press))
                            pressInteraction = null
                        },
                        onLongPress = {
                            coroutineScope.launch {
                                // Visual feedback: scale the cell up
                                isLongPressed = true

                                // paragraphIndex is converted to Int for the view model; selection
                                // follows right after the scale target is raised, so the pulse and
                                // the selection start together.
                                playerViewModel.selectCurrentParagraph(paragraph.paragraphIndex.toInt())

                                // Vibrate for haptic feedback
                                val vibratorManager =
                                    context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager
                                // The as? cast yields null when the service is missing or is not a
                                // VibratorManager, and then the hasVibrator check below is false
                                // and no vibration is attempted.
                                val vibrator = vibratorManager?.defaultVibrator
                                if (vibrator?.hasVibrator() == true) { // Check if the device has a vibrator
                                    vibrator.vibrate(
                                        VibrationEffect.createOneShot(
                                            100,
                                            VibrationEffect.DEFAULT_AMPLITUDE
                                        )
                                    )
                                }

                                // Reset visual selection after brief moment
                                delay(50)
                                // Only 50 ms pass before the target drops back to 1.0, so the cell
                                // pulses rather than staying enlarged, while the 100 ms vibration
                                // keeps running on its own.
                                isLongPressed = false
                            }
                        }
                    )
                },
            contentAlignment = Alignment.Center
        ) {
            // Rebuilt on each recomposition from the current text and ranges: plain text and
            // locale first, highlight backgrounds after.
            val annotatedString = buildAnnotatedString {
                val textContainerStyle = SpanStyle(
                    localeList = LocaleList(language)
                )
                // A null text becomes empty, which clamps every end to 0 so each guarded addStyle
                // below is skipped.
                val text = paragraph.text ?: ""
                // A range's `end` holds its length, counted from its `start`
                val start = selectedWordIndex?.start ?: 0
                // The active length counts only when positive; a missing or non-positive length
                // becomes 0, which sends the code to the single-style branch.
                val activeNonZeroEnd =
                    if ((activeHighlight?.end ?: 0) > 0 && activeHighlight != null) activeHighlight.end else 0
                // Example: selected start 10 and length 8 give selectedEnd 18; an active range
                // with start 2 and length 3 then gives activeStart 12 and activeEnd 15.
                val selectedEnd = (selectedWordIndex?.end ?: 0) + start
                // The active range is relative to the start of the selected range
                val activeStart = (activeHighlight?.start ?: 0) + start
                val activeEnd = activeStart + activeNonZeroEnd

                // The text must be appended before any addStyle, since style ranges index into the
                // text already in the builder.
                append(text)
                // Apply this locale configuration to the whole AnnotatedString
                addStyle(textContainerStyle, 0, text.length)

                // Nothing is highlighted unless the selected range has a positive length, so an
                // active range without a selected range is not drawn.
                if ((selectedWordIndex?.end ?: 0) > 0) {
                    // The active range counts as outside when it is empty, starts at or after
                    // selectedEnd, or ends at or before the selected start; then only the selected
                    // background is drawn.
                    if (activeNonZeroEnd == 0 || activeStart >= selectedEnd || activeEnd <= start) {
                        // No overlap between active word and selected; apply single style
                        if ((if (selectedEnd > text.length) text.length else selectedEnd) > start)
                            addStyle(
                                SpanStyle(background = wordSpacingHighlightColor),
                                start, if (selectedEnd > text.length) text.length else selectedEnd
                            )
                    } else {
                        // Active word and selected word overlap; apply overlapping styles
                        // Segment 1: Selected part before the active word
                        if ((if (activeStart > text.length) text.length else activeStart) > start)
                            addStyle(
                                SpanStyle(background = wordSpacingHighlightColor),
                                start, if (activeStart > text.length) text.length else activeStart
                            )
                        // Segment 2: Overlap
                        if ((if (activeEnd > text.length) text.length else activeEnd) > activeStart)
                            addStyle(
                                SpanStyle(background = activeWordHighlightColor),
                                activeStart, if (activeEnd > text.length) text.length else activeEnd
                            )
                        // Segment 3: Overlay of selected word after active word ends
                        if ((if (selectedEnd > text.length) text.length else selectedEnd) > activeEnd)
                            addStyle(
                                SpanStyle(background = wordSpacingHighlightColor),
                                activeEnd, if (selectedEnd > text.length) text.length else selectedEnd
                            )
                    }
                }
            }
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // Caps the text width at textMaxWidth dp, while the fillMaxWidth Box around it
                // centres this column on wider screens.
                Box(
                    modifier = Modifier
                        .widthIn(max = textMaxWidth.toFloat().dp)
                        .then(
                            if (paragraph is CommentSheetData && paragraph.isBookmarked.value) {
                                // Fixing the height to the content's minimum intrinsic height
                                // gives the bookmark bar's fillMaxHeight a bounded height that
                                // matches the text block.
                                Modifier.height(IntrinsicSize.Min)
                            } else Modifier
                        )
                ) {
                    // Paragraphs with word spacing are bold and never auto-hyphenated, and
                    // hyphenation also switches alignment to justified. Vertical padding scales
                    // with font size and line height: with fontSize 18, DefaultFontSize.of
                    // returning 18 and textLineHeight 1.5 it is 18 × 4 / 18 × 1.5 = 6 dp.
                    // Horizontal padding is 20 dp on narrow-width or small-height screens, else 48
                    // dp. The scale changes only drawing, not layout, so neighbouring cells do not
                    // move.
                    Text(
                        text = annotatedString,
                        fontFamily = fontFamily,
                        style = TextStyle(
                            hyphens = if (hyphenation && !paragraph.hasWordSpacing())
                                Hyphens.Auto
                            else
                                Hyphens.None,
                        ),
                        color = textColor,
                        modifier = Modifier
                            .padding(
                                horizontal = if (screenSize.widthClass == WidthClass.NARROW || screenSize.heightClass == HeightClass.SMALL) 20.dp else 48.dp
                            )
                            .padding(
                                vertical = (fontSize.toDouble() * 4 / DefaultFontSize.of(context) * textLineHeight).toFloat().dp
                            )
                            .fillMaxWidth()
                            .scale(scale),
                        fontSize = fontSize.sp,
                        fontWeight = if (paragraph.hasWordSpacing()) FontWeight.Bold else FontWeight.Normal,
                        letterSpacing = textLetterSpacing.em,
                        lineHeight = textLineHeight.em,
                        textAlign = if (hyphenation) TextAlign.Justify else TextAlign.Start
                    )
                    // The smart cast exposes isBookmarked and comment; other paragraph types show
                    // neither marker.
                    if (paragraph is CommentSheetData) {
                        val bookmarkText = stringResource(R.string.Bookmark_Text)
                        AnimatedVisibilityScale(
                            visible = paragraph.isBookmarked.value,
                        ) {
                            // this@Box is the text Box's scope, handed over so the bar can align
                            // to that Box's centre-start edge.
                            bookmarkIndicator(this@Box, bookmarkText)
                        }
                        // Shown only for a non-null, non-empty comment; the elvis binds before the
                        // comparison, so a null comment counts as length 0.
                        AnimatedVisibilityScale(
                            visible = (paragraph.comment.value?.length ?: 0 > 0),
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .size(size = 24.dp)
                                .padding(end = 8.dp, bottom = 8.dp)
                        ) {
                            // Decorative marker, so it carries no content description.
                            Icon(
                                imageVector = Icons.Default.Add,
                                contentDescription = null
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a 4 dp wide, full-height bar in the primary colour at the start edge. It takes a BoxScope
 * because align exists only there, and relies on the bounded intrinsic height set on the
 * bookmarked Box for fillMaxHeight.
 */
@Composable
private fun bookmarkIndicator(scope: BoxScope, description: String) {
    with(scope) {
        Box(
            Modifier
                .align(Alignment.CenterStart)
                .padding(4.dp)
                .width(4.dp)
                .fillMaxHeight()
                .background(
                    color = MaterialTheme.colorScheme.primary,
                    shape = RoundedCornerShape(2.dp)
                )
                .semantics {
                    // The bar carries the bookmark text as its description, so accessibility
                    // services can announce the bookmark although the bar shows no text.
                    contentDescription = description
                }
        )
    }
}
