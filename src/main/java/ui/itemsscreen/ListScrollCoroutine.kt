/*
 * Drives a visibility flag from a LazyListState, with mode picking the behavior: jump to the top
 * and show, mirror whether the list has scrolled past its first item, or show while scrolling and
 * hide after 250 ms otherwise. run must be called from a coroutine.
 */
package ui.itemsscreen

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.delay

class ListScrollCoroutine(private val mode: Int, private val listState: LazyListState, private val visibleState: MutableState<Boolean>) {
    suspend fun run() {
        when(mode) {
            0 -> {
                // scrollToItem suspends until the jump is done, so the flag is set only after the
                // list is at the top.
                listState.scrollToItem(0)
                visibleState.value = true
            }
            1 -> {
                // collect never returns on its own, so this mode runs until its coroutine is
                // cancelled.
                snapshotFlow { listState.firstVisibleItemIndex > 0
                }.collect { visibleState.value = it }
            }
            2 -> {
                if (listState.isScrollInProgress) visibleState.value = true else {
                    delay(250)
                    // This mode hides after the delay without checking whether scrolling has
                    // resumed, unlike the mode below.
                    visibleState.value = false
                }
            }
            else -> {
                if (listState.isScrollInProgress) visibleState.value = true else {
                    delay(250)
                    if (!listState.isScrollInProgress) visibleState.value = false // Check again after the delay
                }
            }
        }
    }
}
