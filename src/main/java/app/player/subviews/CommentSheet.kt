/*
 * Shows a full-height editor sheet for a paragraph's text and an optional note, with both edit
 * buffers held in the view model. On first display the buffers are seeded from the paragraph, and
 * each keystroke writes back into them. A change flag compares the buffers against the paragraph
 * to set the close icon's rotation and enable saving. Saving calls the view model with the
 * paragraph, then runs the same dismiss-and-clear path as closing.
 */
package app.player.subviews

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Comment
import androidx.compose.material.icons.filled.ModeComment
import androidx.compose.material.icons.outlined.ModeComment as OutlinedModeComment
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.article2.EditorContent
import app.paragraph.CommentSheetData
import ui.helpers.CloseButton
import ui.helpers.ConfirmationButton
import app.ui.helpers.Database
import com.belnovo.brilatec.R
import com.belnovo.brilatec.viewmodels.player.CommentViewModel
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable fun CommentSheet(
    paragraph: CommentSheetData,
    openComment: Boolean = false,
    onDismissRequest: () -> Unit,
    model: CommentViewModel = hiltViewModel()
) {
    val coroutineScope = rememberCoroutineScope()
    // Keyed on Unit, so this runs once when the sheet enters composition and later paragraph
    // changes do not reseed the buffers; a false openComment leaves showComment as the model
    // already had it.
    LaunchedEffect(Unit) {
        model.text = TextFieldValue(paragraph.id, TextRange(0))
        if (openComment) {
            model.showComment = true
        }
        // A null comment is seeded as an empty string so that hasChanges treats an unset note as
        // unchanged.
        model.commentText = TextFieldValue(paragraph.commentText.value ?: "", TextRange(0))
    }
    // Remembered so the same lambda is reused across recompositions until the model, callback or
    // scope changes; both close and save call it.
    val onClick = remember(model, onDismissRequest, coroutineScope) {
        {
            onDismissRequest()
            // Dismissal is requested first, then the model's clear call runs inside the remembered
            // scope rather than on the UI call stack.
            coroutineScope.launch {
                model.clear()
            }
        }
    }
    // Unsaved edits exist when either the text or the comment differs from the paragraph
    val hasChanges = if (paragraph.id == model.text.text) {
        (paragraph.commentText.value ?: "") != model.commentText.text
    } else {
        // A text that differs from the paragraph id counts as a change whatever the note holds,
        // e.g. one edited character in the text enables saving even with an untouched note.
        true
    }
    // Save is enabled only when hasChanges is true and the text buffer is not empty, so an
    // unchanged or emptied text cannot be saved.
    Scaffold(
        modifier = Modifier.offset(y = -24.dp),

        topBar = {
            TopAppBar(
                title = Database.commentTitle,
                navigationIcon = {
                    CloseButton(
                        rotated = hasChanges,
                        skipChromeOs = true,
                        onClick = { onClick() }
                    )
                },
                actions = {
                    IconButton(
                        onClick = {
                            model.showComment = !model.showComment
                        }
                    ) {
                        // Filled icon while the note editor is open; otherwise the icon reflects
                        // the paragraph's saved comment rather than the buffer, e.g. a saved note
                        // of length 5 shows the Comment icon and a null or empty one shows the
                        // outlined icon.
                        val createVector = if (model.showComment) Icons.Default.ModeComment else {
                            if ((paragraph.commentText.value?.length ?: 0) > 0) Icons.AutoMirrored.Outlined.Comment else Icons.Outlined.OutlinedModeComment
                        }
                        Icon(
                            imageVector = createVector,
                            contentDescription = stringResource(R.string.AddNote_Text)
                        )
                    }
                    ConfirmationButton(
                        text = stringResource(R.string.Save_Content),
                        onClick = {
                            model.saveChanges(paragraph)
                            onClick()
                        },
                        enabled = (hasChanges && model.text.text.length > 0)
                    )
                }
            )
        },
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .imePadding(),
            Arrangement.spacedBy(8.dp),
            Alignment.Start
        ) {
            // The current document item is collected with lifecycle awareness; its language, or
            // null when there is no item, is passed to both editors.
            val currentDocumentFlow = model.document.currentItem
            val value = currentDocumentFlow.collectAsStateWithLifecycle().value

            // Read here because stringResource is composable and cannot be called inside the
            // semantics block.
            val desc1 = stringResource(R.string.EditText)
            // The fourth argument is the negation of showComment, so it changes whenever the note
            // editor opens or closes.
            EditorContent(
                Modifier
                    .weight(1.0f)
                    .fillMaxWidth()
                    .semantics(false) {
                        contentDescription = desc1
                    }, model.text,
                onTextChange = { textFieldValue ->
                    model.text = textFieldValue
                },
                !model.showComment, value?.language
            )
            if (model.showComment) {
                val desc2 = stringResource(R.string.AddNote_Text)
                // Semantics are cleared because the note editor below carries the same string as
                // its description, which keeps it from being announced twice.
                Text(
                    text = desc2,
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .clearAndSetSemantics {},
                )
                // Both editors have weight 1, so they split the column's height equally while the
                // note is shown.
                EditorContent(
                    Modifier
                        .weight(1.0f)
                        .fillMaxWidth()
                        .semantics(false) { contentDescription = desc2 },
                    text = model.commentText,
                    onTextChange = { textFieldValue ->
                        model.commentText = textFieldValue
                    },
                    language = value?.language
                )
            }
        }
    }
}
