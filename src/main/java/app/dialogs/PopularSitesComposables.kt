/*
 * Wraps three small composables in lambdas stored on an object, so callers can pass the same
 * instances as slot content: a string-resource text, a close button, and a spacer.
 */
package app.dialogs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.belnovo.brilatec.R

import ui.helpers.CloseButton

object PopularSitesComposables {
    val headlinesContentLambda = @Composable { headlinesContent() }

    val closeButtonLambda = @Composable { closeButton() }

    /**
     * The LazyItemScope receiver lets this be passed directly as a lazy-list item body; the body
     * never uses the receiver.
     */
    val spacerLambda: @Composable LazyItemScope.() -> Unit = { spacerItem() }
}

@Composable
fun spacerItem() {
    // heightIn sets only a minimum, so this empty box is 16 dp tall unless its parent imposes a
    // larger minimum.
    Box(Modifier.heightIn(min = 16.dp))
}

@Composable
fun headlinesContent() {
    Text(
        stringResource(
            R.string.PopularHeadlines_Content
        )
    )
}

@Composable
fun closeButton() {
    CloseButton(Modifier, false)
}
