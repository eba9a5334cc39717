/*
 * Builds the text editor screen. The screen tells EditorViewModel which folder, item and privacy
 * flag it works on, restarts voices when the article changes, and lays out a top bar with close,
 * undo, redo and save controls above the editor. Every control reads from or writes to the same
 * view model. Save passes the current onboarding flag, read when clicked. For existing articles
 * only, an edit tip is shown over the editor.
 */
package app.tasks.viewmodel

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Redo
import androidx.compose.material.icons.automirrored.filled.Undo
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.R
import com.belnovo.brilatec.WidthClass
import com.belnovo.brilatec.ui.views.mainview.EditorViewModel
import app.article2.EditorContent
import app.importer2.RestartVoices
import app.settings.AppPrefs
import app.settings.PrefKeys
import app.settings.DefaultVoiceSource as TipKeys
import ui.helpers.CloseButton
import ui.helpers.ConfirmationButton
import ui.helpers.DeviceSizeClass
import ui.helpers.SCTip
import ui.helpers.SmartAppBar

/**
 * Editor screen for new or existing text; a null articleId means a new article, and parentFolderId
 * says where it is filed; a private new text is read and not kept.
 */
@Composable
fun TypeScreen(parentFolderId: String?,
               articleId: String?,
               isPrivate: Boolean = false,
               viewModel: EditorViewModel = hiltViewModel()) {

    // These setters sit in the composable body, so they run again on every recomposition, not only
    // once.
    viewModel.setParentFolderId(parentFolderId)

    viewModel.setItemId(articleId)
    viewModel.isPrivate = isPrivate

    // This is a State read through .value when save is clicked, so save gets the flag's value at
    // click time.
    val onboarding = AppPrefs.getBooleanPreference(PrefKeys.ONBOARDING)

    // Keyed on articleId, so the effect is cancelled and started again only when the article
    // changes, not on every recomposition.
    LaunchedEffect(articleId) {
        RestartVoices(viewModel)
    }

    Scaffold(
        topBar = {
            SmartAppBar(
                title = {
                    appBar(viewModel = viewModel)
                },
                navigationIcon = { closeButtonContent(viewModel = viewModel) },
                actions = {
                    appBarActions(
                        viewModel = viewModel,
                        deviceSizeClass = Common.categorizeDeviceSize(),
                        context = LocalContext.current,
                        onboarding = onboarding,
                        articleId = articleId
                    )
                },
                centered = true
            )
        },
        content = { pv ->
            editorContent(viewModel = viewModel,
                articleId = articleId, padding = pv)
        }
    )
}

@Composable
private fun appBar(viewModel: EditorViewModel) {
    // Collecting with lifecycle awareness stops updates while the screen is not at least started.
    val veryvm by viewModel.title.collectAsStateWithLifecycle()

    Text(title(veryvm))
}

/**
 * Falls back to the label resource when the title is empty: "" shows the label, while "Notes"
 * shows "Notes".
 */
@Composable
private fun title(
    valueTitle: String
) = valueTitle.ifEmpty { stringResource(R.string.TypeText_Label) }

@Composable
private fun closeButtonContent(viewModel: EditorViewModel) {
    // The button is drawn rotated as soon as the editor holds any text.
    CloseButton(
        rotated = viewModel.text.text.isNotEmpty(),
    )
}

@Composable
private fun RowScope.appBarActions(
    viewModel: EditorViewModel,
    deviceSizeClass: DeviceSizeClass,
    context: Context,
    onboarding: State<Boolean>,
    articleId: String?
) {
    // Undo and redo buttons are left out on narrow screens, so that width shows only the save
    // button.
    if (deviceSizeClass.widthClass != WidthClass.NARROW) {
        IconButton(onClick = { viewModel.undo() }) {
            Icon(imageVector = Icons.AutoMirrored.Filled.Undo, contentDescription = stringResource(R.string.Undo_Label))
        }
        IconButton(onClick = { viewModel.redo() }) {
            Icon(imageVector = Icons.AutoMirrored.Filled.Redo, contentDescription = "Redo")
        }
        // This gap separates the undo and redo pair from the save button; it is only added when
        // they are shown.
        Spacer(Modifier.width(16.dp))
    }

    // Save stays enabled for an existing article even after its text is emptied; a new article
    // with empty text cannot be saved.
    ConfirmationButton(
        text = stringResource(R.string.Save_Content),
        onClick = { viewModel.save(context, onboarding.value) },
        enabled = viewModel.text.text.isNotEmpty() || articleId != null
    )
}

@Composable
private fun editorContent(viewModel: EditorViewModel, articleId: String?, padding: PaddingValues) {
    // The scaffold padding keeps the content below the top bar, and imePadding keeps it above the
    // on-screen keyboard.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .imePadding(),
        contentAlignment = Alignment.TopStart
    ) {
        // Each edit goes through setText, so the view model's text is the only source the field
        // shows.
        EditorContent(
            modifier = Modifier.fillMaxSize(),
            text = viewModel.text,
            onTextChange = {tfv ->
                viewModel.setText(tfv)
            }
        )
        // The tip is shown only when editing an existing article; because a Box stacks its
        // children, it is drawn over the editor.
        if (articleId != null) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // The weighted spacer takes the column's spare height ahead of the tip.
                Spacer(modifier = Modifier.weight(1f))
                // The tip is given editTipKey as its data store key.
                SCTip(
                    title = stringResource(R.string.Edit_Label),
                    text = stringResource(R.string.edittip),
                    dataStoreKey = TipKeys.editTipKey,
                    icon = Icons.Outlined.Edit,
                )
            }
        }
    }
}
