/*
 * Renders a Compose screen for moving the current selection into a folder, driven by flows from
 * the view model. Each flow is collected with lifecycle awareness, and user actions go back to the
 * model as MoveToSCCommands. Cancel and Move finish the hosting activity directly. The top bar,
 * the navigation icon and the body each switch on the top-level flag, the current folder, the
 * section and the drawer preference. At top level outside HEADLINES, the body offers two fixed
 * choices; otherwise it lists folder items, with a label shown when the list is empty.
 */
package app.tasks.viewmodel

import android.app.Activity
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.R
import com.belnovo.brilatec.Section
import com.belnovo.brilatec.viewmodels.items.MoveToSCFolderViewModel
import app.settings.forms.ListItem
import ui.helpers.CloseButton
import ui.helpers.NoItemsLabel
import app.settings.AppPrefs
import app.settings.PreferenceKeys

/**
 * By default the model comes from Hilt, so the host must support Hilt injection unless a model is
 * passed in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MoveToFolderScreen(
    model: MoveToSCFolderViewModel = hiltViewModel(),
) {
    val listState = rememberLazyListState()
    val context = LocalContext.current

    val title = model.title.collectAsStateWithLifecycle()
    val isTopLevel = model.isTopLevel.collectAsStateWithLifecycle()
    val folder = model.folder.collectAsStateWithLifecycle()
    // This is the only collection given an initial value. Until folderItems first emits, the list
    // is empty, so below top level the empty label shows briefly.
    val folderItems = model.folderItems.collectAsStateWithLifecycle(listOf())
    val section = model.section.collectAsStateWithLifecycle()
    val selection = model.selection.collectAsStateWithLifecycle()

    // If the key is unset, the preference defaults to true. Its value feeds the close-button
    // decision and keys the back-icon lambda.
    val drawerPreference = AppPrefs.getBooleanPreference(PreferenceKeys.drawerEnabled, true)

    // A close button replaces the back icon when there is nowhere to navigate back to.
    val showCloseInTopBar = (folder.value == null && isTopLevel.value) || !drawerPreference.value || section.value === Section.HEADLINES

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The count subtitle appears only below top level; for example, three
                        // selected items give the move label followed by "(3)".
                        if(isTopLevel.value.not()) {
                            Text(
                                text = stringResource(R.string.MoveToFolder) + " (${selection.value.size})",
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                        Text(
                            text = title.value,
                        )
                    }
                },
                navigationIcon = {
                    if (Common.isChromeOs(context).not()) {
                        // Worked cases: with the drawer disabled, a close button always shows. In
                        // HEADLINES a close button shows whatever the folder. With the drawer on,
                        // in another section, at top level and with no folder, a close button also
                        // shows. In every other case the back icon shows. On ChromeOS no
                        // navigation icon is drawn at all.
                        if (showCloseInTopBar) {
                            CloseButton()
                        } else {
                            IconButton(
                                onClick = remember(folder.value, model, section.value, drawerPreference.value) {
                                    {
                                        // Going up a level is left to the model; the screen
                                        // changes nothing itself on back.
                                        model.onCommands(MoveToSCCommands.HandleBackIcon)
                                    }
                                },
                                content = MoveToFolderComposables.backIconLambda
                            )
                        }
                    }
                },
                actions = {
                    val enabled = if ((section.value == Section.HEADLINES || isTopLevel.value.not())) true else false
                    IconButton(
                        onClick = remember(model) {
                            {
                                // This button is enabled only in HEADLINES or below top level.
                                model.onCommands(MoveToSCCommands.OnCreateFolder)
                            }
                        },
                        content = MoveToFolderComposables.addFolderIconLambda,
                        enabled = enabled,
                    )
                },
            )
        },
        bottomBar = {
            BottomAppBar {
                // The weighted spacer takes the spare width, which pushes both buttons to the end
                // of the bar.
                Spacer(modifier = Modifier.weight(1f))
                // Cancel finishes without calling setResult. The cast requires the host context to
                // be a ComponentActivity.
                TextButton(
                    onClick = remember(context) { { (context as ComponentActivity).finish() } },
                    content = MoveToFolderComposables.cancelTextLambda,
                )
                Spacer(modifier = Modifier.width(16.dp))
                Button(
                    onClick = remember(model, context) { {
                        // The move command is dispatched first, then RESULT_OK is set and the
                        // activity finishes. The result is set without checking anything the
                        // command returns.
                        model.onCommands(MoveToSCCommands.OnMove)
                        (context as ComponentActivity).setResult(Activity.RESULT_OK)
                        context.finish()
                    } },
                    content = MoveToFolderComposables.moveLabelTextLambda,
                    modifier = Modifier.padding(end = 20.dp),
                )
            }
        },
        content = { paddingValues ->
            Box(
                modifier = Modifier.padding(paddingValues),
                contentAlignment = Alignment.TopStart,
            ) {
                // At top level outside HEADLINES, the user first picks a queue. HEADLINES skips
                // this step and goes straight to the folder list.
                if (isTopLevel.value && section.value != Section.HEADLINES) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Sends the NOW_SPEAKING index through OnSelectTopLevel.
                        ListItem(
                            title = stringResource(R.string.NowSpeakingTitle_Text),
                            onClick = remember(model) { { model.onCommands(MoveToSCCommands.OnSelectTopLevel(MoveToSCFolderViewModel.QueueIndex.NOW_SPEAKING)) } },
                        )
                        // Sends the LIBRARY index through the same command.
                        ListItem(
                            title = stringResource(R.string.Library_Text),
                            onClick = remember(model) { { model.onCommands(MoveToSCCommands.OnSelectTopLevel(MoveToSCFolderViewModel.QueueIndex.LIBRARY)) } },
                        )
                    }
                } else if (section.value != Section.UNKOWN) {
                    // When the section is UNKOWN, the body draws nothing.
                    val vertical = Arrangement.spacedBy(8.dp)
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listState,
                        verticalArrangement = vertical,
                        content = remember(folderItems.value, model) {
                            {
                                // The content lambda is remembered on folderItems and model, so a
                                // new list value rebuilds it.
                                MoveToFolderComposables.foldersListItemLambda(
                                    this, folderItems.value, model,
                                )
                            }
                        },
                    )
                    // The label sits in the same Box as the LazyColumn, so it is drawn centred
                    // over the empty list.
                    if (folderItems.value.isEmpty()) {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center,
                        ) {
                            NoItemsLabel()
                        }
                    }
                }
            }
        },
    )
}
