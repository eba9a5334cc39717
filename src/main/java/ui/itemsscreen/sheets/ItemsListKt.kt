/*
 * Collects the container's section, action bar and search text flows, plus four app preferences,
 * as State, and wraps them in an ItemsLazyListContent that becomes the LazyColumn content. The
 * remember call is keyed on the State holders themselves, not their values. Value changes are
 * therefore read inside the rows, and a new content object is built only when the list, container,
 * navController, isEnabled or one of the holders changes.
 */
package ui.itemsscreen.sheets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import com.belnovo.brilatec.data.model.Item
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import androidx.navigation.NavHostController as z_2

/**
 * Lazy list of items shown as swipeable rows.
 *
 * @param items Items to render.
 * @param lazyListState State driving scroll position and animations.
 * @param isEnabled When true, no row shows the plus button.
 * @param navController Navigation controller for row interactions.
 * @param itemsContainer Items view model.
 */
@Composable
fun ItemsList(
    items: List<Item>,
    lazyListState: LazyListState,
    isEnabled: Boolean,
    navController: z_2,
    itemsContainer: ItemsContainer,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so these
    // values stop updating while the screen is in the background.
    val sectionState = itemsContainer.section.collectAsStateWithLifecycle()
    val state = itemsContainer.actionBar.collectAsStateWithLifecycle()
    val searchTextState = itemsContainer.searchText.collectAsStateWithLifecycle()
    // Each preference call yields a State that the rows read. POSITION defaults to 0 and NEW_NAME
    // to true.
    val stringPreferenceState =
        AppPrefs.getStringPreference(PreferenceKeys.CONTINUE_ITEM)
    val intPreferenceState =
        AppPrefs.getIntPreference(PreferenceKeys.POSITION, 0)
    val booleanPreferenceState =
        AppPrefs.getBooleanPreference(
            PreferenceKeys.NEW_NAME,
            true
        )
    val speedRatioState =
        AppPrefs.getSpeedRatio(false)
    // Because the keys are holders rather than values, a new search text or section does not
    // rebuild the content object. The rows pick up the change by reading the holder.
    val content =
        remember(
            items,
            itemsContainer,
            state,
            searchTextState,
            sectionState,
            speedRatioState,
            booleanPreferenceState,
            navController,
            isEnabled,
            stringPreferenceState,
            intPreferenceState
        ) {
            // Arguments follow the constructor order. Here state is the action bar holder and
            // becomes each row's appbarState.
            ItemsLazyListContent(
                items,
                itemsContainer,
                navController,
                isEnabled,
                state,
                searchTextState,
                sectionState,
                speedRatioState,
                booleanPreferenceState,
                stringPreferenceState,
                intPreferenceState
            )
        }
    // Render the lazy column with itemized content.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = lazyListState,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        content = content
    )
}
