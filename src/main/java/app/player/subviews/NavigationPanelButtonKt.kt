/*
 * Shows a bookmark icon button for the player. It reads the document's current item and
 * navigation-panel visibility from the view model, and a click passes the view model to
 * ClickHandler.
 */
package app.player.subviews

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CollectionsBookmark
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.cytaren.signin.ClickHandler
import com.belnovo.brilatec.R
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel

@Composable
fun NavigationPanelButton(
    playerViewModel: PlayerViewModel,
    modifier: Modifier = Modifier
) {

    val currentlySelectedDocument by playerViewModel.document.currentItem.collectAsStateWithLifecycle()
    val navigationPanelIsVisible by playerViewModel.document.navigationPanelVisible.collectAsStateWithLifecycle()

    IconButton(
        onClick = { ClickHandler(playerViewModel) },
        enabled = currentlySelectedDocument is ArticleItem && !navigationPanelIsVisible
        ) {
            Icon(
                Icons.Outlined.CollectionsBookmark,
                contentDescription = stringResource(R.string.Navigation_Label),
                modifier = modifier
            )
        }
    }
