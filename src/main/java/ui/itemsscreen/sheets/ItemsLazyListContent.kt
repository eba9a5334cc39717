/*
 * Fills a LazyColumn with one swipeable row per item, followed by one trailing fixed item. The
 * object is the LazyListScope content lambda, built from the list, the container and several
 * Compose State holders. Row content reads each holder's value, so rows follow new values on
 * recomposition without this object being rebuilt. Keys come from ItemsRowKeyProvider and content
 * types from ItemsRowTypeProvider, which lets the list keep row identity across changes and reuse
 * compositions of the same type.
 */
package ui.itemsscreen.sheets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnovo.brilatec.AppBarState
import com.belnovo.brilatec.Section
import com.belnovo.brilatec.data.model.Item
import ui.itemsscreen.ItemRowSwiper
import ui.itemsscreen.ItemsRowKeyProvider
import ui.itemsscreen.ItemsRowTypeProvider
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import androidx.navigation.NavHostController as z_2

internal class ItemsLazyListContent(
    private val items: List<Item>,
    private val container: ItemsContainer,
    private val navController: z_2,
    private val isEnabled: Boolean,
    private val actionBarState: State<AppBarState>,
    private val searchTextState: State<String>,
    private val sectionState: State<Section?>,
    private val speedRatioState: State<Double>,
    private val booleanPreferenceState: State<Boolean>,
    private val stringPreferenceState: State<String>,
    private val intPreferenceState: State<Int>
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        val keyProvider: ItemsRowKeyProvider
        val typeProvider: ItemsRowTypeProvider
        // The providers are created anew on each invoke, and the key provider is built from the
        // container.
        keyProvider = ItemsRowKeyProvider(container)
        typeProvider = ItemsRowTypeProvider(1)
        // LazyColumn rejects duplicate keys, so the keys from keyProvider must be unique across
        // rows and must differ from the trailing "empty" key. animateItem uses these keys to
        // animate insertions, removals and moves.
        scope.items(
            items.size,
            key = { index -> keyProvider.invoke(items.get(index)) },
            contentType = { index -> typeProvider.invoke(items.get(index)) },
            itemContent = { index ->
                Box(
                    modifier = Modifier
                        .animateItem()
                        .sizeIn(minWidth = 0.dp, minHeight = 0.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // enabled is false when isEnabled is true or the row's uuid is "cytaren". For
                    // example, isEnabled false with any other uuid gives true. continuePlayID and
                    // index come from the CONTINUE_ITEM and POSITION preferences and are the same
                    // for every row.
                    ItemRowSwiper(
                        item = items.get(index),
                        itemsContainer = container,
                        sectionContainer = container.sectionContainer,
                        appbarState = actionBarState.value,
                        searchText = searchTextState.value,
                        section = sectionState.value,
                        value = speedRatioState.value,
                        showFavorite = booleanPreferenceState.value,
                        navController = navController,
                        enabled = !(isEnabled || items.get(index).uuid == "cytaren"),
                        continuePlayID = stringPreferenceState.value,
                        index = intPreferenceState.value
                    )
                }
            }
        )
        // Added after all rows, even when items is empty, with the fixed key "empty" and no
        // content type.
        scope.item(contentType = null, key = "empty", content = AppBarLambda.content)
    }
}
