/*
 * Shows a focused outlined text field whose layout direction follows a language code. The caller
 * owns the value and receives every edit through onTextChange. The given language, or the device
 * locale's language when it is null, selects right-to-left for a fixed set of codes and
 * left-to-right otherwise.
 */
package app.article2

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import java.util.Locale

@Composable
fun EditorContent(
    modifier: Modifier = Modifier,
    text: TextFieldValue,
    onTextChange: (TextFieldValue) -> Unit,
    enabled: Boolean = true,
    language: String? = null
) {
    val requester = remember { FocusRequester() }
    val lang = language ?: Locale.getDefault().language
    // Only these five exact codes give Rtl, and "iw" and "he" are both listed because Java's
    // Locale can report Hebrew either way. A regional tag such as "ar-EG" matches none of them and
    // gives Ltr, while the default locale's language is a bare code such as "en".
    val layoutDirection =
        if (lang == "ar" || lang == "iw" || lang == "he" || lang == "fa" || lang == "ur") {
            LayoutDirection.Rtl
        } else {
            LayoutDirection.Ltr
        }
    // With Unit as the key, focus is requested once when the field enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) { requester.requestFocus() }
    // The direction is provided only inside this block, so the field is flipped while the
    // surrounding layout keeps its own direction.
    CompositionLocalProvider(LocalLayoutDirection provides layoutDirection) {

        OutlinedTextField(
            value = text,
            onValueChange = onTextChange,
            modifier = modifier.padding(16.dp).focusRequester(focusRequester = requester),
            enabled = enabled,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                keyboardType = KeyboardType.Text
            ),
            keyboardActions = KeyboardActions.Default,
        )
    }
}
