/*
 * Holds one shared composable lambda that draws the outlined comment icon, filling its parent's
 * bounds and labelled with the AddNote_Text string.
 */
package app.meldatia

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ModeComment
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.belnovo.brilatec.R

val commentIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Outlined.ModeComment,
        contentDescription = stringResource(R.string.AddNote_Text),
        modifier = Modifier.fillMaxSize(),
    )
}
