/*
 * Builds the parts of a screen: a centered top app bar whose title is a string-resource message, a
 * text label, and a circular spinner, each also stored as a lambda on the object for use as slot
 * content.
 */
package app.dialogs

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.belnovo.brilatec.R

object UpgradeScreenComposables {
    val upgradingVersionLambda = @Composable { upgradingVersion() }

    val appBarLambda = @Composable { appBar() }

    /**
     * The RowScope receiver matches row-shaped content slots such as a Material button's, though
     * the body ignores it.
     */
    val doneButtonLambda: @Composable (RowScope.() -> Unit) = { doneButton() }

    /**
     * The AnimatedVisibilityScope receiver lets this be used as AnimatedVisibility content; with
     * no progress value passed, the spinner is indeterminate.
     */
    val progressIndicatorLambda: @Composable AnimatedVisibilityScope.() -> Unit = { progressIndicator() }
}

@Composable
fun upgradingVersion() {
    Text(stringResource(R.string.upgrading_new_version))
}

/**
 * The opt-in is needed because CenterAlignedTopAppBar is experimental in Material 3; the title
 * reuses the stored lambda instead of creating a new one.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun appBar() {
    CenterAlignedTopAppBar(
        title = UpgradeScreenComposables.upgradingVersionLambda
    )
}

@Composable
fun doneButton() {
    Text(stringResource(R.string.Done))
}

@Composable
fun progressIndicator() {
    CircularProgressIndicator()
}
