package app.player.subviews

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontFamily
import ui.helpers.DeviceSizeClass
import ui.itemsscreen.ItemsRow
import ui.itemsscreen.ItemsRowType
import app.paragraph.ScrollRequest
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel

/**
 * List content displayed by the player.
 */
class PlayerListContent(
    private val itemsState: State<List<ItemsRow>>,
	private val playerViewModel: PlayerViewModel,
	private val lazyListState: ScrollRequest,
	private val labelState: State<String?>,
	private val titleState: State<String>,
	private val fontFamily: FontFamily,
	private val textStyleState: State<ListTextStyle>,
	private val fontSize: Double,
	private val progressState: State<ItemProgressUrls?>,
	private val backgroundColor: Long,
	private val contentColor: Long,
	private val tintColor: Long,
	private val accentColor: Long,
	private val scale: Double,
	private val visibleState: State<PlayerVisible>,
	private val deviceSizeClass: DeviceSizeClass,
    private val selectionState: State<app.selection.ParagraphSelectionState>,
    private val selectedIndexState: MutableState<Int?>
) : (LazyListScope) -> Unit {

	override fun invoke(listScope: LazyListScope) {
		val items = itemsState.value
		// Key combines the player item's id with its justification state
		val justifiedKeys: (Int, ItemsRow) -> Int = { _, item ->
			if (item.isType(ItemsRowType.PlayerItem)) {
				// A player row may carry either a player item or a plain text item; the first
				// non-null one supplies the key.
				val playerItem = item.playerItem ?: item.plainTextItem
				if (playerItem != null) {
					// Toggling justification changes the key, so the list treats the row as a new
					// item and composes it afresh instead of reusing the old layout.
					playerItem.item.id.hashCode() xor playerItem.isTextJustified.hashCode()
				} else {
					// Rows without either item fall back to their own hash, which is only stable
					// while the row's hash is unchanged.
					item.hashCode()
				}
			} else {
				item.hashCode()
			}
		}

		// All player items share a single content type
		val justifiedContentType: (Int, ItemsRow) -> Any? = { _, item ->
			if (item.isType(ItemsRowType.PlayerItem)) {
				"justifiedPlayerItem"
			} else {
				// Non-player rows are pooled by their row type so only like rows share recycled
				// compositions.
				item.getType()
			}
		}
		// Keys and content types index the snapshot taken from itemsState at invoke time, so they
		// stay consistent with the count passed here.
		listScope.items(
			count = items.size,
			key = { index -> justifiedKeys(index, items[index]) },
			contentType = { index -> justifiedContentType(index, items[index]) },
            itemContent = fixJustificationForPara(items, playerViewModel, lazyListState,
                labelState, titleState, fontFamily, textStyleState,
                fontSize, progressState, backgroundColor,
                contentColor, tintColor, accentColor, scale, visibleState, deviceSizeClass,
                selectionState = selectionState,
                selectedIndexState = selectedIndexState
            )
		)
	}

}
