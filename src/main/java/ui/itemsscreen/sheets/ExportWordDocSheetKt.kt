/*
 * Shows a bottom sheet for exporting one article item as a Word document, with the item's title
 * and a progress spinner. The sheet registers a system "create document" picker for the .docx type
 * and starts two effects. One effect calls ShowExportWordDoc with the sheet state. The other calls
 * ExportWordDocOnCompleted with the picker launcher each time the model's completion flag changes.
 * The picker's result goes to ExportWordDocResult together with the dismiss callback.
 */
package ui.itemsscreen.sheets

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel

import com.belnovo.brilatec.R
import com.belnovo.brilatec.data.model.ArticleItem
import ui.helpers.SCAlert
import com.belnovo.brilatec.viewmodels.items.ExportWordDocumentViewModel

@Composable
fun ExportWordDocSheet(item: ArticleItem,  bottomSheetState: SheetState, onDismissRequest: () -> Unit, model: ExportWordDocumentViewModel = hiltViewModel()) {
    // Resolved here because stringResource is composable and cannot be called inside the
    // non-composable semantics block of the progress indicator below.
    val waitingDescription=stringResource(R.string.WaitingIndicator__using_Windows_UI_Xaml_Automation_AutomationProperties_Name)
    // The CreateDocument contract gives the chosen destination Uri, or null if the user cancels
    // the picker. Either value is passed on to ExportWordDocResult.
    val exportLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument("application/vnd.openxmlformats-officedocument.wordprocessingml.document")
    ) { uri ->
        ExportWordDocResult(model, onDismissRequest, uri)
    }
    // Keyed on the sheet state, so this runs once on first composition and restarts only if a
    // different SheetState instance is passed in.
    LaunchedEffect(bottomSheetState) {
        ShowExportWordDoc(bottomSheetState, model, item)
    }
    // Restarts whenever isCompleted changes, including on first composition. It gets the launcher
    // so it can open the picker from outside the composable.
    LaunchedEffect(model.isCompleted.value) {
        ExportWordDocOnCompleted(model, exportLauncher, item)
    }
    Box(Modifier.fillMaxWidth().heightIn(min = 300.dp), Alignment.TopStart){
    Column(modifier = Modifier.align(Alignment.TopStart),verticalArrangement = Arrangement.Top,horizontalAlignment = Alignment.Start) {
        Text(
            modifier = Modifier
                .padding(bottom = 8.dp)
                .padding(horizontal = 16.dp),
            text = stringResource(R.string.ExportWordDocument),
            style = MaterialTheme.typography.titleLarge
        )
        Text(
            modifier = Modifier
                .padding(bottom = 16.dp)
                .padding(horizontal = 16.dp),
            text = item.title,
            style = MaterialTheme.typography.bodyLarge,
            maxLines = 2,
            fontStyle = FontStyle.Italic
        )
    }
    // The spinner is always shown, centred in the box, whose minimum height is 300dp.
    CircularProgressIndicator(
        modifier = Modifier
            .align(Alignment.Center)
            .semantics(
                properties = {
                    this.contentDescription = waitingDescription
                },
                mergeDescendants = false
            ))
}
    // Placed outside the Box, as a sibling of it.
    SCAlert(model)
}
