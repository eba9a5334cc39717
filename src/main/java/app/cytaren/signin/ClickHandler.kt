package app.cytaren.signin

import com.belnovo.brilatec.SheetType
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel

/** The navigation panel button: opens the document's chapters, titles and annotations. */
fun ClickHandler(playerViewModel: PlayerViewModel) {
    // Shows the navigation sheet by replacing whichever sheet is currently set.
    playerViewModel.document.bottomSheet.value = SheetType.Navigation
}
