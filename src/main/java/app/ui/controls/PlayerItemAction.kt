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
                // The sheet that asked is closed first, so that the note sheet opens in its place.
                onDone?.invoke()
                if(item is CommentSheetData){
                    viewModel.startCommenting(item)
                }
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
