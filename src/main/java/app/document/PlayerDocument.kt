package app.document

import android.content.Context
import app.article2.BillingClientHolder
import app.article2.CookieLoader
import app.article2.SettingsRepository
import app.coroutines.ItemsViewState
import app.cytaren.ReadState
import app.data.dao.ArticleItemDao
import app.data.dao.ChapterCountDao
import app.data.dao.FolderItemDao
import app.data.dao.HeadlineItemDao
import app.data.dao.LanguageCodeDao
import app.data.dao.RowExistenceDao
import app.importing.ItemImporter
import app.importing.ItemsService
import com.belnovo.brilatec.data.model.ContentItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The document the player reads aloud, shared by the player screen, the player service and the
 * library: which item is current, and the services it is read with.
 */
class PlayerDocument(
    private val readState: ReadState,
    private val chapterDao: ChapterCountDao,
    private val articleDao: ArticleItemDao,
    private val headlineDao: HeadlineItemDao,
    private val languageCodeDao: LanguageCodeDao,
    private val bookmarkDao: RowExistenceDao,
    private val folderDao: FolderItemDao,
    private val itemsService: ItemsService,
    private val itemsViewState: ItemsViewState,
    private val itemImporter: ItemImporter,
    private val cookieLoader: CookieLoader,
    private val billingClientHolder: BillingClientHolder,
    private val settingsRepository: SettingsRepository,
    val coroutineScope: CoroutineScope,
    val context: Context,
) {
    private val _currentItem = MutableStateFlow<ContentItem?>(null)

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
        context.cacheDir.listFiles { file -> file.extension == "wav" }?.forEach { it.delete() }
    }
}
