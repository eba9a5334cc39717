/*
 * Wraps one ItemRow in a swipe-to-dismiss box with two actions whose icon, colors and label depend
 * on whether the row is in the recycle section. The start-to-end control restores or favorites,
 * and the end-to-start control deletes or erases; both action objects are remembered so
 * recomposition reuses them unless their keys change.
 */
package ui.itemsscreen

import androidx.compose.foundation.lazy.g_2
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Undo
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.coroutines.ItemsViewState
import com.belnovo.brilatec.AppBarState
import com.belnovo.brilatec.R
import com.belnovo.brilatec.Section
import com.belnovo.brilatec.data.model.FolderItem
import com.belnovo.brilatec.data.model.Item
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import ui.helpers.SCSwipeToDismissBox
import app.ui.controls.AbstractControl
import app.ui.controls.ItemActions
import app.ui.controls.SwipeSpecific
import androidx.navigation.NavHostController as z_2

/**
 * Most parameters pass straight to ItemRow; section picks the recycle or normal controls, and
 * enabled is handed to the swipe box.
 */
@Composable
fun ItemRowSwiper(item: Item, itemsContainer: ItemsContainer, sectionContainer: ItemsViewState, appbarState: AppBarState, searchText: String, section: Section?, value: Double, showFavorite: Boolean, navController: z_2, enabled: Boolean, continuePlayID: String, index: Int) {
    val coroutineScope = rememberCoroutineScope()
    // A null section counts as not being in the recycle section, so it gets the favorite and
    // delete controls.
    val isInRecycle = section == Section.RECYCLE

    val swipeLabelIcon = if (isInRecycle) Icons.AutoMirrored.Filled.Undo else Icons.Outlined.Star
    val swipeLabelSpecific = SwipeSpecific(isInRecycle)
    val swipeLabelBackground = if (isInRecycle) Color.Blue else Color.Yellow
    val swipeLabelForeground = if (isInRecycle) Color.White else Color.Black
    val swipeLabelLabel = if (isInRecycle) stringResource(R.string.Undo_Label) else stringResource(R.string.Favorite_Label)
    // Keyed on section, container, item and coroutine scope, so a new ItemActions is built only
    // when one of them changes.
    val swipeLabelAction = remember(section, itemsContainer, item, coroutineScope) { ItemActions(section,itemsContainer,item,coroutineScope,2) }
    val swipeLabel = AbstractControl(title = swipeLabelLabel, enabled = false, onClick = swipeLabelAction, backgroundColor = swipeLabelBackground, icon =  swipeLabelIcon, swipeSpecific = swipeLabelSpecific, foregroundColor = swipeLabelForeground)

    val deleteLabelIcon = if (isInRecycle) Icons.Filled.DeleteForever else Icons.Filled.Delete
    // The error color is used for both delete and erase, unlike the start-to-end control, which
    // switches colors by section.
    val deleteLabelBackground = MaterialTheme.colorScheme.error
    val deleteLabelLabel = if (isInRecycle) stringResource(R.string.erase) else stringResource(R.string.DeleteLabel_Label)
    // Unlike the favorite action, this one takes no coroutine scope, so its remember key leaves
    // the scope out.
    val deleteLabelAction = remember(section, itemsContainer, item) { g_2(section,itemsContainer,item,5) }
    val deleteLabel = AbstractControl(title = deleteLabelLabel, enabled = false, onClick = deleteLabelAction, backgroundColor = deleteLabelBackground, icon =  deleteLabelIcon)

    // The start-to-end control restores in the recycle section and favorites elsewhere, but
    // dismissing from start to end is always disabled below.
    val startToEndControl: AbstractControl = swipeLabel
    SCSwipeToDismissBox(deleteLabel,
        leftAction = startToEndControl,
        content = {  ItemRow(item, itemsContainer, sectionContainer, continuePlayID, index, value, showFavorite, navController, appbarState, searchText, section = section) } ,
        enableDismissFromStartToEnd = false,
        enabled = enabled,
        enableDismissFromEndToStart = section != Section.RECYCLE || item !is FolderItem)
}
