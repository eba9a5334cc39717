/*
 * Renders one row of a lazy list of languages. The class holds the view model and the language
 * list, and its invoke extension takes the entry at the given index. It shows that entry's display
 * name passed through StringUtils.toTitleCase, next to a filled icon button whose click handler is
 * a LanguageClickLambda built from that language, false and the view model.
 */
package ui.settings.speech

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.belnovo.brilatec.actions.LanguageClickLambda
import app.util.StringUtils
import com.belnovo.brilatec.data.model.LanguageDescriptor
import com.belnovo.brilatec.viewmodels.VoicesViewModel

/** Item content for a lazy list of languages. */
class LanguageItemContent(
    val vm: VoicesViewModel,
    val languages: List<LanguageDescriptor>
) {
    /**
     * Needs a LazyItemScope receiver, so it can run only inside a lazy list item. index must lie
     * in 0 until languages.size, otherwise languages[index] throws IndexOutOfBoundsException.
     */
    @Composable
    @Suppress("unused")
    operator fun LazyItemScope.invoke(index: Int) {
        // One row: the language name and a button acting on it

        val language: LanguageDescriptor = languages[index]

        // mergeDescendants joins the name and the button into one accessibility node, while the
        // properties block adds nothing. The 48.dp minimum height keeps the row at touch-target
        // size.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .heightIn(min = 48.dp)
                .semantics(mergeDescendants = true, properties = SemanticsNoOp.secondary)
                .animateItem(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Text(
                text = StringUtils.toTitleCase(language.displayName),
                style = MaterialTheme.typography.bodyLarge
            )

            FilledIconButton(
                onClick = LanguageClickLambda(language, false, vm),
                modifier = Modifier
                    .animateItem(),
                content = VoicesComposables.addIcon
            )
        }
    }
}
