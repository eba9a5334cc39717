package insets

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.dp

/**
 * The inner padding of a screen's Scaffold, less its bottom inset while the app's bottom bar is
 * shown: the bar already keeps the content clear of the system bar beneath it.
 */
@Composable
fun adjustForBottomBar(paddingValues: PaddingValues, bottomBarVisible: Boolean): PaddingValues {
    // With the bar hidden, the padding is returned unchanged.
    if (!bottomBarVisible) return paddingValues
    // Start and end are resolved for the current direction and rebuilt as start and end, so
    // right-to-left layouts keep their sides.
    val layoutDirection = LocalLayoutDirection.current
    return PaddingValues(
        start = paddingValues.calculateStartPadding(layoutDirection),
        top = paddingValues.calculateTopPadding(),
        end = paddingValues.calculateEndPadding(layoutDirection),
        bottom = 0.dp,
    )
}
