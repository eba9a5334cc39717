package icons

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Article
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The icon of a folder row. */
@Composable
fun FolderIcon() {
    // With a null description, accessibility services skip the icon. Both icons are 44 dp so rows
    // line up.
    Icon(
        Icons.Outlined.Folder,
        contentDescription = null,
        modifier = Modifier.size(44.dp),
        tint = MaterialTheme.colorScheme.primary
    )
}

/** The icon of an item that has no picture of its own and no file type to show. */
@Composable
fun GenericIcon() {
    // The secondary tint sets it apart from the primary-tinted folder icon.
    Icon(
        Icons.AutoMirrored.Outlined.Article,
        contentDescription = null,
        modifier = Modifier.size(44.dp),
        tint = MaterialTheme.colorScheme.secondary
    )
}
