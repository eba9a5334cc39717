package app.ui.controls

import app.paragraph.CommentSheetData
import app.paragraph.TextChunker
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel

class PlayerItemAction(
    val item: TextChunker,
    val viewModel: PlayerViewModel,
    val onDone: (() -> Unit)?,
    val mode: Int
) : () -> Unit {
    /**
     * Mode 0 starts commenting and any other mode toggles a bookmark; onDone runs either way, even
     * for items that are not CommentSheetData.
     */
    override fun invoke() {
        when (mode) {
            0 -> {
                if(item is CommentSheetData){
                    viewModel.startCommenting(item)
                }
                onDone?.invoke()
            }
            else -> {
                if(item is CommentSheetData) {
                    viewModel.toggleBookmark(item)
                }
                onDone?.invoke()
            }
        }
    }
}
