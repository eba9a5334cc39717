/*
 * Supplies composable lambdas for Yes, No and exit-discard labels, each delegating to a composable
 * that shows a localized string resource as Text.
 */
package ui.helpers

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.belnovo.brilatec.R

/**
 * Top-level vals are initialized once, so every caller shares the same lambda instance.
 */
val YesLambda: @Composable RowScope.() -> Unit = { yesContent() }

val NoLambda: @Composable RowScope.() -> Unit = { noContent() }

val ExitDiscardLambda: @Composable () -> Unit = { exitDiscardContent() }

@Composable
fun exitDiscardContent() {
    Text(stringResource(R.string.ExitDiscard))
}

@Composable
fun RowScope.yesContent() {
    Text(stringResource(R.string.Yes))
}

@Composable
fun RowScope.noContent() {
    Text(stringResource(R.string.No))
}
