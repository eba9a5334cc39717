/*
 * Supplies icons, text slots and folder rows for the MoveToSCFolderViewModel screen. It holds
 * fixed composable lambdas for the back and add-folder icons and two RowScope text slots, plus a
 * function that fills a lazy list with folders. A folder row does not navigate by itself; a tap
 * sends an OnSelectFolder command to the view model, which decides what happens next.
 */
package app.tasks.viewmodel

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.outlined.Folder
import app.settings.forms.ListItem
import com.belnovo.brilatec.data.model.FolderItem
import com.belnovo.brilatec.viewmodels.items.MoveToSCFolderViewModel
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.CreateNewFolder
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.belnovo.brilatec.R

object MoveToFolderComposables {
    val backIconLambda: @Composable () -> Unit = { backIconContent() }
    val addFolderIconLambda: @Composable () -> Unit = { addFolderIconContent() }
    /**
     * The RowScope lambdas forward their receiver, so the content functions fit slots shaped as
     * rows, such as a Button's content.
     */
    val cancelTextLambda: @Composable RowScope.() -> Unit = { cancelTextContent(this) }
    val moveLabelTextLambda: @Composable RowScope.() -> Unit = { moveLabelTextContent(this) }

    @Composable
    fun addFolderIconContent() {
        Icon(
            Icons.Outlined.CreateNewFolder,
            contentDescription = stringResource(id = R.string.AddFolder)
        )
    }

    @Composable
    fun cancelTextContent(
        cancelRearRowScope: RowScope
    ) {
        Text(stringResource(R.string.CancelButton_Content))
    }

    @Composable
    fun moveLabelTextContent(
        moveLabelTextScope: RowScope
    ) {
        Text(stringResource(R.string.MoveLabel_Label))
    }

    /** The folders of the list shown, each opening on a tap. */
    fun foldersListItemLambda(scope: LazyListScope, folders: List<FolderItem>, model: MoveToSCFolderViewModel) {
        // Keying by uuid lets rows keep their state when folders reorder, and a lazy list throws
        // if two folders share a uuid.
        scope.items(folders, key = { it.uuid }) { folder ->
            ListItem(
                title = folder.title,
                icon = Icons.Outlined.Folder,
                showChevron = true,
                onClick = { model.onCommands(MoveToSCCommands.OnSelectFolder(folder)) },
            )
        }
    }

    @Composable
    fun backIconContent() {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(id = R.string.Back_Text)
        )
    }
}
