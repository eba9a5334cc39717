/*
 * Shows a Material 3 search bar that never expands, with its text held by the caller through
 * searchText and onQueryChange. Focus is tracked locally, so a clear button appears only while the
 * input field has focus. Submitting hides the keyboard and drops focus. Clearing calls onClear and
 * then drops focus, which also hides the button.
 */
package ui.helpers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SearchBar
import androidx.compose.material3.SearchBarColors
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belnovo.brilatec.R

/**
 * Composable function for a non-expanding search bar that shows a clear button while focused.
 */
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun SCSearchBar(
    searchText: String,
    modifier: Modifier = Modifier,
    onQueryChange: (String) -> Unit,
    onClear: () -> Unit
) {
    // One colors object is read here so that the bar and its input field (via inputFieldColors)
    // share one scheme.
    val searchBarColors: SearchBarColors = SearchBarDefaults.colors()
    // This can be null, which is why onSearch uses a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Kept across recompositions and set by onFocusChanged, this decides whether the clear button
    // is shown.
    var isFocused by remember { mutableStateOf(false) }

    // Both expanded flags stay false and content is empty, so no results panel ever opens.
    SearchBar(inputField = {
        SearchBarDefaults.InputField(
            query = searchText,
            onQueryChange = { onQueryChange(it) },
            onSearch = {
                keyboardController?.hide()
                focusManager.clearFocus()
            },
            expanded = false,
            onExpandedChange = { /* Not used for expandable search */ },
            modifier = Modifier
                .onFocusChanged { isFocused = it.isFocused },
            enabled = true,
            placeholder = {
                Row(
                    horizontalArrangement = Arrangement.Absolute.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon has no content description because the label text beside it carries
                    // the meaning.
                    Icon(Icons.Default.Search, contentDescription = null)
                    Text(text = stringResource(R.string.searchLabelLow_Label))
                }
            },
            leadingIcon = null,
            trailingIcon = {
                // Shows the clearText Button only when in focus
                if (isFocused) {
                    // onClear runs before focus is cleared, and clearing focus sets isFocused to
                    // false, which removes this button.
                    IconButton(onClick = {
                        onClear()
                        focusManager.clearFocus()
                    }) {
                        // This needs a content description because it is the only content of the
                        // clickable button.
                        Icon(
                            Icons.Default.Clear,
                            contentDescription = stringResource(R.string.clear_verb)
                        )
                    }
                }
            },
            colors = searchBarColors.inputFieldColors,
        )
    },
        expanded = false,
        onExpandedChange = {},
        modifier = modifier,
        colors = searchBarColors,
        content = {}
    )

}
