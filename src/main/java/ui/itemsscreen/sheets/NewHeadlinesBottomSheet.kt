/*
 * Renders the add-content bottom sheet as a titled column of tappable entries. The headline and
 * website entries appear only when the device is not reported as managed; the type-text entry is
 * wired to an address-entry dialog, and the folder entry to the dialog from newFolderAlert. Each
 * click handler is built inside remember, keyed on the values it captures, so the same handler
 * object survives recompositions until one of those values changes.
 */
package ui.itemsscreen.sheets

import androidx.compose.animation.core.SwitchingLambda
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Bookmarks
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material.icons.outlined.Keyboard
import androidx.compose.material.icons.outlined.Newspaper
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.settings.forms.ListItem
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.R
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import common.GraphicsLambda
import ui.helpers.AlertState
import ui.itemsscreen.newFolderAlert

@Composable
fun NewHeadlinesBottomSheet(
    onDismissRequest: () -> Unit,
    itemsContainer: ItemsContainer
) {
    // Context is read on each composition and captured by the handlers, so it is one of their
    // remember keys.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // Its own 32 dp horizontal padding stacks on the Column's 16 dp, which insets the title 48
        // dp from each side. The 16 dp bottom padding separates it from the first entry.
        Text(
            text = stringResource(id = R.string.Add_Text),
            modifier = Modifier
                .padding(bottom = 16.dp)
                .padding(horizontal = 32.dp),
            style = MaterialTheme.typography.titleLarge,
        )

        // On a managed device both entries are skipped, which leaves only the type-text and folder
        // entries.
        if (!Common.isManagedDevice(context)) { // Popular Headlines and News Websites
            ListItem(
                title = stringResource(id = R.string.PopularHeadlines_Content),
                icon = Icons.Outlined.Bookmarks,
                onClick = remember(onDismissRequest, context, itemsContainer) {
                    HeadlineLambda(onDismissRequest, context, itemsContainer, 2)
                }
            )
            ListItem(
                title = stringResource(id = R.string.WebSite_Label),
                icon = Icons.Outlined.Newspaper,
                onClick = remember(onDismissRequest, context, itemsContainer) {
                    HeadlineLambda(onDismissRequest, context, itemsContainer, 3)
                }
            )
        }

        // type url address
        val rssDialog = AlertState(
            title = stringResource(id = R.string.TypeAddress_Label),
            message = stringResource(id = R.string.EnterRSSAddress),
            keyboardType = KeyboardType.Uri,
            placeholder = "https://www.example.com/feed",
            onPositiveClick = remember(context, itemsContainer) {
                // The positive handler is keyed only on context and itemsContainer. The negative
                // one has no keys, so it is created once for this composition position.
                SwitchingLambda(21, context, itemsContainer)
            },
            onNegativeClick = remember {
                GraphicsLambda(21)
            }
        )
        // rssDialog is a remember key here, so this handler is rebuilt whenever the AlertState
        // built above compares unequal to the previous one.
        ListItem(
            title = stringResource(id = R.string.TypeText_Label),
            icon = Icons.Outlined.Keyboard,
            onClick = remember(onDismissRequest, itemsContainer, rssDialog) {
                CredentialsKeyContinuation(onDismissRequest, itemsContainer, rssDialog, 1)
            }
        )

        // folder
        Spacer(Modifier.height(20.dp))
        // Dialog state for the folder entry comes from newFolderAlert and, like rssDialog, is a
        // remember key for the handler below.
        val folderDialog = newFolderAlert(itemsContainer)
        ListItem(
            title= stringResource(id = R.string.Folder_Text),
            icon = Icons.Outlined.Folder,
            onClick = remember(onDismissRequest, itemsContainer, folderDialog) {
                CredentialsKeyContinuation(onDismissRequest, itemsContainer, folderDialog, 2)
            }
        )
    }

}
