/*
 * Attaches tap-gesture detection to an item row, sending long press, press and tap to separate
 * handlers built from the state passed to the constructor. Compose runs invoke inside a pointer
 * input block.
 */
package ui.itemsscreen

import android.content.Context
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.m_2
import androidx.compose.material3.m7_2
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import app.coroutines.ItemsViewState
import com.belnovo.brilatec.AppBarState
import com.belnovo.brilatec.Section
import com.belnovo.brilatec.data.model.Item
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import androidx.navigation.NavHostController as z_2

class ItemTapHandler(private val appBarState: AppBarState, private val itemsContainer: ItemsContainer, private val item: Item, private val theSource: MutableInteractionSource, private val section: Section?, private val navController: z_2, private val context: Context, private val sectionContainer: ItemsViewState) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // detectTapGestures keeps handling gestures until the pointer input coroutine is
        // cancelled; with onLongPress supplied, a long press does not also fire onTap. onPress
        // gets the shared interaction source.
        detectTapGestures(onLongPress = m_2(appBarState,itemsContainer,item,13), onPress = ItemActionTask(theSource), onTap = m7_2(section,appBarState,itemsContainer,item,navController,context,sectionContainer),)
    }
}
