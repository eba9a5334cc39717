/*
 * Fills a lazy list with voices grouped by engine, followed by a section listing the available
 * voice languages. The class implements the LazyListScope function type, so an instance can be
 * passed directly as a list's content. State values are read when invoke runs. Voice rows are
 * built by ClearMinusOneContinuation and language rows by LanguageItemContent.
 */
package ui.settings.speech

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.playback.jobs.SCVoice as SpeechVoice
import com.belnovo.brilatec.data.model.LanguageDescriptor
import com.belnovo.brilatec.viewmodels.VoicesViewModel
import kotlinx.coroutines.CoroutineScope

class VoicesLazyListContent(
    private val groupedVoices: State<Map<String, List<SpeechVoice>>>,
    private val selectedVoiceId: Long,
    private val coroutineScope: CoroutineScope,
    private val viewModel: VoicesViewModel,
    private val playingVoice: State<SpeechVoice?>,
    private val context: Context,
    private val selectedLanguage: State<String?>,
    private val languages: State<List<LanguageDescriptor>>
) : (LazyListScope) -> Unit {
    /**
     * For each engine, adds a header item and then that engine's voices. The map's iteration order
     * sets the order of the groups.
     */
    override fun invoke(listScope: LazyListScope) {
        // Grouped Voices
        groupedVoices.value.forEach { (engine, voicesForEngine) ->
            listScope.item(key = "Definition$engine") {
                GroupHeaderLambda(engine)
            }

            // Voices under this definition
            val sortedVoices = voicesForEngine.sortedBy { it.language }
            // The same sorted list, together with the selection and playback state, is passed to
            // ClearMinusOneContinuation to build each row.
            listScope.items(
                items = sortedVoices,
                key = { voice -> voice.id },
                itemContent = ClearMinusOneContinuation(
                    sortedVoices, selectedVoiceId, coroutineScope, viewModel, playingVoice, context, selectedLanguage
                )
            )
        }

        // The whole language section, header included, is skipped when the list is empty.
        if (languages.value.isNotEmpty()) {
            listScope.item(
                key = "AddLanguage"
            ) {
                Text(
                    text = "Available Voice Languages",
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 6.dp, bottom = 6.dp)
                )
            }
            val languageList = languages.value
            // Each row finds its position with indexOf, which scans the list for every row. If two
            // entries are equal, both rows get the first one's index.
            listScope.items(
                items = languageList,
                key = { it.code },
                itemContent = { language -> with(LanguageItemContent(viewModel, languageList)) { invoke(languageList.indexOf(language)) } }
            )
        }
    }
}
