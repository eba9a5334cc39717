/*
 * Shows a fixed set of site categories and, for a chosen category, a list of its items loaded
 * through PopularSitesViewModel, with a layout that depends on screen width. PopularSitesSelector
 * builds the category list. On narrow screens it hands the list to a NavHost with a "sidebar" list
 * route and a "detail/{contentId}" route. On other widths it uses a permanent drawer, where a
 * remembered title beside the drawer picks the detail screen to show. Both layouts find a category
 * by comparing NavItem.title strings, so those titles act as keys and must match the route
 * arguments and the "news" default.
 */
package app.dialogs

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AirplanemodeActive
import androidx.compose.material.icons.outlined.Business
import androidx.compose.material.icons.outlined.Camera
import androidx.compose.material.icons.outlined.Computer
import androidx.compose.material.icons.outlined.Headset
import androidx.compose.material.icons.outlined.MonitorHeart
import androidx.compose.material.icons.outlined.Newspaper
import androidx.compose.material.icons.outlined.Science
import androidx.compose.material.icons.outlined.SportsBasketball
import androidx.compose.material.icons.outlined.Waves
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.PermanentNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.tasks.viewmodel.MainIcon
import app.tasks.viewmodel.NavItem
import app.tasks.viewmodel.ViewModelTask
import ui.helpers.BackButton
import ui.helpers.CloseButton
import ui.helpers.SmartAppBar
import app.dialogs.PopularSitesComposables.closeButtonLambda
import app.dialogs.PopularSitesComposables.headlinesContentLambda
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.R
import com.belnovo.brilatec.WidthClass
import com.belnovo.brilatec.viewmodels.items.PopularSitesViewModel

/**
 * navController is null when the screen is embedded in the drawer, which hides the back button.
 * When the model is left as the default, hiltViewModel() resolves it from the current
 * ViewModelStoreOwner, so each NavHost back stack entry gets its own instance.
 */
@Composable
fun PopularDetailsScreen(
    navController: NavController?,
    navigationItem: NavItem,
    model: PopularSitesViewModel = hiltViewModel()
) {
    // The same scroll behavior goes to the app bar and to the list's nested scroll connection.
    // Scrolling the list up collapses the bar fully before the list itself moves, and the bar
    // expands again only once the list is back at its top.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()

    Scaffold(
        topBar = { detailsAppBarContent(scrollBehavior, navigationItem, navController) },
        content = { paddingValues ->
            detailsBodyContent(model, navigationItem, scrollBehavior, paddingValues)
        }
    )
}

@Composable
private fun detailsAppBarContent(
    scrollBehavior: TopAppBarScrollBehavior,
    navigationItem: NavItem,
    navController: NavController?
) {
    SmartAppBar(
        title = { detailsTitleContent(navigationItem) },
        navigationIcon = { detailsBackButtonContent(navController) },
        scrollBehavior = scrollBehavior
    )
}

@Composable
private fun detailsTitleContent(navigationItem: NavItem) {
    Text(
        stringResource(navigationItem.titleRes)
    )
}

@Composable
private fun detailsBackButtonContent(navController: NavController?) {
    // Without a controller there is nowhere to pop back to, so the navigation icon slot stays
    // empty.
    if (navController != null) {
        BackButton(navController)
    }
}

@Composable
private fun detailsBodyContent(
    model: PopularSitesViewModel,
    navigationItem: NavItem,
    scrollBehavior: TopAppBarScrollBehavior,
    paddingValues: PaddingValues
) {
    // Starting from an empty list lets the first frame render with no items before the flow emits,
    // instead of waiting on it.
    val items = model.itemsFlow.collectAsStateWithLifecycle(initialValue = emptyList())

    // Keyed on navigationItem, the effect restarts when the drawer switches category, which
    // cancels the running load and starts one for the new item. The task is built first and then
    // run by the trailing call.
    LaunchedEffect(navigationItem) {
        ViewModelTask.LoadNavItemFeeds(model, navigationItem)()
    }

    // Scaffold padding is applied before the nested scroll so the list starts below the app bar.
    // Items are spaced 8dp apart.
    LazyColumn(
        modifier = Modifier
            .padding(paddingValues)
            .nestedScroll(scrollBehavior.nestedScrollConnection),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Each feed item is drawn by the PopularSites overload that takes the model.
        items(items.value) { item ->
            PopularSites(item, model)
        }
    }
}

@Composable
fun PopularMasterScreen(
    routes: List<NavItem>,
    navController: NavController?
) {
    // This scroll behavior belongs to the master screen alone, so collapsing here does not carry
    // over to a detail screen.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()

    Scaffold(
        topBar = { masterAppBarContent(scrollBehavior) },
        content = { paddingValues ->
            masterBodyContent(scrollBehavior, routes, navController, paddingValues)
        }
    )
}

@Composable
private fun masterAppBarContent(
    scrollBehavior: TopAppBarScrollBehavior
) {
    // Title and close icon come from prebuilt lambdas rather than inline content, so each call
    // passes the same instances.
    SmartAppBar(
        title = headlinesContentLambda,
        navigationIcon = closeButtonLambda,
        scrollBehavior = scrollBehavior
    )
}

@Composable
private fun masterBodyContent(
    scrollBehavior: TopAppBarScrollBehavior,
    routes: List<NavItem>,
    navController: NavController?,
    paddingValues: PaddingValues
) {
    LazyColumn(
        modifier = Modifier
            .padding(paddingValues)
            .nestedScroll(scrollBehavior.nestedScrollConnection)
    ) {
        // Each category row is drawn by the PopularSites overload that takes the NavController.
        items(routes) { route ->
            PopularSites(route, navController)
        }
    }
}

@Composable
fun PopularSitesDrawer(
    routes: List<NavItem>,
    screenWidth: WidthClass
) {
    // Held with remember only, so the selection survives recomposition but resets to "news" if the
    // composable leaves composition. The initial value must equal one route's title, or
    // drawerDetailContent throws on first composition.
    val selectedTitle = remember { mutableStateOf("news") }

    PermanentNavigationDrawer(
        drawerContent = { drawerContent(screenWidth, routes, selectedTitle) },
        content = { drawerDetailContent(routes, selectedTitle) }
    )
}

@Composable
private fun drawerContent(
    screenWidth: WidthClass,
    routes: List<NavItem>,
    selectedTitle: MutableState<String>
) {
    // Below WIDE width the sheet is capped at 280dp so the detail pane keeps most of the screen.
    // At WIDE the sheet keeps its own default width.
    ModalDrawerSheet(
        modifier = Modifier.then(
            if (screenWidth != WidthClass.WIDE) {
                Modifier.widthIn(max = 280.dp)
            } else {
                Modifier
            }
        ),
        content = { drawerSheetContent(routes, selectedTitle, this) }
    )
}

@Composable
private fun drawerSheetContent(
    routes: List<NavItem>,
    selectedTitle: MutableState<String>,
    scope: ColumnScope
) {
    CloseButton()
    Spacer(Modifier.height(32.dp))

    // Clicking writes the route's title into the shared state. For example, clicking Science sets
    // "science", which recomposes drawerDetailContent with the Science item, which in turn
    // restarts the detail screen's load effect.
    routes.forEach { routeParams ->
        val selected = routeParams.title == selectedTitle.value

        NavigationDrawerItem(
            label = { drawerItemLabel(routeParams) },
            selected = selected,
            onClick = { selectedTitle.value = routeParams.title },
            icon = { drawerItemIcon(routeParams) }
        )
    }
}

@Composable
private fun drawerItemLabel(routeParams: NavItem) {
    Text(
        text = stringResource(routeParams.titleRes),
        maxLines = 2
    )
}

@Composable
private fun drawerItemIcon(routeParams: NavItem) {
    MainIcon(routeParams)
}

@Composable
private fun drawerDetailContent(
    routes: List<NavItem>,
    selectedTitle: MutableState<String>
) {
    // first throws NoSuchElementException when no route has the selected title, so selectedTitle
    // may only ever hold titles from routes.
    val routeParams = routes.first { it.title == selectedTitle.value }
    PopularDetailsScreen(null, routeParams)
}

@Composable
fun PopularSitesNavigation(routes: List<NavItem>) {
    val navController = rememberNavController()
    // Read once per composition from the context. The flag then decides every transition in the
    // graph below.
    val noAnim = Common.isAnimationDisabled(LocalContext.current)

    // The list route is the start destination, so the back stack always has the category list
    // under any detail entry.
    NavHost(
        navController = navController,
        startDestination = "sidebar",
        builder = { navigationGraph(routes, noAnim, navController) }
    )
}

private fun NavGraphBuilder.navigationGraph(
    routes: List<NavItem>,
    noAnim: Boolean,
    navController: NavHostController
) {
    composable(
        "sidebar",
        enterTransition = { sidebarEnterTransition(noAnim) },
        exitTransition = { sidebarExitTransition(noAnim) },
        content = {
            navigationMasterContent(routes, navController, this, it)
        }
    )
    // contentId carries a category title. navigationDetailContent uses it to look up the matching
    // NavItem.
    composable(
        "detail/{contentId}",
        enterTransition = { detailEnterTransition(noAnim) },
        exitTransition = { detailExitTransition(noAnim) },
        content = {
            navigationDetailContent(routes, navController, this, it)
        }
    )
}

/**
 * Returning null makes the NavHost fall back to its own default enter transition, while None
 * switches animation off entirely.
 */
private fun AnimatedContentTransitionScope<NavBackStackEntry>.sidebarEnterTransition(
    noAnim: Boolean
): EnterTransition? =
    if (noAnim) {
        EnterTransition.None
    } else {
        null
    }

private fun AnimatedContentTransitionScope<NavBackStackEntry>.sidebarExitTransition(
    noAnim: Boolean
): ExitTransition? =
    if (noAnim) {
        ExitTransition.None
    } else {
        null
    }

/**
 * Detail slides in from the start edge over 700 ms. Because no pop transitions are given, popping
 * back reuses the exit transition, so the detail slides out toward the end edge.
 */
private fun AnimatedContentTransitionScope<NavBackStackEntry>.detailEnterTransition(
    noAnim: Boolean
): EnterTransition? =
    if (noAnim) {
        EnterTransition.None
    } else {
        slideIntoContainer(
            AnimatedContentTransitionScope.SlideDirection.Start,
            tween(700)
        )
    }

private fun AnimatedContentTransitionScope<NavBackStackEntry>.detailExitTransition(
    noAnim: Boolean
): ExitTransition? =
    if (noAnim) {
        ExitTransition.None
    } else {
        slideOutOfContainer(
            AnimatedContentTransitionScope.SlideDirection.End,
            tween(700)
        )
    }

@Composable
private fun navigationMasterContent(
    routes: List<NavItem>,
    navController: NavHostController,
    content: AnimatedContentScope,
    it: NavBackStackEntry
) {
    PopularMasterScreen(routes, navController)
}

@Composable
private fun navigationDetailContent(
    routes: List<NavItem>,
    navController: NavHostController,
    content: AnimatedContentScope,
    it: NavBackStackEntry
) {
    // An absent argument falls back to "news". For example, "detail/science" yields "science" and
    // the Science item, while an id that matches no title makes first throw.
    val contentId = it.arguments?.getString("contentId") ?: "news"
    val routeParams = routes.first { params -> params.title == contentId }
    PopularDetailsScreen(navController, routeParams)
}

@Composable
fun PopularSitesSelector() {
    // The first argument of each NavItem is the key used for drawer selection and detail routing,
    // so titles must be unique and "news" must be present for both defaults.
    val routes = listOf(
        NavItem("news", R.string.News, Icons.Outlined.Newspaper),
        NavItem("technology", R.string.Technology, Icons.Outlined.Computer),
        NavItem("science", R.string.Science, Icons.Outlined.Science),
        NavItem("business", R.string.Business, Icons.Outlined.Business),
        NavItem("inspirational", R.string.inspirational, Icons.Outlined.Waves),
        NavItem("entertainment", R.string.Enterntainment, Icons.Outlined.Headset),
        NavItem("health", R.string.Health, Icons.Outlined.MonitorHeart),
        NavItem("travel", R.string.Travel, Icons.Outlined.AirplanemodeActive),
        NavItem("sports", R.string.Sports, Icons.Outlined.SportsBasketball),
        NavItem("fashion", R.string.Fashion, Icons.Outlined.Camera),
    )

    // Only NARROW switches to stacked navigation. Any other width class, WIDE included, is passed
    // on to the drawer to decide the sheet width.
    val windowSize = Common.categorizeDeviceSize().widthClass

    // Narrow screens navigate between list and detail; wider ones keep a permanent drawer.
    if (windowSize == WidthClass.NARROW) {
        PopularSitesNavigation(routes)
    } else {
        PopularSitesDrawer(routes, windowSize)
    }
}
