/*
 * Packs a Boolean flag, two captured values and a variant number into a one-argument function used
 * for lazy list placement and navigation setup. The constructor chosen sets the variant from its
 * parameter types. Variant 0 forwards two lists and the flag with the placement scope. Variant 1
 * registers the folder route on a graph builder. Variant 2 attaches a lifecycle observer to a
 * back-stack entry and returns a disposable for it.
 */
package androidx.compose.foundation.lazy

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.layout.Placeable
import effects.EntryObserver
import effects.EntryObserverDisposable
import folders.FolderDestination
import folders.FolderTransition
import navcompose.ComposableDestinations
import navigation.BackStackEntry
import navigation.GraphBuilder
import navigation.NavigationController
import ui.FolderScreenState

// Shared body of several one-argument lambdas; [variant] selects which one runs.
class LazyListLambda : (Any?) -> Any? {

    val variant: Int
    val flag: Boolean
    val first: Any?
    val second: Any?

    constructor(first: List<*>, second: List<*>, flag: Boolean) {
        variant = 0
        this.first = first
        this.second = second
        this.flag = flag
    }

    /**
     * The argument types alone pick the constructor: a List with a BackStackEntry gives variant 2,
     * while two Lists give variant 0.
     */
    constructor(first: List<*>, second: BackStackEntry, flag: Boolean) {
        variant = 2
        this.second = second
        this.flag = flag
        this.first = first
    }

    constructor(flag: Boolean, first: NavigationController, second: FolderScreenState) {
        variant = 1
        this.flag = flag
        this.first = first
        this.second = second
    }

    override fun invoke(p1: Any?): Any? =
        when (variant) {
            0 -> LazyListMeasureKt.b(
                first as List<Nothing>,
                second as List<Nothing>,
                flag,
                p1 as Placeable.PlacementScope
            )
            1 -> {
                val controller = first as NavigationController
                val screenState = second as FolderScreenState
                // The flag goes to all four transitions, which differ only by their index, 0 to 3.
                // The controller and screen state are captured into the composable lambda that
                // renders the route's content.
                ComposableDestinations.composable(
                    p1 as GraphBuilder,
                    "folder/{folderId}",
                    FolderTransition(flag, 0),
                    FolderTransition(flag, 1),
                    FolderTransition(flag, 2),
                    FolderTransition(flag, 3),
                    ComposableLambdaKt.composableLambdaInstance(
                        1021670675,
                        true,
                    ) { scope: Any?, entry: Any?, composer: Any?, changed: Any? ->

                        FolderDestination.content(
                            controller,
                            screenState,
                            scope as AnimatedContentScope,
                            entry as BackStackEntry,
                            composer as Composer,
                            changed as Int
                        )

                    })
                // Registration produces no value, so this branch yields Unit.
                Unit
            }
            else -> {
                val entry = second as BackStackEntry
                val list = first
                val observer = EntryObserver(
                    list as List<*>,
                    entry,
                    flag
                )

                // The observer is added each time invoke runs. The returned disposable receives
                // the same entry and observer.
                entry.lifecycleOwner.lifecycle.addObserver(observer)

                EntryObserverDisposable(entry, observer)
            }
        }

}
