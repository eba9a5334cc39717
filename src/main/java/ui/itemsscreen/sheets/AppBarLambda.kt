package ui.itemsscreen.sheets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object AppBarLambda {
    // Empty list item that leaves at least 16dp of vertical space
    @Composable
    fun LazyItemScope.ListSpacerItem() = Box(Modifier.heightIn(min = 16.dp))

    /** The list's last item: room below the last row. */
    val content: @Composable LazyItemScope.() -> Unit = { ListSpacerItem() }
}
