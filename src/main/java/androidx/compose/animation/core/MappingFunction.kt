/*
 * Adapts one delegate function into a Function1 whose behaviour is fixed by kind at construction.
 * Kinds 0 and 1 pass the delegate and a typed value to helpers, and any other kind treats the
 * value as a transition scope and returns the delegate's result as a SizeTransform.
 */
package androidx.compose.animation.core

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.SizeTransform
import androidx.compose.runtime.snapshots.SnapshotIdSet
import androidx.compose.runtime.snapshots.SnapshotKt
import app.util.NavHierarchy
import x3.BackStackEntry
import x3.NavDestination
import y3.ComposeDestination
import ke.Function1

public class MappingFunction(@JvmField public val delegate: Function1<Any?, Any?>?, @JvmField public val kind: Int) :
    Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> return SuspendAnimationKt.g(delegate, (value as Long).toLong())
            1 -> return SnapshotKt.b(delegate, (value as SnapshotIdSet))
            else -> {
                value as AnimatedContentTransitionScope<*>
                // The target state must be a BackStackEntry whose destination is a
                // ComposeDestination, otherwise a cast throws.
                val mm = (value.targetState as BackStackEntry).destination as NavDestination
                mm as ComposeDestination
                for (u in NavHierarchy.hierarchyOf( mm)) {
                    u as NavDestination
                }
                // A null delegate makes this branch return null.
                return delegate?.invoke(value) as SizeTransform?
            }
        }
    }
}
