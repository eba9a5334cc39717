package ui.itemsscreen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.belnovo.brilatec.R
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import ui.helpers.AlertState

/**
 * The dialog that asks for a new folder's name; the folder is made in the folder shown (a folder
 * of that name there already is kept as it is).
 */
@Composable
fun newFolderAlert(container: ItemsContainer): AlertState =
    AlertState(
        title = stringResource(R.string.AddFolder),
        placeholder = stringResource(R.string.Folder_Text),
        onPositiveClick = { title -> ItemsCallback(container, 1).invoke(title) },
    )
