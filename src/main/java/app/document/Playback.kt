package app.document

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.flow.MutableStateFlow
import ui.helpers.TextRange

/** What the player shows of the reading: the sentence, the progress and the sleep timer. */
class Playback(
    /** Seconds until the sleep timer pauses reading; 0 while none runs. */
    val secondsLeft: MutableStateFlow<Int>,
) {
    /** The sentence read now, or null before the text is read in. */
    val currentSentence = MutableStateFlow<String?>(null)

    /** How far reading is through the text, from 0 to 1. */
    val progress = MutableStateFlow(0.0)
}

/** The highlights of the player's text. */
class TextState {
    /** The current sentence's range in its paragraph. */
    val selText = MutableStateFlow<TextRange?>(null)

    /** The word spoken now, as a range in the current sentence. */
    val displayedText = MutableStateFlow<TextRange?>(null)
}

/** Moves the player's slider to the progress the document reports. */
suspend fun SliderSyncEffect(animatable: Animatable<Float, AnimationVector1D>, target: Double) {
    // The progress is a Double but the slider animates a Float, so it is narrowed here; animateTo
    // suspends until the slider gets there, and a newer target cancels the run still going.
    animatable.animateTo(target.toFloat())
}
