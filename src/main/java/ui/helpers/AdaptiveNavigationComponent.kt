/*
 * Wraps screen content in a navigation layout chosen by device type: phones get a bottom bar,
 * tablets a side rail and desktops a permanent drawer. Each layout reads the stored selected route
 * from AppPrefs, highlights the item whose title equals it, and sends clicks to the shared onClick
 * along with a coroutine scope and context. Only the bottom bar hides items whose feature flags
 * are off and pins the font scale. Bar and rail pass their Scaffold's inner padding to content,
 * while the drawer applies insets itself and passes zero padding.
 */
package ui.helpers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.PermanentNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.tasks.viewmodel.contentStrings as DefaultRoute
import app.tasks.viewmodel.IconKeys as FirstFeatureRoute
import app.tasks.viewmodel.MainIcon
import app.tasks.viewmodel.NavItem
import app.tasks.viewmodel.SettingsTab as SecondFeatureRoute
import com.belnovo.brilatec.DeviceType

@Composable
fun AdaptiveNavigationComponent(
    navigationItems: List<NavItem>,
    deviceSizeClass: DeviceSizeClass,
    content: @Composable (PaddingValues) -> Unit
) {
	
	// Only the rail branch also receives deviceSizeClass; the other two forward just the items and
	// content.
	when (deviceSizeClass.deviceType) {
		DeviceType.PHONE -> {
			// Bottom navigation bar
			BottomBarScaffold(navigationItems, content)
		}

		DeviceType.TABLET -> {
			// Rail
			NavigationRailScaffold(navigationItems, deviceSizeClass, content)
		}

		DeviceType.DESKTOP -> {
			// Drawer
			DrawerScaffold(navigationItems, content)
		}
	}
	
}

/*
* Bottom app bar
* */
@Composable
fun BottomBarScaffold(navigationItems: List<NavItem>, content: @Composable (PaddingValues) -> Unit) {
	
	// Keeps the current pixel density but fixes fontScale at 1, so bar labels ignore the system
	// font size; it applies only inside the provider below, not to content.
	val customDensity = Density(
		density = androidx.compose.ui.platform.LocalDensity.current.density,
		fontScale = 1.0f // Overrides the system font scale
	)
	
	Scaffold(bottomBar = {
		BottomAppBar {
			val coroutineScope = rememberCoroutineScope()
			val context = LocalContext.current
			
			// Delegated state: when the stored route changes, the bar recomposes and the highlight
			// moves; DefaultRoute.title is used when nothing is stored.
			val currentRoute by AppPrefs.getStringPreference(PreferenceKeys.selectedRoute, DefaultRoute.title, true)
			
			// Both flags default to true, so feature destinations show until a flag is switched
			// off.
			val firstFeatureEnabled by AppPrefs.getBooleanPreference(
				PreferenceKeys.firstFeatureKey,
				true
			)
			val secondFeatureEnabled by AppPrefs.getBooleanPreference(
				PreferenceKeys.secondFeatureKey,
				true
			)
			
			CompositionLocalProvider(LocalDensity provides customDensity) {
				
				navigationItems.forEach { navItem ->
					
					// Destinations of switched-off features are not shown
					if ((navItem.title == FirstFeatureRoute.title && !firstFeatureEnabled) || (navItem.title == SecondFeatureRoute.title && !secondFeatureEnabled)) {
						// Skips only this item, like continue, and the remaining items still
						// render.
						return@forEach
					}
					
					// Selection compares titles rather than NavItem objects, so if the stored
					// route equals the second item's title, only that item is highlighted.
					val selected = navItem.title == currentRoute
					
					// The label is held to one line and cut in the middle when too long.
					NavigationBarItem(
						selected = selected,
						onClick = {
							onClick(navItem, coroutineScope, context)
						},
						icon = {
							MainIcon(navItem)
						},
						label = {
							Text(
								stringResource(navItem.titleRes),
								textAlign = TextAlign.Center,
								overflow = TextOverflow.MiddleEllipsis,
								maxLines = 1,
							)
						}
					)
				}
			}
		}
	}) {
		// This padding includes the bar's height, so content must apply it or its bottom will sit
		// under the bar.
		content(it)
	}
	
}

/*
* Drawer
* */
@Composable
fun DrawerScaffold(navigationItems: List<NavItem>, content: @Composable (PaddingValues) -> Unit) {
	
	// The drawer is always shown, with no open or close state; its 280dp sheet is padded by the
	// safe drawing insets.
	PermanentNavigationDrawer(drawerContent = {
		ModalDrawerSheet(
			modifier = Modifier
				.width(280.dp)
				.windowInsetsPadding(WindowInsets.safeDrawing)
		) {
			val coroutineScope = rememberCoroutineScope()
			val context = LocalContext.current
			
			val currentRoute by AppPrefs.getStringPreference(PreferenceKeys.selectedRoute, DefaultRoute.title, true)
			
			Spacer(modifier = Modifier.height(32.dp))
			
			// Unlike the bottom bar, the drawer applies no feature flag filter, so every item is
			// listed.
			navigationItems.forEach { navItem ->
				val selected = (navItem.title == currentRoute)
				
				// The selected item's label is bold in the primary color; the others are medium
				// weight in onSurfaceVariant.
				NavigationDrawerItem(modifier = Modifier.padding(8.dp), icon = {
					MainIcon(navItem, true)
				}, label = {
					Text(
						text = stringResource(navItem.titleRes), style = MaterialTheme.typography.bodyMedium.copy(
							fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium
						), color = if (selected) {
							MaterialTheme.colorScheme.primary
						} else {
							MaterialTheme.colorScheme.onSurfaceVariant
						}, maxLines = 1
					)
				}, selected = selected, onClick = {
					onClick(navItem, coroutineScope, context)
				}
				)
			}
		}
	}
	) {
		Box(
			modifier = Modifier
				.fillMaxSize()
				.windowInsetsPadding(WindowInsets.safeDrawing)
			, contentAlignment = Alignment.TopStart
		) {
			// The Box already applies the safe drawing insets, so content gets zero padding;
			// passing the insets again would pad twice.
			content(PaddingValues(0.dp))
		}
	}
	
}

/*
* Rail
* */
@Composable
fun NavigationRailScaffold(
	navigationItems: List<NavItem>, deviceSizeClass: DeviceSizeClass, content: @Composable (PaddingValues) -> Unit
) {
	
	// Scope, context and route are read once for the whole rail and shared by every item.
	val coroutineScope = rememberCoroutineScope()
	val context = LocalContext.current
	
	val currentRoute by AppPrefs.getStringPreference(PreferenceKeys.selectedRoute, DefaultRoute.title, true)
	
	Row(
		modifier = Modifier.fillMaxSize(),
		horizontalArrangement = Arrangement.Start,
		verticalAlignment = Alignment.Top
	) {
		NavigationRail(
			modifier = Modifier
				.shadow(3.dp)
				.fillMaxHeight(),
			containerColor = MaterialTheme.colorScheme.surfaceContainerLow,
			contentColor = MaterialTheme.colorScheme.onSurface
		) {
			Spacer(modifier = Modifier.height(40.dp))
			navigationItems.forEach { navItem ->
				
				val selected = (navItem.title == currentRoute)
				
				// Tablets get extra vertical space around each item
				val itemModifier = Modifier
					.padding(vertical = if (deviceSizeClass.deviceType == DeviceType.TABLET) 8.dp else 0.dp)
					.padding(horizontal = 12.dp)
				
				NavigationRailItem(
					selected = selected,
					onClick = {
						onClick(navItem, coroutineScope, context)
					},
					icon = {
						MainIcon(navItem)
					},
					label = {
						Text(
							stringResource(navItem.titleRes),
							textAlign = TextAlign.Center,
							modifier = Modifier.widthIn(max = 160.dp),
							style = MaterialTheme.typography.labelSmall
						)
					},
					modifier = itemModifier
				)
			}
		}
		// weight(1f) gives the Scaffold all the row width left after the rail, and content
		// receives the Scaffold's inner padding.
		Scaffold(modifier = Modifier.weight(1f), content = content)
	}
}
