/*
 * Picks one of three Material 3 top app bars: a medium or center-aligned bar on narrow,
 * regular-height screens that are not ChromeOS, otherwise a plain TopAppBar. The size class comes
 * from deviceSizeClass when the caller passes one, else from Common.categorizeDeviceSize(), and
 * the same title, actions and navigation slot go to whichever bar is chosen.
 */
package ui.helpers

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MediumTopAppBar
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.HeightClass
import com.belnovo.brilatec.WidthClass

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SmartAppBar(
    title: @Composable () -> Unit,
    navigationIcon: @Composable () -> Unit = {},
    leading: (@Composable () -> Unit)? = null,
    actions: @Composable (RowScope.() -> Unit) = {},
    scrollBehavior: TopAppBarScrollBehavior? = null,
    centered: Boolean = false,
    offsetContent: Boolean = false,
    offsetY: Dp = 0.dp,
    deviceSizeClass: DeviceSizeClass? = null
) {
    // Despite its name, isTablet holds the size class itself; passing deviceSizeClass lets a
    // caller skip the lookup.
    val isTablet =deviceSizeClass ?: Common.categorizeDeviceSize()
    val context = LocalContext.current
    // All four conditions must hold; setting offsetContent alone forces the plain bar, so offsetY
    // never reaches the medium or centered branches.
    val showMedium = !Common.isChromeOs(context) && !offsetContent && isTablet.widthClass == WidthClass.NARROW && isTablet.heightClass== HeightClass.REGULAR


    if (showMedium) {

           // The centered bar gets no scrollBehavior, so a caller's scroll behavior only reaches
           // MediumTopAppBar and TopAppBar.
           if (centered) {
            CenterAlignedTopAppBar(
                title = title,
                navigationIcon = leading ?: navigationIcon,
                actions = actions
            )

        } else {
            MediumTopAppBar(
                title = title,
                navigationIcon = leading ?: navigationIcon,
                actions = actions,
                scrollBehavior = scrollBehavior
            )

        }
    } else {
        // leading, when given, takes the place of navigationIcon; offsetY is applied only when
        // offsetContent is set.
        TopAppBar(
            title = title,
            actions = actions,
            navigationIcon = leading ?: navigationIcon,
            scrollBehavior = scrollBehavior,
            modifier = if (offsetContent) Modifier.offset(y = offsetY) else Modifier
        )
    }

}
