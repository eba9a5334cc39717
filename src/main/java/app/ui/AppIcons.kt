package app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.belnovo.brilatec.R

/** The labels and icons of the player's settings screen: its two segments and its top bar action. */
object AppIcons {
    /** The speech settings segment. */
    val segmentFirst: @Composable () -> Unit = { Text(stringResource(R.string.Speech_Text)) }

    /** The display settings segment. */
    val segmentSecond: @Composable () -> Unit = { Text(stringResource(R.string.Display_Text)) }

    /** The top bar's action, which leaves both segments unselected. */
    val topBarAction: @Composable () -> Unit = {
        Icon(Icons.Filled.MoreVert, contentDescription = stringResource(R.string.More_Content))
    }
}
