/*
 * Implements one function-object class, SettingsCallback, that stands in for many different
 * callbacks, with the branch picked by the integer passed at construction. Depending on that
 * integer, it writes an argument into a SpeechSettings field, returns a key or serializer derived
 * from the argument, adds list items, marks a heading, draws a line, or does nothing. Each branch
 * casts the untyped argument to the type it expects. A caller must therefore pair a source value
 * with an argument of the matching type.
 */
package app.settings.display

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.unit.dp
import app.playback.jobs.SCVoice as SpeechVoice
import app.settings.SpeechSettings
import com.belnovo.brilatec.data.model.Item
import com.belnovo.brilatec.data.model.LanguageDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import ui.settings.speech.AdvancedSpeechSettingsLambdas

/** Shared callback whose body is chosen by [source]. */
class SettingsCallback(
    val source: Int,
) : Function1<Any?, Any?> {
    /**
     * A wrong argument type for the chosen source throws ClassCastException. Sources that match no
     * listed case fall through to else and do nothing.
     */
    override fun invoke(p1: Any?): Any? {
        when (source) {
            0 -> {
                val v = p1
                // The nullable cast lets null through, so a null argument clears the stored value
                // instead of failing.
                SpeechSettings.maxWidth = v as Double?
            }

            1, 2, 4, 5, 20 -> {
                // Semantics blocks that add no properties.
            }

            3 -> {
                SpeechSettings.sliderValue = p1 as Double?
            }

            6 -> {
                // Items are added in order: the attention switch first, then the pause slider.
                val scope = p1 as LazyListScope
                scope.item { AdvancedSpeechSettingsLambdas.attentionSwitchLambda() }
                scope.item { AdvancedSpeechSettingsLambdas.pauseSliderLambda() }
            }

            7 -> {
                val v = p1
                SpeechSettings.toggleState = v as Boolean?
            }

            8 -> {
                val v = p1
                SpeechSettings.sliderPosition = v as Double?
            }

            9 -> {
                val v = p1
                SpeechSettings.checkState = v as Boolean?
            }

            10 -> {
                val v = p1
                SpeechSettings.switchState = v as Boolean?
            }

            11 -> {
                val v = p1
                SpeechSettings.optionState = v as Boolean?
            }

            12, 24, 25, 27, 28 -> {
                // clearAndSetSemantics blocks that set no properties.
            }

            13 -> {
                // Yields the voice identifier, for use where a per-item key or id is needed.
                return (p1 as SpeechVoice).identifier
            }

            14 -> {
                // For example, a descriptor whose code is "en" yields "add-en".
                return ("add-" + (p1 as LanguageDescriptor).code)
            }

            15, 21 -> {
                // Callbacks that ignore their argument.
            }

            16 -> {
                val argSerializers = p1 as List<*>
                // Wraps the first element serializer in a list serializer. An empty list makes
                // first() throw NoSuchElementException.
                return ListSerializer(argSerializers.first() as KSerializer<*>)
            }

            17 -> {
                val v = p1
                // Sources 17, 18 and 19 run identical code, so all three write the same shared
                // slider field.
                SpeechSettings.sharedSliderValue = v as Double?
            }

            18 -> {
                val v = p1
                SpeechSettings.sharedSliderValue = v as Double?
            }

            19 -> {
                val v = p1
                SpeechSettings.sharedSliderValue = v as Double?
            }

            22 -> {
                (p1 as SemanticsPropertyReceiver).heading()
            }

            23 -> {
                return (p1 as Item).uuid
            }

            26 -> {
                // Short vertical gray line centered in the canvas.
                (p1 as DrawScope).run {
                    // Worked example at density 1 on a 100 by 60 px canvas: x is 50, the line runs
                    // from y 22 to y 38 (16 px long, centred), and it is 4 px wide.
                    val strokeWidth = 4.dp.toPx()
                    val xPos = size.width / 2
                    val yStart = size.height / 2 - (16.dp.toPx() / 2)
                    val yEnd = size.height / 2 + (16.dp.toPx() / 2)
                    drawLine(
                        color = Color.Gray,
                        start = Offset(xPos, yStart),
                        end = Offset(xPos, yEnd),
                        strokeWidth = strokeWidth
                    )
                }
            }

            else -> {
                // Semantics block that adds no properties.
            }
        }
        // Reached by every branch that does not return early, so those callbacks yield Unit.
        return Unit
    }
}
