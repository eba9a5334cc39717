/*
 * Lets a screen pick a text-to-speech engine and voices, and applies that choice to the document
 * being read aloud. Engine packages come from the system's installed TTS services. Voices are
 * loaded from the local TtsManager or the cloud AudioPlayer, kept as a flat list and grouped by
 * country. The selected voices are held as a list of voice names, saved through AppPrefs together
 * with a title, and pushed to the PlayerDocument when something is playing. Screen requests arrive
 * through processIntent, which runs them one at a time under a mutex.
 */
package com.belnovo.brilatec.viewmodels

import ui.helpers.AlertState
import android.content.Context
import android.content.Intent
import android.speech.tts.TextToSpeech
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.speech.AudioPlayer
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.DataStoreProvider
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.HeadlineItem
import com.belnovo.brilatec.data.model.LanguageCode
import dagger.hilt.android.qualifiers.ApplicationContext
import app.data.dao.ArticleItemDao
import app.data.dao.HeadlineItemDao
import app.data.dao.LanguageCodeDao as Repository
import javax.inject.Inject
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.tts.TtsManager
import app.brilatec.startup.VoiceListLoader
import app.cytaren.SCEngineInfo as EngineInfo
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ui.settings.speech.VoicesUiIntents
import app.document.PlayerDocument
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.brilatec.startup.AlertHost as AlertViewModel
import app.playback.jobs.SCVoice as SpeechVoice
import utils.Debouncer

/**
 * Serves the voices screen's state as StateFlows and also acts as the AlertHost for that screen.
 */
class VoicesViewModel @Inject constructor(
    @param:ApplicationContext
    val context: Context,
    private val appScope: CoroutineScope,
    private val articleItemDao: ArticleItemDao,
    private val headlineItemDao: HeadlineItemDao,
    private val languageCodeDao: Repository,
    val document: PlayerDocument
) : ViewModel(), AlertViewModel {

    /**
     * Starts true; selectEngine and a triggered ItemLongTrigger set it false, so onCleared reloads
     * the voices.
     */
    var wasInitialized = true

    var localTtsEngine = TtsManager(document, appScope,context)

    var cloudTTSEngine = AudioPlayer(document, appScope,context)

    /**
     * Records which engine kind selectEngine picked last, so PopulateVoiceListIfEmpty reloads from
     * that same source.
     */
    private var isEngineLocal: Boolean = true

    private val debouncer = Debouncer(200.milliseconds)

    private var userLanguages = mutableListOf<String>()

    override val alert: MutableState<AlertState?> = mutableStateOf(null)

    private val _languagesToAdd = MutableStateFlow<List<SpeechVoice>>(emptyList())
    val languagesToAdd: StateFlow<List<SpeechVoice>> = _languagesToAdd

    val _ttsEngines = MutableStateFlow<List<EngineInfo>>(emptyList())

    /**
     * Starts as Google's network engine, which selectEngine treats as a cloud engine.
     */
    private val _selectedEngine = MutableStateFlow<String>("com.google.android.tts.network")

    /**
     * Holds voice names, which are matched against SpeechVoice.name, not whole voice objects.
     */
    val _selectedVoices = MutableStateFlow<List<String>>(emptyList())

    private val _voicesByCountry = MutableStateFlow<Map<String, List<SpeechVoice>>>(emptyMap())

    val _isLoading = MutableStateFlow<Boolean>(true)
    val isLoading = _isLoading.asStateFlow()

    val _multiSelect = MutableStateFlow<Boolean>(false)
    val multiSelect = _multiSelect.asStateFlow()

    /**
     * The voice list last loaded; voiceSelected looks up selected names in it, so a selected name
     * the current engine lacks is never found there.
     */
    var _filteredVoices: List<SpeechVoice> = listOf()

    val ttsEngines: StateFlow<List<EngineInfo>> get() = _ttsEngines

    val selectedEngine: StateFlow<String> get() = _selectedEngine

    val selectedVoices: StateFlow<List<String>> get() = _selectedVoices

    val voicesByCountry: StateFlow<Map<String, List<SpeechVoice>>> get() = _voicesByCountry

    /**
     * Loads on the IO dispatcher; useLocal picks TtsManager.getEnabledItems, otherwise
     * AudioPlayer.synthesizeVoiceInfo.
     */
    private fun loadVoices(useLocal: Boolean = true) {
        viewModelScope.launch(Dispatchers.IO) {
            var voices: List<SpeechVoice>

            if (useLocal) {
                voices = localTtsEngine.getEnabledItems()
            } else {
                voices = cloudTTSEngine.synthesizeVoiceInfo()
            }

            _filteredVoices = voices
            _voices.value = voices
            _voicesByCountry.update { _filteredVoices.groupBy { it.country } }
            _isLoading.update { false }
        }.invokeOnCompletion {
            viewModelScope.launch { _isLoading.update { false } }
        }
    }

    fun insertLanguage(item: LanguageCode) {

        userLanguages.add(item.code)

        Common.launchInScope(viewModelScope, block = { languageCodeDao.insertLanguageCodes(listOf(item)) })
    }

    /**
     * Clears the selection; setPrefTitle then saves the count, so the title becomes "0".
     */
    fun setRandom() {
        _selectedVoices.update { emptyList() }
        viewModelScope.launch { setPrefTitle() }
    }

    /**
     * Without multi-select, tapping a voice that is already selected while an item is loaded only
     * refreshes the player and returns, saving nothing.
     */
    suspend fun voiceSelected(voice: SpeechVoice) {

        var preview = false

        if (!_multiSelect.value) {

            var _voice = _filteredVoices.filter { it.name in _selectedVoices.value }

            if (document.currentItem.value != null && _voice.isNotEmpty() && _voice.any { it.name == voice.name }) {
                refreshPlayer(voice)
                return
            }

            val filteredVoices = _selectedVoices.value.toMutableList()

            // Only one voice per language stays selected
            filteredVoices.removeAll(_voice.filter { v -> v.locale.substring(0, 2) == voice.locale.substring(0, 2) }.map { v -> v.name })

            filteredVoices.add(voice.name)

            _selectedVoices.update { filteredVoices }

            preview = true

        } else {

            val filteredVoices = _selectedVoices.value.toMutableList()

            // In multi-select a tap toggles the voice; only adding it plays a preview.
            if (_selectedVoices.value.contains(voice.name)) {

                filteredVoices.remove(voice.name)

            } else {

                filteredVoices.add(voice.name)

                preview = true

            }

            _selectedVoices.update { filteredVoices }
        }

        AppPrefs.saveVoiceIds(_selectedVoices.value, context)

        // With exactly one selection the title is that voice's display name, falling back to the
        // tapped voice if the name isn't in the loaded list; any other count is saved as the
        // number, e.g. three voices give "3".
        if (_selectedVoices.value.size == 1) { AppPrefs.savePref(DataStoreProvider.getDataStore(context), PreferenceKeys.VOICE_TITLE, (_filteredVoices.firstOrNull { it.name == _selectedVoices.value[0] } ?: voice).displayName) } else { setPrefTitle() }

        if (preview) preview(voice)

        updateLanguage(voice)
    }

    suspend fun setPrefTitle() {

        val n = _selectedVoices.value.size.toString()

        AppPrefs.savePref(DataStoreProvider.getDataStore(context), PreferenceKeys.VOICE_TITLE, n)
    }

    fun toggleMultiSelect() {
        viewModelScope.launch {
            if (!_multiSelect.value) setPrefTitle()

            _multiSelect.update { !it }
        }
    }

    /**
     * Engines starting with "com.labsii", and Google's network engine, go through the cloud
     * engine; any other package goes through the local engine.
     */
    suspend fun selectEngine(engine: String, setPreference: Boolean = false) {
        wasInitialized = false

        _isLoading.update { true }

        if (setPreference) {
            AppPrefs.savePref(DataStoreProvider.getDataStore(context), PreferenceKeys.SELECTED_ENGINE, engine)
        }

        // Labsii engines and Google's network engine run through the cloud engine
        val isCloud = engine.startsWith("com.labsii") ||
                engine == "com.google.android.tts.network"

        if (!isCloud) {
            localTtsEngine.checkAvailable(true, engine)
        } else {
            try {
                cloudTTSEngine.initEngine()
            } catch (e: Exception) {
                Log.e("Voice", "initEngine", e);
                if (engine != "com.google.android.tts.network") {
                    selectEngine("com.google.android.tts.network", true);
                } else {
                    _isLoading.update { false }
                }
                return
            }
        }

        _selectedEngine.update { engine }

        isEngineLocal = !isCloud

        loadVoices(!isCloud)

        // Playback is only rebuilt when an item is loaded and the choice was saved as the
        // preference.
        if (document.currentItem.value == null || !setPreference) return

        val wasPlaying = document.isPlaying.value

        // The old engine is stopped before updateEngine and resetPosition, and speech is restarted
        // only if it was playing before.
        document.pause(false)

        document.engine?.stop()

        document.updateEngine()

        document.resetPosition()

        if (wasPlaying) {
            document.prepare()
            document.startSpeech()
            document.play()
        }
    }

    fun loadEngines() {
        viewModelScope.launch(Dispatchers.IO) {

            // Lists every installed service that answers the TTS service intent, as its label plus
            // its package name.
            val engines = context.packageManager
                .queryIntentServices(Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), 0)
                .map { EngineInfo(it.loadLabel(context.packageManager).toString(), it.serviceInfo.packageName) }

            _ttsEngines.update { engines }
        }
    }

    /**
     * While playing, the preview is the playing item in the new voice; otherwise a test phrase is
     * played, unless the saved engine is a "com.labsii" one, in which case nothing plays.
     */
    suspend fun preview(voiceInfo: SpeechVoice) {
        if (document.currentItem.value != null && document.isPlaying.value) {
            refreshPlayer(voiceInfo)
        } else if (!AppPrefs.getTtsEnginePackage(context).startsWith("com.labsii")) {

            localTtsEngine.playTestPhrase(voiceInfo)
        }
    }

    suspend fun refreshPlayer(voice: SpeechVoice) {
        // Hands the restart to the 200 ms debouncer instead of restarting speech directly.
        debouncer.debounce { viewModelScope.launch { doRefreshPlayer(voice) } }
    }

    suspend fun doRefreshPlayer(voice: SpeechVoice) {
        document.setVoice(voice)
        document.restartSpeech()
    }

    /**
     * Example: for an item in "de-DE" and a voice in "en-US", the item's language becomes "en" and
     * is stored through the DAO that matches its type. It returns without changes when no item is
     * loaded, the engine is the OpenAI cloud one, or the two-letter prefixes already match.
     */
    suspend fun updateLanguage(voice: SpeechVoice) {

        val item = document.currentItem.value ?: return

        val inputLanguage = item.language

        val voiceLanguage = voice.locale.substring(0, 2)

        val engine = AppPrefs.getTtsEnginePackage(context)

        if (engine == "com.labsii.cloud.openai") return

        val itemLanguage = inputLanguage.substring(0, 2)

        if (voiceLanguage == itemLanguage) { return }
        // The language is set on the item before it is saved, so a failed save is only logged and
        // the item keeps the new value in memory.
        item.language = voiceLanguage

        try {
            if (item is ArticleItem) {
                articleItemDao.updateArticle(item)
            } else if (item is HeadlineItem) {
                headlineItemDao.updateHeadline(item)
            }
        } catch (e: Exception) {
            Log.e("Voice", e.message ?: "")
        }
    }

    override fun setAlert(value: AlertState?) {
        alert.value = value
    }

    private val _voices = MutableStateFlow<List<SpeechVoice>>(emptyList())

    /** The voices of the selected engine as last loaded, before grouping. */
    val voices: StateFlow<List<SpeechVoice>> = _voices

    /**
     * The lock is held only while each request runs; loadVoices starts its own coroutine, so a
     * load can still be running after the lock is released.
     */
    private val intentMutex = Mutex()

    /** Handles what the voices screen asks for, one request after the other. */
    fun processIntent(intent: VoicesUiIntents) {
        viewModelScope.launch {
            intentMutex.withLock {
                when (intent) {
                    VoicesUiIntents.LoadAvailableVoices -> VoiceListLoader(this@VoicesViewModel).load()
                    VoicesUiIntents.PopulateVoiceListIfEmpty -> if (_voicesByCountry.value.isEmpty()) loadVoices(isEngineLocal)
                    VoicesUiIntents.LoadSelectedVoice -> _selectedVoices.value = AppPrefs.getVoiceIds(context)
                    // In multi-select, voiceSelected adds or removes the voice; otherwise it makes
                    // the voice the one chosen for its language.
                    is VoicesUiIntents.SaveSelectedVoice -> voiceSelected(intent.voice)
                    is VoicesUiIntents.ToggleVoiceSelection -> voiceSelected(intent.voice)
                    is VoicesUiIntents.RemoveVoice -> voiceSelected(intent.voice)
                    // The system settings may change the engine's voices, so they are loaded again
                    // once this screen is left.
                    is VoicesUiIntents.ItemLongTrigger -> if (intent.triggered) wasInitialized = false
                }
            }
        }
    }

    /** Lets the engine choose the voice: no voice is selected, and none is kept. */
    fun randomize() {
        setRandom()
        // Unlike setRandom, this also saves an empty list of voice ids.
        viewModelScope.launch { AppPrefs.saveVoiceIds(emptyList(), context) }
    }

    override fun onCleared() {
        super.onCleared()

        // Only reloads when the engine changed or the system voice settings were opened during
        // this screen's life.
        if (!wasInitialized) {

            viewModelScope.launch { loadVoices() }

        }
    }
}
