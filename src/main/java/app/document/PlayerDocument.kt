package app.document

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.media.session.MediaButtonReceiver
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.article2.BillingClientHolder
import app.brilatec.startup.AlertHost
import app.article2.CookieLoader
import app.article2.SettingsRepository
import app.coroutines.ItemsViewState
import app.cytaren.ReadState
import app.cytaren.ReadingPosition
import app.data.dao.ArticleItemDao
import app.data.dao.ChapterCountDao
import app.data.dao.FolderItemDao
import app.data.dao.HeadlineItemDao
import app.data.dao.LanguageCodeDao
import app.data.dao.RowExistenceDao
import app.coroutines.readFeed
import app.importing.ItemImporter
import app.importing.ItemsService
import app.importer.ImportAction
import app.paragraph.CommentSheetData
import app.paragraph.HeadlineParagraph
import app.paragraph.ScrollRequest
import app.paragraph.TextChunker
import app.paragraph.sentencesOf
import app.paragraph.storedParagraphs
import app.playback.jobs.DocumentContext
import app.playback.jobs.SCVoice
import app.playback.jobs.SpeechRequest
import app.playback.jobs.UtteranceInfo
import app.settings.AppPrefs
import app.settings.SpeechSettings
import app.speech.AudioPlayer
import app.settings.PreferenceKeys
import app.tts.TtsManager
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.Section
import com.belnovo.brilatec.DataStoreProvider
import com.belnovo.brilatec.NoPlayerSheet
import com.belnovo.brilatec.SheetType
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.Chapter
import com.belnovo.brilatec.data.model.ContentItem
import com.belnovo.brilatec.data.model.HeadlineItem
import java.time.LocalDateTime
import java.util.Locale
import kotlin.math.sqrt
import utils.ItemUtils
import java.util.zip.ZipFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import java.time.LocalTime
import ui.helpers.AlertState
import ui.helpers.TextRange

/** The name the coroutine frames of app/document give the player document. */
typealias ReaderViewModel = PlayerDocument

/** A position's paragraph and sentence, as the frames of app/document ask for them. */
fun ReadingPosition.getPara(): Int = para
fun ReadingPosition.getSentence(): Int = sentence

/**
 * The document the player reads aloud, shared by the player screen, the player service and the
 * library: which item is current, and the services it is read with.
 */
class PlayerDocument(
    val readState: ReadState,
    private val chapterDao: ChapterCountDao,
    private val articleDao: ArticleItemDao,
    private val headlineDao: HeadlineItemDao,
    private val languageCodeDao: LanguageCodeDao,
    private val bookmarkDao: RowExistenceDao,
    private val folderDao: FolderItemDao,
    val itemsService: ItemsService,
    private val itemsViewState: ItemsViewState,
    val itemImporter: ItemImporter,
    private val cookieLoader: CookieLoader,
    private val billingClientHolder: BillingClientHolder,
    private val settingsRepository: SettingsRepository,
    val coroutineScope: CoroutineScope,
    val context: Context,
) : AlertHost {
    /** The alert the player shows, or null when none is shown. */
    override val alert: MutableState<AlertState?> = mutableStateOf(null)

    override fun setAlert(value: AlertState?) {
        alert.value = value
    }

    private val _currentItem = MutableStateFlow<ContentItem?>(null)

    /** The text of the article navigated to. */
    val _text = MutableStateFlow("")

    /** The item the player reads, or null before one is loaded. */
    val currentItem: StateFlow<ContentItem?> = _currentItem

    /**
     * Loads the article read last as the current item; once an item is current, it stays.
     */
    suspend fun load() {
        if (_currentItem.value != null) return
        _currentItem.value = articleDao.loadLastAccessed()
    }

    /** Deletes the utterance audio that the speech engines leave in the cache. */
    fun cleanUp() {
        // listFiles gives null when the directory can't be listed; nothing is deleted then.
        context.cacheDir.listFiles { file -> file.extension == "wav" }?.forEach { it.delete() }
    }

    // ---- Reading aloud ----

    private val _isPlaying = MutableStateFlow(false)

    /** True while the engine reads the current item. */
    val isPlaying: StateFlow<Boolean> = _isPlaying

    /** True while the item is read at the high speed in place of the standard speed. */
    val highSpeed = MutableStateFlow(false)

    /** The sheet the player shows over its text, or NoPlayerSheet when none is open. */
    val bottomSheet = MutableStateFlow<SheetType>(NoPlayerSheet)

    /** The Android speech engine the item is read with, once it is set up. */
    var ttsManager: TtsManager? = null

    /** The engine of the network and cloud voices. */
    var audioPlayer: AudioPlayer? = null

    /** The platform engine behind [ttsManager]. */
    val engine: TextToSpeech? get() = ttsManager?.textToSpeech

    /** The chapter of the current article that is read. */
    var chapter: Chapter? = null
        private set

    /** The length the first edit of the text in the note sheet added (negative: took away). */
    var editOffset: Double? = null

    private var loadedItemId: String? = null

    /** The text being read: its paragraphs, each as its sentences. */
    private var sentenceLists: List<List<String>> = emptyList()

    /** Where reading stands: the sentence of the paragraph spoken now, or spoken next. */
    val readingPosition = MutableStateFlow(ReadingPosition(0, 0))
    /**
     * Every assignment publishes: showPosition runs and launches a progress update each time.
     */
    private var position: ReadingPosition
        get() = readingPosition.value
        set(value) {
            readingPosition.value = value
            showPosition()
        }

    /** The paragraphs of the text, as the player's list shows them. */
    val chunks = MutableStateFlow<List<TextChunker>>(emptyList())

    /** The current sentence's range in its paragraph, and the spoken word's range in the sentence. */
    val textState = TextState()

    /** The paragraph the player's list scrolls to, once a move asks for it. */
    val scrollJumpRequest = MutableStateFlow<ScrollRequest?>(null)

    /** The sentence read now, its progress through the text and the sleep timer's seconds. */
    val playback = Playback(readState.counterFlow)

    /** "paragraph / paragraphs" of the text. */
    val pageProgressText = MutableStateFlow("")

    /** True while the text is read in and the engine set up. */
    val isLoading = MutableStateFlow(false)

    /** True while the document changes, so the player's menu stays closed. */
    val isBusy = MutableStateFlow(false)

    /** True while the swipe hint over the player's bottom bar shows. */
    val showHint = MutableStateFlow(false)

    /** True while the navigation panel is open over the player. */
    val navigationPanelVisible = MutableStateFlow(false)

    /** True while the high speed can't be switched, as with no text to read. */
    val highSpeedDisabled = MutableStateFlow(true)

    /** True while the current item is an article, whose paragraphs take bookmarks and notes. */
    val showsArticles: Boolean get() = _currentItem.value is ArticleItem

    /** True while the current item is a private one, which is read but not kept. */
    val isReadOnly: Boolean get() = (_currentItem.value as? ArticleItem)?.isPrivate == true

    /** Stops reading and lets the current item go, as when it is deleted. */
    suspend fun close() {
        // false: the item being let go keeps no new place.
        pause(false)
        _currentItem.value = null
        loadedItemId = null
        chapter = null
        sentenceLists = emptyList()
        chunks.value = emptyList()
        // Set last, so the published sentence and range are empty.
        position = ReadingPosition(0, 0)
    }

    /** Publishes the current sentence, its range in its paragraph and the progress through the text. */
    private fun showPosition() {
        val sentences = sentenceLists.getOrNull(position.para)
        val sentence = sentences?.getOrNull(position.sentence)
        playback.currentSentence.value = sentence
        // Each earlier sentence counts its length plus one separator. Sentences "Hi." and "Go on."
        // with sentence 1 current give start 4 and the range (4, 6).
        val start = sentences?.take(position.sentence)?.sumOf { it.length + 1 } ?: 0
        textState.selText.value = sentence?.let { TextRange(start, it.length) }
        // A move clears the spoken word's highlight until the engine reports a word of the new
        // utterance.
        textState.displayedText.value = null
        // The progress, its part label, the media session and the notification follow.
        coroutineScope.launch(block = progressUpdater(this, position, _isPlaying.value))
    }

    /** Characters of the current sentence already spoken, so a restart goes on from there. */
    private var sentenceOffset = 0

    /** Where in the current sentence the utterance spoken now starts. */
    private var utteranceStart = 0
    private var voiceId: String? = null

    /** Goes on with the next sentence once the engine is done with one; a pause cancels it. */
    private var speechJob: Job? = null

    /**
     * Makes the current item ready to read: loads one when none is current, reads the text of its
     * chapter into paragraphs and sentences, starting where it was left, and sets up the engine.
     */
    suspend fun prepare() {
        // The finally clears isLoading on failure and cancellation too.
        isLoading.value = true
        try {
            prepareItem()
        } finally {
            isLoading.value = false
        }
    }

    private suspend fun prepareItem() {
        load()
        val item = _currentItem.value ?: return
        // The text is read in only for another item, or after loadedItemId is cleared by open,
        // openChapter or reload.
        if (loadedItemId != item.uuid) {
            // A feed's entries come from the network, read anew each time, on the IO dispatcher.
            val headlines = (item as? HeadlineItem)?.let { withContext(Dispatchers.IO) { readHeadlines(it) } }
            val paragraphs = headlines ?: withContext(Dispatchers.IO) { storedParagraphs(readText(item), (item as? ArticleItem)?.isHtml == true) }
            // An image has no sentences: reading passes over it.
            sentenceLists = paragraphs.map { sentencesOf(it.text.orEmpty(), item.language) }
            chunks.value = paragraphs
            highSpeedDisabled.value = sentenceLists.all { it.isEmpty() }
            // ReadingPosition takes the sentence first, then the paragraph, as everywhere in this
            // class.
            position = if (item is ArticleItem) ReadingPosition(item.sentence, item.paragraph) else ReadingPosition(0, 0)
            // A stored place the text no longer has, as in a shorter or changed chapter, starts
            // reading from the top. Each assignment to position publishes it, so this one
            // publishes twice.
            if (currentSentence() == null) position = ReadingPosition(0, 0)
            sentenceOffset = 0
            // (-1, -1), as savedPosition starts out, marks no progress update as done for this
            // text, so the next one doesn't build on the text read before.
            savePosition(ReadingPosition(-1, -1))
            // Set only once the text is read in: saveState writes nothing while loadedItemId
            // differs, so a place in text not yet loaded never reaches the row.
            loadedItemId = item.uuid
            // Another chapter of the same item keeps its voice.
            if (voiceItemId != item.uuid) ttsManager?.takeIf { it.ready }?.let { selectVoice(it) }
        }
        // With the cloud voices ttsManager stays null, so each prepare sets the engine up again.
        if (ttsManager?.ready != true) updateEngine()
    }

    /** An article's current chapter text; another item is read by its title. */
    private suspend fun readText(item: ContentItem): String {
        if (item !is ArticleItem) return item.title
        // This also renews chapterList, which chapters() and the chapter repeat use.
        chapterList = chapterDao.getChapters(item.uuid)
        val chapters = chapterList
        // Falls back to the first chapter when the stored one is gone.
        val current = chapters.firstOrNull { it.uuid == item.currentChapterId } ?: chapters.firstOrNull()
        chapter = current
        if (current == null) return item.title
        val file = Common.getChapterZipFile(context, current.uuid)
        // A missing file gives empty text: no sentences, and the high speed disabled.
        if (!file.exists()) return ""
        return ZipFile(file).use { Common.readZipEntryText(it, "text") } ?: ""
    }

    /** A feed's entries, read anew from its address: each entry's title on one line, linking to its page. */
    private suspend fun readHeadlines(item: HeadlineItem): List<HeadlineParagraph> =
        itemsService.readFeed(item, cookieLoader)?.items.orEmpty()
            .mapNotNull { entry -> entry.title?.trim()?.replace(Regex("\\s+"), " ")?.takeIf { it.isNotEmpty() }?.let { it to entry.link } }
            .mapIndexed { index, (title, link) -> HeadlineParagraph(title, true, index, false, link) }

    private fun currentSentence(): String? = sentenceLists.getOrNull(position.para)?.getOrNull(position.sentence)

    /** Sets up the speech engine the settings choose, with the chosen voice. */
    suspend fun updateEngine() {
        // The old engine is stopped and shut down before a new one takes its place.
        ttsManager?.restartVoices()
        engine?.shutdown()
        val selected = AppPrefs.getTtsEnginePackage(context)
        // The cloud voices' audio is made by their service and played by the audio player.
        if (selected.startsWith("com.labsii")) {
            // The manager must be null for the cloud voices: startSpeech and isCurrentUtterance
            // try ttsManager before audioPlayer, so a manager left over would take the requests.
            ttsManager = null
            // Without its key the engine doesn't start; reading then shows why.
            audioPlayer = (audioPlayer ?: AudioPlayer(this, coroutineScope, context)).also { runCatching { it.initEngine() } }
            return
        }
        // The network voices are the Google engine's own, so that engine reads them.
        val enginePackage = if (selected == "com.google.android.tts.network") "com.google.android.tts" else selected
        val manager = TtsManager(this, coroutineScope, context)
        ttsManager = manager
        // When the engine isn't available no voice is chosen, yet the manager stays set.
        if (manager.checkAvailable(true, enginePackage)) selectVoice(manager)
    }

    /** The item that [selectVoice] chose the voice for. */
    private var voiceItemId: String? = null

    /**
     * Reads the current item with the voice chosen for its language (the one set last first), or
     * with the engine's default voice for its language when none is chosen for it.
     */
    private suspend fun selectVoice(manager: TtsManager) {
        // Set before the language check, so an item without a language isn't tried again on the
        // next prepare.
        voiceItemId = _currentItem.value?.uuid
        // Voices match on the first two letters of the tag, "en" for "en-US".
        val language = _currentItem.value?.language?.take(2) ?: return
        val voices = manager.loadVoices(true).filter { it.locale.take(2) == language }.map { it.identifier }
        // The voice set in the player stands while it is still among the chosen ones.
        val saved = AppPrefs.getVoiceIds(context)
        // Saved ["a", "b"] with voiceId "b" tries "b", "a", "b" in turn; with a voiceId not among
        // the saved, the saved order alone counts.
        val chosen = (listOfNotNull(voiceId).filter { it in saved } + saved).firstOrNull { it in voices }
        if (chosen != null) manager.selectVoice(chosen)
        else withContext(Dispatchers.Main) { manager.textToSpeech?.language = Locale.forLanguageTag(language) }
    }

    /** The next utterance starts at the beginning of the current sentence. */
    fun resetPosition() {
        sentenceOffset = 0
    }

    /** Reads on from the current position; an [announcement] is said first. */
    suspend fun startSpeech(announcement: String? = null) {
        // The Android engine goes first; with neither set up nothing is spoken and isPlaying stays
        // as it was.
        val speak: suspend (Context, SpeechRequest) -> Unit = ttsManager?.let { it::speakFrom } ?: audioPlayer?.let { it::speakFrom } ?: return
        val item = _currentItem.value ?: return
        // A paragraph with no sentences, like an image, is passed for the next one with some; at
        // the text's end currentSentence is null and nothing is spoken.
        if (sentenceLists.getOrNull(position.para)?.isEmpty() == true) advance()
        val sentence = currentSentence() ?: return
        // An offset at or past the sentence's end, as when the sentence changed or was spoken out,
        // restarts the sentence.
        if (sentenceOffset >= sentence.length) sentenceOffset = 0
        // Range callbacks count from the start of the spoken substring; this maps them back into
        // the sentence.
        utteranceStart = sentenceOffset
        announcing = announcement != null
        // Set before the request, since onUtteranceDone drops every callback while it is false.
        _isPlaying.value = true
        speak(
            context,
            SpeechRequest(
                engine = AppPrefs.getTtsEnginePackage(context),
                text = announcement ?: sentence.substring(sentenceOffset),
                displayText = sentence,
                highSpeed = highSpeed.value,
                language = item.language,
                documentContext = DocumentContext.REGULAR,
                paragraphPause = 0.0,
                isList = false,
                isBookmark = false,
                itemID = item.uuid,
                chapter = chapter?.uuid,
                sentenceIndex = position,
                userInitiated = true,
            )
        )
    }

    /** Starts reading the current item where it stands, unless it is being read already. */
    suspend fun play() {
        if (_isPlaying.value) return
        prepare()
        startSpeech(lengthAnnouncement())
        // The media session and the notification learn at once that reading goes on.
        showPosition()
        startSleepTimer()
    }

    /** True while the engine says the item's length, before its first sentence. */
    private var announcing = false

    /**
     * The item's reading time, said before the item is read from its start when it is at least as
     * long as the setting's seconds (0 always, -1 never); null when it isn't said.
     */
    private suspend fun lengthAnnouncement(): String? {
        val from = AppPrefs.readIntPref(PreferenceKeys.announceLength, -1, DataStoreProvider.getDataStore(context))
        // Said only from the very start: first sentence, no offset, first chapter (index 0). A
        // setting below 0 turns it off.
        if (from < 0 || position != ReadingPosition(0, 0) || sentenceOffset > 0 || (chapter?.index ?: 0) > 0) return null
        // The reading time as the progress works it out for this item, at the speed it is read at.
        readSpeed(highSpeed.value)
        // readSpeed above stores the speed the progress reckons with. The update runs in place,
        // not launched, so duration holds this item's time before the next line reads it: 300 s
        // with a setting of 60 is said as 5.0 minutes.
        progressUpdater(this, position, false)(coroutineScope)
        return Common.formatMinutesDuration(duration / 60.0, context).takeIf { duration >= from }
    }

    /**
     * Sets the sleep timer counting down, when one is set and none runs: [tickCountdown] takes a
     * second off each second while reading goes on, and pauses reading once they have passed.
     */
    private suspend fun startSleepTimer() {
        val dataStore = DataStoreProvider.getDataStore(context)
        val seconds = AppPrefs.readIntPref(PreferenceKeys.SLEEP_TIMER, 0, dataStore)
        // No timer when none is set (0 or less), and one already running isn't restarted by a new
        // play.
        if (seconds <= 0 || playback.secondsLeft.value > 0) return
        // In night mode's hours, the night mode screen's switch says whether the timer runs.
        if (isNightMode() && !AppPrefs.readBooleanPref(PreferenceKeys.ACTIVE_SLEEP_TIMER_WITHIN_NIGHT_MODE, true, dataStore)) return
        playback.secondsLeft.value = seconds
        timerSeconds = seconds
        // The handler is made once and reused by later timers.
        timer = timer ?: Handler(Looper.getMainLooper())
        // The first tick comes one second (1000 ms) after the timer is set.
        timer?.schedule(ChapterResumeTask(this, 0), 1000)
    }

    /** The seconds the running sleep timer was set to. */
    private var timerSeconds = 0

    /** Runs the sleep timer's ticks on the main thread. */
    var timer: Handler? = null

    /** True while reading goes on, so that the sleep timer counts down. */
    val autoRead: StateFlow<Boolean> get() = isPlaying

    /**
     * Ends the sleep timer's countdown, to be set going again by the next start of reading; the 15
     * minutes timer (900 seconds) that ran out runs one time only.
     */
    suspend fun retryLater() {
        timer?.removeCallbacksAndMessages(null)
        // A 15-minute timer (900 s) whose count reached 0 is switched off in the settings; the
        // check comes before the count is cleared below.
        if (readState.counter.value == 0 && timerSeconds == 900) AppPrefs.saveIntPref(PreferenceKeys.SLEEP_TIMER, 0, context)
        readState.counterFlow.value = 0
    }

    /** Stops reading; with [savePosition] the item keeps the place where it stopped. */
    suspend fun pause(savePosition: Boolean) {
        // Cleared first: the queued job of onUtteranceDone checks it before starting the next
        // sentence.
        _isPlaying.value = false
        speechJob?.cancel()
        ttsManager?.restartVoices()
        audioPlayer?.pauseAll()
        if (savePosition) saveState()
    }

    /** Shows the stored bookmarks of the chapter read on its paragraphs (LoadBookmarkContinuation's function). */
    suspend fun loadBookmark() {
        val item = _currentItem.value as? ArticleItem ?: return
        val id = chapter?.index ?: return
        // Bookmarks match the chapter by its index and the paragraph by the chunk's index.
        val marked = bookmarkDao.getBookmarks(item.uuid).filter { it.chapter == id }.map { it.paragraph }
        chunks.value.forEach { if (it is CommentSheetData) it.isBookmarked.value = it.index in marked }
    }

    /** Reads with [voice] from now on. */
    suspend fun setVoice(voice: SCVoice) {
        voiceId = voice.identifier
        ttsManager?.selectVoice(voice.identifier)
    }

    /**
     * Speaks the current sentence again, from the word reached, with the settings as they are
     * now; with [skipFastward] it goes on with the next sentence. It does so only while the item
     * is read, or with [forceResume].
     */
    suspend fun restartSpeech(skipFastward: Boolean = false, forceResume: Boolean = false) {
        if (!_isPlaying.value && !forceResume) return
        ttsManager?.restartVoices()
        audioPlayer?.pauseAll()
        if (skipFastward) advance()
        if (forceResume) prepare()
        startSpeech()
    }

    /** What is read again once the sentence ends: 1 the sentence, 2 the paragraph, 3 the chapter, 4 the item. */
    private var repeatMode = 0

    /** The speed, pitch and volume a request is spoken with, as the settings give them now. */
    suspend fun loadInfo(request: SpeechRequest): UtteranceInfo {
        val dataStore = DataStoreProvider.getDataStore(context)
        val speed = readSpeed(request.highSpeed)
        // Pitch runs from -99 to 99 around the voice's own, volume from 0 to 100 percent.
        val pitch = AppPrefs.readDoublePref(PreferenceKeys.VOICE_PITCH, 0.0, dataStore)
        val volume = AppPrefs.readDoublePref(PreferenceKeys.VOLUME, 100.0, dataStore)
        // Read with each request, so onUtteranceDone acts on the setting as of the last sentence
        // asked for.
        repeatMode = AppPrefs.readIntPref(PreferenceKeys.repeatMode, 0, dataStore)
        // Night mode: from its start to its end time, speech is slower and quieter by the percent set.
        val night = isNightMode()
        // Standard speed 1.1 made 10% slower is 0.99; volume 80, ducked and 20% quieter, is 0.8 ×
        // 0.5 × 0.8 = 0.32.
        val slower = if (night) 1.0 - AppPrefs.readDoublePref(PreferenceKeys.SPEED_VALUE, 10.0, dataStore) / 100.0 else 1.0
        val quieter = if (night) 1.0 - AppPrefs.readDoublePref(PreferenceKeys.VOLUME_SPEED, 20.0, dataStore) / 100.0 else 1.0
        // Pitch 50 becomes 1.5; the range -99 to 99 becomes 0.01 to 1.99.
        return UtteranceInfo(
            speed * slower,
            _currentItem.value?.speed ?: 1.0,
            1.0 + pitch / 100.0,
            volume / 100.0 * (if (isDucked) 0.5 else 1.0) * quieter,
            request.paragraphPause,
            0.0,
            request.engine,
            request.text,
        )
    }

    /** The [high] or standard speed as the settings give it now, kept as the speed read at. */
    private suspend fun readSpeed(high: Boolean): Double {
        val dataStore = DataStoreProvider.getDataStore(context)
        val screenReader = Common.isScreenReaderActive(context)
        val speed = if (high) {
            // With a screen reader running the defaults are higher: 2.1 and 1.4 in place of 1.7
            // and 1.1.
            AppPrefs.readDoublePref(PreferenceKeys.HIGH_SPEED, if (screenReader) 2.1 else 1.7, dataStore)
        } else {
            AppPrefs.readDoublePref(PreferenceKeys.STANDARD_SPEED, if (screenReader) 1.4 else 1.1, dataStore)
        }
        // The progress and densityValue read these: speechSpeed holds the speed of the last call,
        // baseRate and boostedRate the last of each kind.
        SpeechSettings.speechSpeed = speed
        if (high) SpeechSettings.boostedRate = speed else SpeechSettings.baseRate = speed
        return speed
    }

    /** True while night mode is on and the time of day is within its hours. */
    private suspend fun isNightMode(): Boolean {
        val dataStore = DataStoreProvider.getDataStore(context)
        return AppPrefs.readBooleanPref(PreferenceKeys.ENABLE_NIGHT_MODE, false, dataStore) && isNightTime(
            AppPrefs.readStringPref(PreferenceKeys.NightModeStartTime, "2000-01-01T23:00:00", dataStore),
            AppPrefs.readStringPref(PreferenceKeys.NightModeEndTime, "2000-01-01T05:00:00", dataStore),
        )
    }

    /** True when the time of day now is from [start] to [end] (ISO date-times), over midnight when end comes first. */
    private fun isNightTime(start: String, end: String): Boolean {
        val from = LocalDateTime.parse(start).toLocalTime()
        val to = LocalDateTime.parse(end).toLocalTime()
        val now = LocalTime.now()
        // Over midnight, 23:00 to 05:00 holds 01:00 but not 12:00. The end time itself is outside;
        // equal start and end never count as night. A stored value that isn't an ISO date-time
        // makes parse throw.
        return if (from <= to) now >= from && now < to else now >= from || now < to
    }

    /** Moves to the next sentence, over paragraph ends; false at the end of the text. */
    suspend fun advance(): Boolean {
        // The offset is cleared even when there is nothing to move to.
        sentenceOffset = 0
        val sentences = sentenceLists.getOrNull(position.para) ?: return false
        // Empty paragraphs, like images, are passed over; the next paragraph starts at its first
        // sentence.
        val next = (position.para + 1 until sentenceLists.size).firstOrNull { sentenceLists[it].isNotEmpty() }
        position = when {
            position.sentence + 1 < sentences.size -> ReadingPosition(position.sentence + 1, position.para)
            next != null -> ReadingPosition(0, next)
            else -> return false
        }
        return true
    }

    /**
     * Callbacks of an utterance that a restart or pause replaced carry an older id and are
     * dropped.
     */
    private fun isCurrentUtterance(utteranceId: String): Boolean =
        (ttsManager?.currentResult ?: audioPlayer?.currentResult)?.id?.toString() == utteranceId

    /** The engine reached character [start] of the utterance [utteranceId]; [end] ends the word. */
    fun onUtteranceRange(utteranceId: String, start: Int, end: Int = start) {
        // Ranges of the length announcement aren't positions in the sentence, so they are dropped.
        if (!isCurrentUtterance(utteranceId) || announcing) return
        // An utterance started at 10 with a word at 5 to 9 gives sentenceOffset 15 and the
        // highlight (15, 4).
        sentenceOffset = utteranceStart + start
        textState.displayedText.value = TextRange(sentenceOffset, end - start)
    }

    /**
     * Moves by [amount] sentences, over paragraph ends, and reads on from there while reading;
     * it stops at the text's first and last sentence.
     */
    suspend fun nudge(amount: Double) {
        prepare()
        // toInt truncates toward zero: 2.7 moves two sentences, -0.5 none.
        var steps = amount.toInt()
        while (steps > 0 && advance()) steps--
        while (steps < 0 && back()) steps++
        sentenceOffset = 0
        scrollJumpRequest.value = ScrollRequest(position.para)
        restartSpeech()
    }

    /**
     * Moves [amount] paragraphs on or back and reads on from there while reading; 0 goes back to
     * the start of the paragraph, or to the one before when already at its start.
     */
    suspend fun skipParagraph(amount: Int) {
        prepare()
        // At sentence 2 of paragraph 5, 0 goes to paragraph 5's start; at its very start, to
        // paragraph 4.
        val target = when {
            amount != 0 -> position.para + amount
            position.sentence == 0 && sentenceOffset == 0 -> position.para - 1
            else -> position.para
        }
        // Clamped to the text; with no paragraphs the target is 0, which goToParagraph turns away.
        goToParagraph(target.coerceIn(0, (sentenceLists.size - 1).coerceAtLeast(0)))
    }

    /** Moves to the sentence before, over paragraph starts; false at the start of the text. */
    private fun back(): Boolean {
        position = previousPosition(position) ?: return false
        return true
    }

    /** The sentence before [from], over paragraph starts; null at the start of the text. */
    fun previousPosition(from: ReadingPosition): ReadingPosition? = when {
        // Empty paragraphs are passed over, landing on the last sentence of the one before.
        from.sentence > 0 -> ReadingPosition(from.sentence - 1, from.para)
        else -> (from.para - 1 downTo 0).firstOrNull { sentenceLists[it].isNotEmpty() }
            ?.let { ReadingPosition(sentenceLists[it].size - 1, it) }
    }

    /** Moves to the start of paragraph [para] and reads on from there while reading. */
    suspend fun goToParagraph(para: Int) {
        prepare()
        if (para !in sentenceLists.indices) return
        position = ReadingPosition(0, para)
        sentenceOffset = 0
        scrollJumpRequest.value = ScrollRequest(para)
        restartSpeech()
    }

    /** Moves to the paragraph at [fraction] (0 to 1) of the text, as the progress slider sets it. */
    suspend fun seekTo(fraction: Double) {
        prepare()
        if (sentenceLists.isEmpty()) return
        // 0.5 of 9 paragraphs is paragraph 4; 1.0 gives 9, clamped to the last, 8.
        goToParagraph((fraction * sentenceLists.size).toInt().coerceIn(0, sentenceLists.size - 1))
    }

    /** The engine finished the utterance [utteranceId]: reading goes on with the next sentence. */
    fun onUtteranceDone(utteranceId: String) {
        if (!_isPlaying.value || !isCurrentUtterance(utteranceId)) return
        // On the main thread, where the player's pause runs too, so a pause can't fall between
        // the move to the next sentence and its start.
        speechJob = coroutineScope.launch(Dispatchers.Main) {
            if (!_isPlaying.value) return@launch
            // After the length announced comes the first sentence.
            if (announcing) return@launch startSpeech()
            val repeat = repeatMode
            val para = position.para
            // With repeat 1 the position never moves; otherwise advance runs first and the cases
            // below look at where it went.
            val moved = repeat != 1 && advance()
            when {
                repeat == 1 -> sentenceOffset = 0
                // Repeat 2: leaving the paragraph, or reaching the text's end, goes back to the
                // paragraph's first sentence.
                repeat == 2 && (!moved || position.para != para) -> position = ReadingPosition(0, para)
                moved -> {}
                repeat >= 3 -> {
                    val current = chapter
                    val first = chapterList.minByOrNull { it.index }
                    // The whole text again when only the chapter repeats, or when the article has
                    // no other chapter to go to.
                    if (repeat == 3 || current == null || first == null || chapterList.size <= 1) {
                        position = ReadingPosition(0, 0)
                    } else {
                        // The item is read on with its next chapter, or again from its first.
                        coroutineScope.launch(Dispatchers.Main) {
                            // playNext takes the next chapter by index; after the last one, the
                            // first chapter is opened and read.
                            if (chapterList.any { it.index > current.index }) playNext() else {
                                openChapter(first)
                                play()
                            }
                        }
                        // The job launched above reads on; this one ends without speaking.
                        return@launch
                    }
                }
                else -> {
                    // The end of the text: the next start reads it from the beginning.
                    _isPlaying.value = false
                    position = ReadingPosition(0, 0)
                    // The start (0, 0) is stored now, so the item reopens from its beginning even
                    // when nothing is read after it.
                    saveState()
                    // Apart from this job, which opening the next item ends.
                    coroutineScope.launch(Dispatchers.Main) { playNext() }
                    return@launch
                }
            }
            // A pause while the sentence ended keeps the next one for later.
            if (_isPlaying.value) startSpeech()
        }
    }

    /**
     * Reads on with the article's next chapter; after its last, marks the article read and, with
     * the playlist on (0 every item, 1 items from the web, -1 off), reads on with the item after
     * the current one in "now speaking", in its own order.
     */
    private suspend fun playNext() {
        val item = _currentItem.value as? ArticleItem ?: return
        val nextChapter = chapter?.let { current -> chapterList.filter { it.index > current.index }.minByOrNull { it.index } }
        if (nextChapter != null) {
            // openChapter reads in the new text; an empty one is passed by calling playNext again,
            // and a run of them ends at markRead below after the last chapter.
            openChapter(nextChapter)
            // A chapter with no text, as an EPUB's import stores between its chapters, is passed over.
            return if (sentenceLists.all { it.isEmpty() }) playNext() else play()
        }
        // Its last chapter read to its end, the item is read.
        markRead(position)
        // On a managed device the playlist is off unless set otherwise.
        val default = if (Common.isManagedDevice(context)) -1 else 1
        val mode = AppPrefs.readIntPref(PreferenceKeys.playlistMode, default, DataStoreProvider.getDataStore(context))
        if (mode == -1) return
        val items = articleDao.observeArticlesRaw(ItemsViewState.buildArticleQuery("", Section.ARTICLES, 0, true)).first()
        val index = items.indexOfFirst { it.uuid == item.uuid }
        // An item not in the list has no next one.
        val next = if (index < 0) null else items.getOrNull(index + 1)
        // Mode 1 reads on only into an item with a web link; reading stops at the first without
        // one.
        if (next == null || mode == 1 && next.webLink == null) return
        open(next)
        play()
    }

    /** Keeps the reading position in the article's row, once its text is read in. */
    suspend fun saveState() {
        val item = (_currentItem.value as? ArticleItem)?.takeIf { it.uuid == loadedItemId } ?: return
        item.paragraph = position.para
        item.sentence = position.sentence
        chapter?.let { item.currentChapterId = it.uuid }
        // The access time makes this item the one load() picks next.
        item.dateAccessed = LocalDateTime.now()
        itemsService.updateItem(item)
        coroutineScope.launch(block = progressUpdater(this, position, _isPlaying.value))
    }

    /** Marks the current article read to its end, and keeps it so with [position] as its place. */
    suspend fun markRead(position: ReadingPosition) {
        (_currentItem.value as? ArticleItem)?.isRead = true
        // The parameter shadows the property: this publishes the place, which saveState then
        // stores.
        this.position = position
        saveState()
    }

    /** Reads [item] from now on, in place of the current item, from where its stored row says reading stands. */
    suspend fun open(item: ContentItem) {
        // The place in the item read so far is kept before it is replaced.
        pause(true)
        // The article's row is loaded anew so its stored chapter and place count, not those of the
        // copy passed in; an article not found keeps the one passed.
        _currentItem.value = (item as? ArticleItem)?.let { articleDao.loadArticle(it.uuid) } ?: item
        loadedItemId = null
        voiceItemId = null
        chapter = null
    }

    /** Reads [chapter] of the current article from now on, from its start. */
    suspend fun openChapter(chapter: Chapter) {
        val item = _currentItem.value as? ArticleItem ?: return
        // pause(true) saves through saveState, which writes the old chapter's id and place into
        // the item; the new chapter and its start are set after it, or they would be overwritten.
        pause(true)
        item.currentChapterId = chapter.uuid
        item.paragraph = 0
        item.sentence = 0
        loadedItemId = null
        prepare()
        scrollJumpRequest.value = ScrollRequest(0)
    }

    /** Set by the share sheet's "speak now" before its import runs. */
    private var speakNow = false

    fun setSpeakNow(value: Boolean) {
        speakNow = value
    }

    /**
     * Reads [item], just imported, at once: a private one, which only the player shows, and the
     * one imported to be spoken now while the share sheet's flag is set (the flag is then cleared).
     */
    fun onImported(item: ArticleItem, action: ImportAction) {
        // A private item is always read at once; any other only while the flag is set and the
        // action is SPEAK_NOW.
        if (!item.isPrivate && (!speakNow || action != ImportAction.SPEAK_NOW)) return
        // The flag is spent on one import; private items leave it set.
        if (!item.isPrivate) speakNow = false
        coroutineScope.launch {
            open(item)
            play()
        }
    }

    /** The items imported from the player to read next, the one to read now first. */
    val articleUuids = mutableListOf<String>()

    /** The scope the frames of this document run their imports in. */
    val scope: CoroutineScope get() = coroutineScope

    /** The ids of the items whose bookmarks are to be removed. */
    val bookmarkStore = Channel<String>(Channel.UNLIMITED)

    /** The next item imported to be spoken now is read at once (see [onImported]). */
    fun setAutoPlay(value: Boolean) = setSpeakNow(value)

    fun setLoading(value: Boolean) {
        isLoading.value = value
    }

    /** Stops reading, keeping the place; [soft] leaves the sleep timer running. */
    suspend fun resetState(soft: Boolean) {
        pause(true)
        if (!soft) retryLater()
    }

    // ---- What the frames of ReaderStateCoroutine call ----

    /** The Android engine read with, as the frames name it. */
    var selectedVoice: TtsManager? by ::ttsManager

    /** The engine that speaks the requests. */
    val pendingJob: TtsManager? get() = ttsManager

    /** The paragraphs of the text, as the player's list shows them. */
    val paragraphFlow: StateFlow<List<TextChunker>> get() = chunks

    fun updatePosition(value: ReadingPosition) {
        // The next utterance starts at the beginning of the new sentence.
        position = value
        sentenceOffset = 0
    }

    suspend fun moveTo(para: Int) = goToParagraph(para)

    /** Moves to the last sentence of the current paragraph, and reads on from there while reading. */
    suspend fun moveToEnd() {
        updatePosition(ReadingPosition((sentenceLists.getOrNull(position.para)?.size ?: 1) - 1, position.para))
        restartSpeech()
    }

    /** Shows the place read again. */
    fun syncState() = showPosition()

    /** Reads the item's text in again; [keepPosition] keeps the place read, [resume] reads on while reading. */
    suspend fun reload(keepPosition: Boolean, resume: Boolean) {
        if (keepPosition) saveState()
        loadedItemId = null
        prepare()
        if (resume) restartSpeech()
    }

    suspend fun speakFrom() = startSpeech()

    suspend fun restartVoices() {
        ttsManager?.restartVoices()
    }

    // ---- What SpeechChunker, the rewind, calls ----

    /** The paragraphs of the text, as the player's list shows them. */
    val paragraphs: StateFlow<List<TextChunker>> get() = chunks

    val currentPosition: StateFlow<ReadingPosition> get() = readingPosition

    /** The characters read in a second at speed 1. */
    val charsPerSecond = 20.0

    /**
     * Without an item, the device's language tag.
     */
    fun languageCode(): String = _currentItem.value?.language ?: Locale.getDefault().toLanguageTag()

    /** [at] when the text holds that sentence, else null. */
    fun resolvePosition(at: ReadingPosition): ReadingPosition? =
        at.takeIf { sentenceLists.getOrNull(it.para)?.getOrNull(it.sentence) != null }

    /** Moves to the sentence [at] and reads on from there while reading. */
    suspend fun seekTo(at: ReadingPosition) {
        updatePosition(at)
        scrollJumpRequest.value = ScrollRequest(at.para)
        restartSpeech()
    }

    /** Reads on from where the text stands. */
    suspend fun resumePlayback() = play()

    /**
     * Opens the item before the current one in "now speaking", in its own order, then runs [then];
     * with [wrap] the first item goes on to the last.
     */
    suspend fun goToPrevious(wrap: Boolean, then: () -> Unit) {
        val item = _currentItem.value as? ArticleItem ?: return
        val items = articleDao.observeArticlesRaw(ItemsViewState.buildArticleQuery("", Section.ARTICLES, 0, true)).first()
        val index = items.indexOfFirst { it.uuid == item.uuid }
        // Index 3 opens the item at 2; index 0 opens the last only with wrap; an item not in the
        // list (index -1) opens nothing.
        val previous = items.getOrNull(index - 1) ?: items.lastOrNull()?.takeIf { wrap && index == 0 } ?: return
        open(previous)
        then()
    }

    // ---- The player service ----

    /** The channel of the player service's notification. */
    val channelId = "player"
    var notificationManager: NotificationManager? = null
    var pendingNotification: Notification? = null
    var mediaSession: MediaSessionCompat? = null
    var mediaSessionToken: MediaSessionCompat.Token? = null

    /** Another app's sound has the reading turned down for now. */
    var isDucked = false

    /** The engine the player service reads with. */
    val ttsEngine: TtsManager? get() = ttsManager
    var activeEngine: TtsManager? = null

    /** The player service's notification: the current item, with play and pause. */
    fun createNotification(): Notification {
        // Through the manifest's media-button receiver, which hands the button to the service.
        fun action(icon: Int, title: Int, action: Long) = NotificationCompat.Action(
            icon, context.getString(title), MediaButtonReceiver.buildMediaButtonPendingIntent(context, action)
        )
        return NotificationCompat.Builder(context, channelId)
            .setSmallIcon(android.R.drawable.ic_media_play)
            .setContentTitle(_currentItem.value?.title)
            .addAction(action(android.R.drawable.ic_media_play, com.belnovo.brilatec.R.string.PlayName_Text, PlaybackStateCompat.ACTION_PLAY))
            .addAction(action(android.R.drawable.ic_media_pause, com.belnovo.brilatec.R.string.PauseShortcut_Text, PlaybackStateCompat.ACTION_PAUSE))
            .setStyle(androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(mediaSessionToken))
            .build()
    }

    // ---- What ProgressUpdater calls ----

    /** Lets one progress update run at a time. */
    val progressMutex = Mutex()

    fun paragraphs(): StateFlow<List<TextChunker>> = chunks
    fun currentItem(): StateFlow<ContentItem?> = currentItem
    fun language(): String = languageCode()
    fun playing(): StateFlow<Boolean> = isPlaying
    fun fastMode(): StateFlow<Boolean> = highSpeed
    fun mediaSession(): MediaSessionCompat? = mediaSession
    fun notification(): Notification = createNotification()

    /** The characters of the text's paragraphs; [textLength] is null while there are none. */
    val totalLength: Int get() = chunks.value.sumOf { it.text.orEmpty().length }
    val textLength: Double? get() = totalLength.takeIf { it > 0 }?.toDouble()

    /** The speed read at now, and whether the high speed is on. */
    val speedValue: Double get() = SpeechSettings.speechSpeed

    /**
     * [progressUpdater] reads a character in speedValue / (baseRate × densityValue²) seconds; this
     * makes that 1 / (characters a second × speed), the rate the item's row reckons its time with.
     */
    val densityValue: Double
        get() = speedValue * sqrt((_currentItem.value?.cps?.takeIf { it > 0 } ?: ItemUtils.DEFAULT_CHARACTERS_PER_SECOND) / SpeechSettings.baseRate)
    val hasSpeedBoost: Boolean get() = highSpeed.value

    /** The position of the last progress update and the characters read up to it. */
    var savedPosition = ReadingPosition(-1, -1)
        private set
    var savedOffset = 0.0
        private set

    fun savePosition(value: ReadingPosition) {
        savedPosition = value
    }

    fun saveOffset(value: Double) {
        savedOffset = value
    }

    /** The current article's chapters, and the text's length when they were last loaded. */
    private var chapterList: List<Chapter> = emptyList()
    private var lengthAtChapterLoad = 0

    fun chapters(): List<Chapter> = chapterList
    val currentChapter: Chapter? get() = chapter
    fun chapterLengthValue(): Int = lengthAtChapterLoad

    fun setChapterLength(value: Int) {
        lengthAtChapterLoad = value
    }

    fun chapterLoader(): suspend () -> List<Chapter> = {
        _currentItem.value?.let { chapterDao.getChapters(it.uuid) }.orEmpty()
    }

    suspend fun loadChapters(loader: suspend () -> List<Chapter>) {
        chapterList = loader()
    }

    /** The page of the text's last paragraph. */
    val lastPageIndex: Int get() = chunks.value.lastOrNull()?.pageIndex() ?: 0

    /** Keeps the current item with the length read. */
    suspend fun saveItem() {
        _currentItem.value?.let { itemsService.updateItem(it) }
    }

    /** Shows the part read: chapter or page of their count. */
    fun showPartLabel(label: String?) {
        pageProgressText.value = label.orEmpty()
    }

    /** Moves the progress to [fraction] of the item; the seconds [remaining] aren't shown. */
    fun showProgress(fraction: Double, remaining: Double) {
        playback.progress.value = fraction
    }

    /** The item's reading time in seconds, as the last progress update worked it out. */
    var duration = 0
        private set

    fun updateDuration(seconds: Int) {
        duration = seconds
    }

    /** The current article's cover, and the one of the article before until the notification lets it go. */
    private var cover: Bitmap? = null
    private var coverItemId: String? = null
    var staleArtwork: Bitmap? = null

    fun artwork(): Bitmap? {
        val item = _currentItem.value as? ArticleItem ?: return null
        // The cover is read once per item; the one before moves to staleArtwork in place of being
        // dropped.
        if (coverItemId != item.uuid) {
            staleArtwork = cover
            cover = Common.getZippedIcon(context, item)
            coverItemId = item.uuid
        }
        return cover
    }

    // What the document's continuation frames call

    /** Makes the current item ready to read (PrepareContentContinuation's function). */
    suspend fun prepareContent() = prepare()

    /** Speaks on with the speech settings as they are now (ApplySettingsContinuation's function). */
    suspend fun applySettings() = restartSpeech()

    /** Reads with [voice] from now on (ApplyVoiceSettingContinuation's function). */
    suspend fun applyVoiceSetting(voice: SCVoice) = setVoice(voice)

    /** Opens the item before the current one, then runs [then] (ResolveHandlerContinuation's function). */
    suspend fun resolveHandler(wrap: Boolean, then: () -> Unit) = goToPrevious(wrap, then)
}
