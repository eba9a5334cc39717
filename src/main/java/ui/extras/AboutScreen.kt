/*
 * Shows the app's name and its installed version under a collapsing top bar with a back button.
 * The version comes from the package manager and is read once per context, the name from string
 * resources. The scroll behaviour is shared between the bar and the scaffold's nested scroll
 * modifier, which is how the bar learns of scrolling.
 */
package ui.extras

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.belnovo.brilatec.R
import ui.helpers.BackButton
import ui.helpers.SmartAppBar

/** The about screen of the extras tab: the app's name and installed version. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AboutScreen(navController: NavController) {
    val context = LocalContext.current
    // With exit-until-collapsed, the bar shrinks as content scrolls up and expands again only when
    // scrolling returns to the top.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    // Remembered per context, so the package lookup runs once rather than on every recomposition.
    val version = remember(context) {
        // Flags of 0 ask for no extra package data; a null versionName shows as empty text.
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    }
    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            SmartAppBar(
                title = { Text(stringResource(R.string.About_Text)) },
                navigationIcon = { BackButton(navController) },
                scrollBehavior = scrollBehavior,
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier.fillMaxSize().padding(paddingValues).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineSmall)
            Text(version, style = MaterialTheme.typography.bodyLarge)
        }
    }
}
