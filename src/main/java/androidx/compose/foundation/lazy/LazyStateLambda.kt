package androidx.compose.foundation.lazy

import androidx.compose.runtime.State
import navigation.BackStackEntry

// Shared body of several state-reading lambdas; [variant] selects which one runs.
class LazyStateLambda(val state: State<*>, val variant: Int) : () -> Any? {

    override fun invoke(): Any? =
        when (variant) {
            // Any variant other than 0 or 1 reads the state as a back-stack list.
            0 -> LazyListItemProviderKt.a(state)
            // True only for whole values from 1 to 60 inclusive; zero and negatives give false,
            // and fractional values are truncated before the check.
            1 -> (state.value as Number).toInt() > 0 && (state.value as Number).toInt() <= 60
            else -> (state.value as List<BackStackEntry>).filter { it.destination.navigatorName == "composable" }
        }

}
