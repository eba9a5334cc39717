package app.ui.helpers

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.belnovo.brilatec.R

/** The note sheet's title. */
object Database {
    val commentTitle: @Composable () -> Unit = { Text(stringResource(R.string.EditText)) }
}
