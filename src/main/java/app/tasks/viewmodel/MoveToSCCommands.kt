package app.tasks.viewmodel

import com.belnovo.brilatec.data.model.FolderItem
import com.belnovo.brilatec.viewmodels.items.MoveToSCFolderViewModel

/** What the folder picker's screen asks its view model to do. */
sealed class MoveToSCCommands {
    /** The back arrow: up one folder, or back to the choice of list. */
    object HandleBackIcon : MoveToSCCommands()

    /** A new folder inside the one shown. */
    object OnCreateFolder : MoveToSCCommands()

    /** "Now speaking" or the library chosen as the list to move into. */
    class OnSelectTopLevel(val queue: MoveToSCFolderViewModel.QueueIndex) : MoveToSCCommands()

    /** A folder of the list opened. */
    class OnSelectFolder(val folder: FolderItem) : MoveToSCCommands()

    /** The items moved into the folder shown. */
    object OnMove : MoveToSCCommands()
}
