package app.dialogs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import app.tasks.viewmodel.MainIcon
import app.tasks.viewmodel.NavItem
import com.belnovo.brilatec.data.model.FeedItem
import com.belnovo.brilatec.viewmodels.items.PopularSitesViewModel

/** A row of a category's sources: the source and whether it is among the headlines. */
@Composable
fun LazyItemScope.PopularSites(item: Pair<FeedItem, Boolean>, model: PopularSitesViewModel) {
    // Reuses the list's row builder with a one-element list and draws its only row at index 0.
    PopularSiteItem(listOf(item), model).invoke(this, 0)
}

/** A row of the category list: opens the category's sources ("detail/<title>"). */
@Composable
fun PopularSites(route: NavItem, navController: NavController?) {
    // With a null navController, the row shows but goes nowhere when tapped. The route uses
    // route.title, not the localized titleRes.
    ListItem(
        headlineContent = { Text(stringResource(route.titleRes)) },
        leadingContent = { MainIcon(route) },
        modifier = Modifier.clickable { navController?.navigate("detail/${route.title}") },
    )
}
