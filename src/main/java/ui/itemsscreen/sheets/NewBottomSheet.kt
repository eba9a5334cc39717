/*
 * Builds the sheet for adding content: an optional title above a lazy list of rows for opening
 * files, pasting, a web article, a camera scan, typed text and a new folder. NewBottomSheet
 * creates the shared pieces and hands them to the private row composables as parameters. Those
 * pieces are the activity-result launchers, the ML Kit document scanner, the dropdown's expanded
 * flag and the view-type preference. The open-file row owns a small dropdown whose check marks
 * follow that preference's value. The other rows each receive the same ItemsContainer and
 * onDismiss callback, and the container's private-mode flag is set before any row is composed.
 */
package ui.itemsscreen.sheets

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.n0
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.outlined.CameraAlt
import androidx.compose.material.icons.outlined.FileOpen
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material.icons.outlined.Keyboard
import androidx.compose.material.icons.outlined.Newspaper
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.cb_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.settings.forms.ListItem
import com.belnovo.brilatec.R
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import com.google.mlkit.vision.documentscanner.GmsDocumentScanner
import com.google.mlkit.vision.documentscanner.GmsDocumentScannerOptions
import com.google.mlkit.vision.documentscanner.GmsDocumentScanning
import kotlinx.coroutines.CoroutineScope
import ui.components.OpenFileAction
import ui.itemsscreen.newFolderAlert
import ui.paste.PasteButton
import ui.settings.speech.StateToggleAction

/**
 * isCompact drops both the title and the open-file row's round menu button; callerIsPrivateMode is
 * written onto the container on every recomposition, so it always matches the latest caller value.
 */
@Composable
fun NewBottomSheet(isCompact: Boolean = false, onDismiss: () -> Unit = {}, itemsContainer: ItemsContainer, callerIsPrivateMode: Boolean = false) {
    // In the private mode what the rows import is not kept.
    itemsContainer.isPrivateMode = callerIsPrivateMode
    // MIME types passed to the open-file row's click handler, which also receives both document
    // pickers, so the picker inputs are decided there.
    val supportedTypes: Array<String> = arrayOf(
        "text/plain",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // DOCX
        "application/vnd.openxmlformats-officedocument.presentationml.presentation", // PPTX
        "application/vnd.oasis.opendocument.text", // ODT
        "application/epub+zip", // EPUB
        "text/html", // HTML
        "application/pdf", // PDF
        "application/rtf", // RTF
        "text/rtf", // RTF (alternative)
        "image/jpeg", // JPEG/JPG
        "image/png", // PNG
        "image/tiff", // TIFF
        "image/bmp", // BMP
        "text/markdown" // Markdown
    )

    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Remembered, so the package manager is queried once while this sheet stays in composition;
    // FEATURE_CAMERA_ANY is true for a front, back or external camera.
    val hasCamera = remember { context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) }
    // Scanner options used by the camera item
    val scannerSettings = remember {
        // Options allow up to 100 pages, return only a PDF, let the user import from the gallery
        // and use the full scanner mode.
        val builder = GmsDocumentScannerOptions.Builder()
        builder.setPageLimit(100)
        builder.setResultFormats(GmsDocumentScannerOptions.RESULT_FORMAT_PDF)
        builder.setGalleryImportAllowed(true)
        builder.setScannerMode(GmsDocumentScannerOptions.SCANNER_MODE_FULL)
        builder.build()
    }
    // Client built from the remembered options and handed to the camera row together with the
    // launcher below.
    val scanner = GmsDocumentScanning.getClient(scannerSettings)
    // StartIntentSenderForResult is used because the ML Kit scanner starts through an IntentSender
    // rather than a plain Intent.
    val cameraLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartIntentSenderForResult(),
        onResult = n0(itemsContainer, onDismiss, coroutineScope, context, 6)
    )

    // Its value picks which dropdown entry shows a check mark: 0 marks the first, 1 the second.
    val currentPreference = AppPrefs.getIntPreference(PreferenceKeys.VIEW_TYPE_CURRENT)

    // Starts closed; remembered so an open menu stays open across recompositions.
    val showDropdown = remember { mutableStateOf(false) }
    // Single-document picker; the callback object is remembered and rebuilt only when onDismiss,
    // itemsContainer or context changes.
    val galleryLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.OpenDocument(),
        onResult = remember(onDismiss, itemsContainer, context) {
            FileOpenCallback1(onDismiss, itemsContainer, context)
        }
    )

    // Multiple-document picker, keyed on the same three values so both callbacks refresh together.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.OpenMultipleDocuments(),
        onResult = remember(context, onDismiss, itemsContainer) {
            FileOpenCallback(context, onDismiss, itemsContainer)
        }
    )

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        // Compact sheets skip the title so the list starts at the top.
        if (!isCompact) {
            Text(
                text = stringResource(R.string.Add_Text),
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .padding(horizontal = 32.dp),
                style = MaterialTheme.typography.titleLarge
            )
        }
        // Row order is fixed: open, paste, web article, camera, type text, folder; without a
        // camera the list has five rows instead of six.
        LazyColumn {
            item {
                // The single-document picker fills the parameter named cameraLauncher and the
                // multiple-document picker fills keepTakingLauncher.
                openFileRow(
                    currentPreference,
                    isCompact,
                    galleryLauncher,
                    supportedTypes,
                    launcher,
                    showDropdown,
                    coroutineScope,
                    context
                )
            }
            item { pasteItem(itemsContainer, onDismiss) }
            item { webArticleItem(onDismiss, context, itemsContainer) }
            if (hasCamera) {
                item { cameraItem(context, scanner, cameraLauncher, itemsContainer, onDismiss) }
            }
            item { typeTextItem(onDismiss, context, itemsContainer) }
            item { folderItem(itemsContainer, onDismiss) }
        }
    }
}

/**
 * Draws one tappable row whose click handler gets the preference, both pickers and the MIME list;
 * in non-compact mode it adds a round button that opens the dropdown.
 */
@Composable
private fun LazyItemScope.openFileRow(selected: State<Int?>, isCompact: Boolean, cameraLauncher: ManagedActivityResultLauncher<*, *>, supportedTypes: Array<String>, keepTakingLauncher: ManagedActivityResultLauncher<*, *>, menuExpanded: MutableState<Boolean>, coroutineScope: CoroutineScope, context: Context) {
    // The whole row is clickable; the inner round button has its own clickable, so taps on it go
    // to the menu toggle instead of the row.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                onClick = FileRowClick(selected, isCompact, cameraLauncher, supportedTypes, keepTakingLauncher)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Descendants are merged so the icon and label form one accessibility node, and the icon
        // has no description, so only the label is read.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .heightIn(min = 52.dp)
                .padding(12.dp)
                .semantics(mergeDescendants = true) {
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(Icons.Outlined.FileOpen, null)
            Spacer(Modifier.width(16.dp))
            Text(
                text = stringResource(R.string.OpenLabel_Label),
                modifier = Modifier,
            )
            if (!isCompact) {
                // Weighted spacer takes the remaining width, pushing the menu button to the row's
                // end.
                Spacer(Modifier.weight(1f))
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.secondaryContainer)
                        .size(40.dp)
                        .clickable(onClick = StateToggleAction(menuExpanded, 12)),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        Icons.Default.MoreHoriz,
                        contentDescription = stringResource(R.string.More_Content),
                        modifier = Modifier.size(20.dp),
                        tint = MaterialTheme.colorScheme.onSecondaryContainer
                    )
                    // Placed inside the round button's Box, so the menu is anchored to that
                    // button.
                    DropdownMenu(
                        expanded = menuExpanded.value,
                        onDismissRequest = StateToggleAction(menuExpanded, 13),
                    ) {
                        // The DropdownMenu's ColumnScope is forwarded as the last argument.
                        dropdownMenuContent(coroutineScope, context, menuExpanded, selected, this)
                    }
                }
            }
        }
    }
}

/**
 * Two entries whose clicks go through OpenFileAction with the scope, flag and context; each
 * entry's leading icon shows a check only when the preference matches it.
 */
@Composable
private fun dropdownMenuContent(coroutineScope: CoroutineScope, context: Context, menuExpanded: MutableState<Boolean>, selected: State<Int?>, columnScope: ColumnScope,) {
    DropdownMenuItem(
        text = NewBottomSheetLambdas.singleFileLambda,
        onClick = OpenFileAction(coroutineScope, menuExpanded, context, 3),
        leadingIcon = { firstOptionCheck(selected) }
    )
    DropdownMenuItem(
        text = NewBottomSheetLambdas.multipleFilesLambda,
        onClick = OpenFileAction(coroutineScope, menuExpanded, context, 4),
        leadingIcon = { secondOptionCheck(selected) }
    )
}

@Composable
private fun firstOptionCheck(selected: State<Int?>) {
    // Example: with a value of 0 the first entry shows the check; with 1, null or any other value
    // it shows nothing.
    if (selected.value == 0) {
        Icon(
            Icons.Default.Check,
            contentDescription = stringResource(R.string.selected_label)
        )
    }
}

@Composable
private fun secondOptionCheck(selected: State<Int?>) {
    // Shows the check only for 1, so at most one of the two entries is marked at a time.
    if (selected.value == 1) {
        Icon(
            Icons.Default.Check,
            contentDescription = stringResource(R.string.selected_label)
        )
    }
}

@Composable
private fun LazyItemScope.folderItem(itemsContainer: ItemsContainer, onDismiss: () -> Unit) {
    // newFolderAlert runs on every composition of this row, and the state it returns goes to the
    // click handler with onDismiss and the container.
    val folderAlertState = newFolderAlert(itemsContainer)
    ListItem(
        title = stringResource(R.string.Folder_Text),
        icon = Icons.Outlined.Folder,
        onClick = CredentialsKeyContinuation(onDismiss, itemsContainer, folderAlertState, 0)
    )
}

@Composable
private fun LazyItemScope.cameraItem(context: Context, scannerSettings: GmsDocumentScanner, cameraLauncher: ManagedActivityResultLauncher<*, *>, itemsContainer: ItemsContainer, onClick: () -> Unit) {
    // At the call site onClick is the sheet's onDismiss, passed on along with the scanner client
    // and launcher.
    ListItem(
        title = stringResource(R.string.CameraText_Label),
        icon = Icons.Outlined.CameraAlt,
        onClick = cb_2(context, scannerSettings, cameraLauncher, itemsContainer, onClick, 3)
    )
}

@Composable
private fun LazyItemScope.webArticleItem(onDismiss: () -> Unit, context: Context, itemsContainer: ItemsContainer) {
    // Shares ItemClickAction with the type-text row; only the final integer differs, 0 here.
    ListItem(
        title = stringResource(R.string.WebArticle_Label),
        icon = Icons.Outlined.Newspaper,
        onClick = ItemClickAction(onDismiss, context, itemsContainer, 0)
    )
}

@Composable
private fun LazyItemScope.typeTextItem(onDismiss: () -> Unit, context: Context, itemsContainer: ItemsContainer) {
    // Same handler as the web-article row with final argument 1.
    ListItem(
        title = stringResource(R.string.TypeText_Label),
        icon = Icons.Outlined.Keyboard,
        onClick = ItemClickAction(onDismiss, context, itemsContainer, 1)
    )
}

@Composable
private fun LazyItemScope.pasteItem(itemsContainer: ItemsContainer, onDismiss: () -> Unit) {
    // The whole row comes from PasteButton, which gets the container and the dismiss callback.
    PasteButton(itemsContainer, onDismiss = onDismiss)
}
