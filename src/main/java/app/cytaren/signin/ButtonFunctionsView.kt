/*
 * A settings screen for the player's buttons. Each picker shows a list of labels and stores the
 * value at the same index in a parallel list of numbers, under its own preference key. isTTS
 * decides which labels and values exist. The bar and the list share one scroll behaviour, so
 * scrolling the list collapses the bar. topBarOffset moves the bar and the list down together.
 */
package app.cytaren.signin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.settings.PreferenceKeys
import app.settings.forms.FormPickerRow
import com.belnovo.brilatec.R
import ui.helpers.BackButton
import ui.helpers.SectionHeader
import ui.helpers.SmartAppBar

/**
 * What the player's previous/next buttons and the volume buttons skip by: 0 a paragraph,
 * 1 a sentence (text-to-speech only), 2 a chapter; for the volume buttons 0 leaves them changing
 * the volume. [volumeOnly] shows just the volume buttons, [fullClutterMode] adds section headers,
 * and [topBarOffset] moves the screen down below a host's bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ButtonFunctionsView(
    navController: NavController,
    volumeOnly: Boolean = false,
    fullClutterMode: Boolean = true,
    isTTS: Boolean = true,
    topBarOffset: Dp = 0.dp,
) {
    // This one behaviour object is given to the bar and to the list's nestedScroll. Without that
    // link, scrolling the list would leave the bar expanded.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    // The Paragraph and Sentence labels are read once because both the skip lists and the volume
    // lists use them.
    val paragraph = stringResource(R.string.Paragraph)
    val sentence = stringResource(R.string.Sentence)
    // The sentence step exists only where the text is spoken sentence by sentence.
    val skipOptions = if (isTTS) listOf(paragraph, sentence, stringResource(R.string.Chapter)) else listOf(paragraph, stringResource(R.string.Chapter))
    // These values must line up index for index with skipOptions. Without speech the labels are
    // Paragraph and Chapter and the values are 0 and 2, so picking Chapter still stores 2, the
    // same value as with speech. That is why this list is not simply 0 and 1.
    val skipValues = if (isTTS) listOf(0, 1, 2) else listOf(0, 2)
    // The first label is the volume header's text; picking it stores 0, which leaves the volume
    // buttons changing the volume.
    val volumeOptions = if (isTTS) listOf(stringResource(R.string.Volume_Header), paragraph, sentence) else listOf(stringResource(R.string.Volume_Header), paragraph)
    // For the volume buttons, 1 stores Paragraph and 2 stores Sentence, going by the labels above.
    // These are not the meanings 1 and 2 have for the skip buttons. Without speech there are only
    // two choices, 0 and 1.
    val volumeValues = if (isTTS) listOf(0, 1, 2) else listOf(0, 1)

    // The Scaffold's paddingValues are applied to the list so its first row starts below the bar.
    // offsetContent is switched on only when a host asks for a positive offset.
    Scaffold(
        topBar = {
            SmartAppBar(
                title = { Text(stringResource(R.string.ButtonFunctions)) },
                navigationIcon = { BackButton(navController) },
                scrollBehavior = scrollBehavior,
                offsetContent = topBarOffset > 0.dp,
                offsetY = topBarOffset,
            )
        }
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .offset(y = topBarOffset)
                .nestedScroll(scrollBehavior.nestedScrollConnection)
                .padding(paddingValues),
            contentPadding = PaddingValues(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // In volumeOnly mode the previous and next rows are left out; the volume row below is
            // always shown.
            if (!volumeOnly) {
                // The section header appears only in fullClutterMode. The rows themselves look the
                // same in both modes.
                if (fullClutterMode) item { SectionHeader(stringResource(R.string.ButtonFunctions)) }
                item {
                    // Picking an option writes its value to previousButtonFunction. The next row
                    // uses the same lists but its own key.
                    FormPickerRow(
                        title = stringResource(R.string.PreviousName_Text),
                        preferenceKey = PreferenceKeys.previousButtonFunction,
                        options = skipOptions,
                        values = skipValues,
                    )
                }
                item {
                    FormPickerRow(
                        title = stringResource(R.string.NextName_Text),
                        preferenceKey = PreferenceKeys.nextButtonFunction,
                        options = skipOptions,
                        values = skipValues,
                    )
                }
            }
            // This header is shown even when volumeOnly hides the first section, as long as
            // fullClutterMode is on.
            if (fullClutterMode) item { SectionHeader(stringResource(R.string.Volume_Header)) }
            item {
                FormPickerRow(
                    title = stringResource(R.string.VolumeButtons),
                    preferenceKey = PreferenceKeys.volumeButtonFunction,
                    options = volumeOptions,
                    values = volumeValues,
                )
            }
        }
    }
}
