/*
 * Builds a settings screen from a Scaffold whose top bar is a collapsing SmartAppBar with a back
 * button and whose body is a LazyColumn holding a single Night reading list item. Both the bar and
 * the list are shifted down by yOffset. The list's nested scroll goes either to the platform
 * interop connection or to the bar's scroll behavior, so the bar collapses with list scrolling
 * only when useNestedScrollInterop is false. The same flag is passed to the bar as offsetContent.
 */
package ui.settings.speech

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.belnovo.brilatec.R
import app.cytaren.signin.NightReadingClick
import insets.adjustForBottomBar
import app.settings.forms.ListItem
import ui.helpers.BackButton
import ui.helpers.SmartAppBar

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MoreSpeechSettingsView(
    navController: NavController,
    showBottomBar: Boolean = true,
    useNestedScrollInterop: Boolean = false,
    yOffset: Dp = 0.dp
) {
    // With this behavior the bar collapses as the list scrolls up and expands again only once the
    // list is scrolled back to its top.
    val topBarScrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    // innerPadding leaves room for the top bar. adjustForBottomBar receives it together with
    // showBottomBar before the result pads the list.
    Scaffold(
        topBar = appBarContent(topBarScrollBehavior, useNestedScrollInterop, yOffset,navController),
        content = { innerPadding ->
            val adjustedPadding = adjustForBottomBar(innerPadding, showBottomBar)
            val nestedScrollConnection =  if (useNestedScrollInterop) rememberNestedScrollInteropConnection() else topBarScrollBehavior.nestedScrollConnection
            val modifier = Modifier
                .fillMaxSize()
                .offset(y = yOffset)
                .nestedScroll(nestedScrollConnection)
                .padding(adjustedPadding)
            LazyColumn(
                modifier = modifier,
                contentPadding = PaddingValues(horizontal = 0.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                content = {
                    item {
                        nightReadingItem(navController)
                    }
                }
            )
        }
    )
}
/**
 * Wraps the bar in a composable lambda so it can be handed to the Scaffold's topBar slot. All four
 * arguments are captured when appBarContent is called.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun appBarContent(
    topBarScrollBehavior: TopAppBarScrollBehavior,
    useNestedScrollInterop: Boolean,
    yOffset: Dp,
    navController: NavController,
): @Composable () -> Unit =
    @Composable {
        SmartAppBar(
            title = MoreSpeechSettingsComposables.moreContentText,
            navigationIcon = { appBarNavigationIcon(navController) },
            scrollBehavior = topBarScrollBehavior,
            offsetContent = useNestedScrollInterop,
            offsetY = yOffset
        )
    }


@Composable
fun appBarNavigationIcon(
    navController: NavController,
) {
    BackButton(navController)
}

@Composable
fun LazyItemScope.nightReadingItem(
    navController: NavController,
) {

    // The string is resolved during composition, so the title follows the resources of the current
    // configuration.
    val headline = stringResource(R.string.nightreading)
    // The item is always enabled and shows a chevron. Its click is a NightReadingClick built on
    // the same navController.
    ListItem(
        title = headline,
        showChevron = true,
        enabled = true,
        onClick = NightReadingClick(navController)
    )
}
