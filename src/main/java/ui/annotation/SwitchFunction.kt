/*
 * A one-argument function object that picks its behaviour from caseIndex, which is fixed when the
 * object is built. Each case casts the argument to the type it expects, then returns a property, a
 * derived value, or Unit after a side effect. If the argument has the wrong type for the case, the
 * cast throws ClassCastException. Cases 12 to 19 alternate between 700 ms fade-in and fade-out
 * transitions, and any index outside 0 to 19 falls to the last branch.
 */
package ui.annotation

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavOptionsBuilder
import app.document.SearchResult
import app.paragraph.CommentSheetData
import app.paragraph.TextChunker
import app.settings.SpeechSettings

/**
 * Single-argument function whose behaviour is selected by [caseIndex].
 */
class SwitchFunction(
    val caseIndex: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // caseIndex is a val, so every call on a given instance runs the same branch.
        return when (caseIndex) {
            0 -> {
                val it = p1 as SearchResult
                it.id
            }

            1 -> {
                val it = p1 as CommentSheetData
                it.text
            }

            // The argument is only type-checked; nothing is set on the semantics receiver.
            2 -> {
                val it = p1 as SemanticsPropertyReceiver
                Unit
            }

            // The cast to Int? accepts null, so this case can also store null in
            // SpeechSettings.voiceIndex.
            3 -> {
                val it = p1 as Int?
                SpeechSettings.voiceIndex = it
                Unit
            }

            // Returns the wrapped base context one level down, or null when the argument is not a
            // ContextWrapper.
            4 -> {
                val it = p1 as Context
                (it as? ContextWrapper)?.baseContext
            }

            // Returns the context as an Activity, or null when it is not one.
            5 -> {
                val it = p1 as Context
                it as? Activity
            }

            6 -> {
                val it = p1 as NavDestination
                // A graph resolves to its start destination; any other destination ends the chain.
                (it as? NavGraph)?.let { graph -> graph.findNode(graph.startDestinationId) }
            }

            7 -> {
                val it = p1 as NavOptionsBuilder
                it.launchSingleTop = true
                Unit
            }

            // The integer is only type-checked; the result is always -100 whatever its value.
            8 -> {
                p1 as Int
                -100
            }

            9 -> {
                val it = p1 as TextChunker
                it.text
            }

            // Only leading and trailing whitespace is removed, so "  a b " becomes "a b".
            10 -> {
                val it = p1 as String
                it.trim().toString()
            }

            // For example, "key=1" gives true, while "abc" and "" give false.
            11 -> {
                val it = p1 as String
                it.isNotEmpty() && it.contains('=')
            }

            // Each transition case builds a new spec that lasts 700 ms, and the scope argument is
            // only type-checked.
            12 -> {
                val it = p1 as AnimatedContentTransitionScope<*>
                fadeIn(
                    animationSpec = tween(700)
                )
            }

            13 -> {
                val it = p1 as AnimatedContentTransitionScope<*>
                fadeOut(
                    animationSpec = tween(700)
                )
            }

            14 -> {
                val it = p1 as AnimatedContentTransitionScope<*>
                fadeIn(
                    animationSpec = tween(700)
                )
            }

            15 -> {
                val it = p1 as AnimatedContentTransitionScope<*>
                fadeOut(
                    animationSpec = tween(700)
                )
            }

            16 -> {
                val it = p1 as AnimatedContentTransitionScope<*>
                fadeIn(
                    animationSpec = tween(700)
                )
            }

            17 -> {
                val it = p1 as AnimatedContentTransitionScope<*>
                fadeOut(
                    animationSpec = tween(700)
                )
            }

            18 -> {
                val it = p1 as AnimatedContentTransitionScope<*>
                fadeIn(
                    animationSpec = tween(700)
                )
            }

            19 -> {
                val it = p1 as AnimatedContentTransitionScope<*>
                fadeOut(
                    animationSpec = tween(700)
                )
            }

            else -> {
                // Reached by any index outside 0 to 19, such as -1 or 20.
                val it = p1 as CommentSheetData
                it.uuid
            }
        }
    }
}
