package app.brilatec.startup

import com.belnovo.brilatec.Common
import com.belnovo.brilatec.DataStoreProvider
import com.belnovo.brilatec.viewmodels.VoicesViewModel
import engines.awaitReady
import app.importer2.ComparatorByName
import app.cytaren.SCEngineInfo as EngineInfo
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.speech.AudioPlayer
import app.tts.TtsManager

class VoiceListLoader(private val viewModel: VoicesViewModel) {

    suspend fun load() {
        // If the TTS engine is already ready, return immediately
        if (viewModel.localTtsEngine.ready) return

        // Recreate the document's TTS engine and audio player, unless it has one: the player
        // reads on with it, and a voice chosen here reads with it
        val document = viewModel.document
        val scope = document.coroutineScope
        val context = document.context
        if (document.engine == null && document.audioPlayer == null) {
            document.ttsManager = TtsManager(document, scope, context)
            document.audioPlayer = AudioPlayer(document, scope, context)
        }
        // Suspends until the newly created engine reports ready, so the engine list below reads
        // from a live instance.
        viewModel.localTtsEngine.awaitReady()

        // Initialize initial state based on saved preferences
        viewModel.wasInitialized = false
        viewModel._selectedVoices.value = AppPrefs.getVoiceIds(viewModel.context)

        viewModel._multiSelect.value = AppPrefs.readBooleanPref(
            PreferenceKeys.MULTI_SELECT,
            false,
            dataStore = DataStoreProvider.getDataStore(viewModel.context)
        )

        val currentEngine = AppPrefs.getTtsEnginePackage(viewModel.context)
        // The saved engine is selected before the list is built, so selection does not depend on
        // the list below.
        viewModel.selectEngine(currentEngine)

        // Fetch system TTS engines
        val enginesList = viewModel.localTtsEngine.textToSpeech?.engines
            ?.map { EngineInfo(it.label, it.name) }
            ?.toMutableList()
            ?: return

        // Process and sort engines
        enginesList.find { it.identifier == "com.google.android.tts" }?.let { googleOne ->
            enginesList.remove(googleOne)
            enginesList.add(EngineInfo("\ud83d\udcf1  Android voices", googleOne.identifier))
            enginesList.add(EngineInfo("\ud83d\udce1  Android voices", "com.google.android.tts.network"))
        }

        // Only the system engines are sorted; the cloud entries added next always stay at the end
        // in this order.
        val sortedEngines = enginesList
            .sortedWith(ComparatorByName(5)).toMutableList()

        // Add conditional Cloud TTS engines (for non-managed devices)
        if (!Common.isManagedDevice(viewModel.context)){
            sortedEngines.add(EngineInfo("\u2728  Microsoft Azure", "com.labsii.cloud.azure"))
            sortedEngines.add(EngineInfo("\u2728  OpenAI", "com.labsii.cloud.openai"))
        }

        viewModel._ttsEngines.value = sortedEngines
    }
}
