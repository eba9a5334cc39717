/*
 * Backs a list screen showing the folders, articles and headlines of one section, or of the folder
 * whose id was saved under "folderId", and the actions taken on them. The search scope, sort
 * state, search text and section feed SQL builders. Each query's DAO results are merged in
 * myItems, narrowed to the folder or section root in items, then filtered by search words and
 * filter flags in filteredItemsFlow. User actions change an item object in place and hand it to
 * itemService.updateItemAsync, and articles with a foreign ID are mirrored to the Cytaren
 * repository. The queries read section.value, so _section must be set for the lists to match a
 * section.
 */
package com.belnovo.brilatec.viewmodels.items

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.datastore.preferences.core.emptyPreferences
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.sqlite.db.SimpleSQLiteQuery
import app.article.TextFormatter
import app.article2.MemoryPressureObserver
import app.data.dao.ArticleItemDao
import app.data.dao.ChapterCountDao
import app.data.dao.ChapterExistenceDao
import app.data.dao.FolderItemDao
import app.data.dao.HeadlineItemDao
import app.data.dao.RowExistenceDao
import app.document.PlayerDocument
import app.importer.ImportAction
import app.importing.ImportSource
import app.importing.ItemImporter
import app.importing.ItemsService
import app.cytaren.CytarenRepository
import app.settings.AppPrefs
import app.settings.PrefKeys
import ui.helpers.AlertState
import com.belnovo.brilatec.AppBarState
import com.belnovo.brilatec.BottomSheet
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.DataStoreProvider
import com.belnovo.brilatec.FolderScope
import com.belnovo.brilatec.NoBottomSheet
import com.belnovo.brilatec.R
import com.belnovo.brilatec.Section
import com.belnovo.brilatec.SourceFilter
import com.belnovo.brilatec.SyncMode
import com.belnovo.brilatec.data.AppDatabase
import com.belnovo.brilatec.data.model.ArchiveableItem
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.ContentItem
import com.belnovo.brilatec.data.model.FolderItem
import com.belnovo.brilatec.data.model.HeadlineItem
import com.belnovo.brilatec.data.model.Item
import app.brilatec.startup.AlertHost as AppAlert
import app.coroutines.ItemsViewState as SectionContainer
import app.coroutines.ItemsUpdateJob
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.time.LocalDateTime
import java.util.LinkedHashMap

/**
 * Implements AppAlert through alert and setAlert. parentFolderID is read from savedStateHandle
 * once, at construction, so one container always serves the same folder or section root.
 */
class ItemsContainer constructor(
    val sectionContainer: SectionContainer,

    val inputService: ItemImporter,
    val parserHelper: TextFormatter,
    @ApplicationContext internal val context: Context,
    private val appScope: CoroutineScope,
    val savedStateHandle: SavedStateHandle,

    internal val db: AppDatabase,
    internal val folderItemDao: FolderItemDao,
    private val articleItemDao: ArticleItemDao,
    private val headlineItemDao: HeadlineItemDao,
    internal val chapterDao: ChapterCountDao,
    internal val bookmarkDao: RowExistenceDao,
    internal val commentDao: ChapterExistenceDao,
    internal val document: PlayerDocument,

    internal val cytarenClient: Lazy<CytarenRepository>,
    appMemoryObserver: MemoryPressureObserver,
    val itemService: ItemsService,
) : ViewModel(), AppAlert {
    // === ID ===
    val parentFolderID: String = savedStateHandle.getStateFlow("folderId", "").value

    // Access-ordered map that drops the least recently used icon beyond 100 entries
    internal val iconCache: LinkedHashMap<String, Bitmap> =
        object : LinkedHashMap<String, Bitmap>(100, 0.75f, true) {
            // LinkedHashMap calls this after each put; returning true removes exactly one eldest
            // entry, so the size stays at 100.
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Bitmap>?): Boolean =
                size > 100
        }

    /**
     * Per-uuid counters kept in a snapshot state map, so composables that read a key through
     * uiKeyFor are recomposed when a counter changes.
     */
    private val nonces = mutableStateMapOf<String, Int>()
    /**
     * A missing entry counts as 0, so the first bump stores 1.
     */
    private fun bumpNonce(id: String) { nonces[id] = (nonces[id] ?: 0) + 1 }
    /**
     * The key changes whenever the item's counter is bumped, for example from "abc:0" to "abc:1"
     * after undoDelete restores item abc.
     */
    fun uiKeyFor(item: Item): String = "${item.uuid}:${nonces[item.uuid] ?: 0}"

    /**
     * Each memory-pressure event empties the icon cache; the collection runs in viewModelScope, so
     * it ends when the view model is cleared.
     */
    private val sub: Job = appMemoryObserver.eventSource
        .onEach { iconCache.clear() }
        .launchIn(viewModelScope)

    // === UI STATE ===
    internal val _section = MutableStateFlow<Section?>(null)
    /**
     * Stays null until something writes _section; buildFolderQuery then treats the root as a
     * plain, non-archived, non-deleted section.
     */
    val section: StateFlow<Section?> = _section

    /**
     * Only a change of value matters. Flipping the flag always produces a value that differs from
     * the last, so collectors are notified even though StateFlow drops equal values.
     */
    private val _forceRecompose = MutableStateFlow(false)
    val forceRecompose: StateFlow<Boolean> = _forceRecompose.asStateFlow()
    fun triggerRecompose() { _forceRecompose.value = !_forceRecompose.value }

    /**
     * Filled by loadCurrentFolder; it stays null at a section root, which the items flow reads as
     * "no folder".
     */
    private val _currentFolder = MutableStateFlow<FolderItem?>(null)
    val currentFolder: StateFlow<FolderItem?> = _currentFolder

    /** The folder shown, where new items go: null at the top of the list and in the Cytaren pseudo folder. */
    val targetFolderId: String? get() = currentFolder.value?.uuid?.takeIf { it.isNotEmpty() && it != "cytaren" }

    /**
     * Held in Compose state so composables that read the selection recompose. isSelected compares
     * by uuid, while toggleSelection relies on the set's own equality.
     */
    private val _selectedItems : MutableState<Set<Item>> = mutableStateOf(emptySet())
    private val selectedItems = _selectedItems

    /**
     * NoBottomSheet means no sheet is shown.
     */
    private val _currentBottomSheet = MutableStateFlow<BottomSheet>(NoBottomSheet)
    val currentBottomSheet: StateFlow<BottomSheet> = _currentBottomSheet

    private val _actionBar = MutableStateFlow(AppBarState.REGULAR)
    val actionBar: StateFlow<AppBarState> = _actionBar


    /**
     * Starts true and is cleared once by observeLoading after the first list arrives.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading

    // === SEARCH ===
    private val _searchText = MutableStateFlow("")
    /**
     * Read by the articles and headlines flows and, directly by value, by containsAllWords and the
     * cross-folder queries.
     */
    val searchText: StateFlow<String> = _searchText

    private val _searchScope = MutableStateFlow(FolderScope.CURRENT_FOLDER)
    val searchScope: StateFlow<FolderScope> = _searchScope

    // === FILTERING ===
    private val _sortAscending = MutableStateFlow(false)
    /**
     * False until setInitialSortType reads the stored direction.
     */
    val sortAscending: StateFlow<Boolean> = _sortAscending

    /**
     * -1 is held until setInitialSortType reads the stored sort type.
     */
    internal val _sortType = MutableStateFlow(-1)
    val sortType: StateFlow<Int> = _sortType

    private val _isFavoriteFilter = MutableStateFlow(false)
    val isFavoriteFilter: StateFlow<Boolean> = _isFavoriteFilter

    private val _hasBookmarks = MutableStateFlow(false)
    val hasBookmarks: StateFlow<Boolean> = _hasBookmarks

    private val _hasChapters = MutableStateFlow(false)
    val hasChapters: StateFlow<Boolean> = _hasChapters

    private val _sourceFilter = MutableStateFlow(SourceFilter.ALL)
    val sourceFilter: StateFlow<SourceFilter> = _sourceFilter

    /**
     * An empty string means no author filter.
     */
    private val _selectedAuthor = MutableStateFlow("")
    val selectedAuthor: StateFlow<String> = _selectedAuthor


    /**
     * True when any of the five filters differs from its default; the search text and scope do not
     * count.
     */
    val isFilterOn: Flow<Boolean> =
        combine(
            isFavoriteFilter, hasBookmarks, hasChapters, sourceFilter, selectedAuthor
        ) { favorite, bookmarks, chapters, source, author ->
            favorite || bookmarks || chapters || source != SourceFilter.ALL || author.isNotEmpty()
        }

    // === DATA FLOWS ===
    @OptIn(ExperimentalCoroutinesApi::class)
    private val folderItems : Flow<List<FolderItem>> =
        combine(searchScope, section) { scope, _ ->
            this.buildFolderQuery(scope)
        }.flatMapLatest { query -> folderItemDao.observeRaw(query) }

    /**
     * The query is rebuilt on any change of sort type, direction, scope, search text or section.
     * The builders read sortType and searchText by value, so those combine arguments only trigger
     * a rebuild. flatMapLatest drops the previous DAO observation for the new one.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val articleItems : Flow<List<ArticleItem>> =
        combine(sortType, sortAscending, searchScope, searchText, section) { _, _, scope, _, s ->
            if (scope == FolderScope.CURRENT_FOLDER)
                // Scoped to parentFolderID and the section by the shared builder in
                // SectionContainer.
                this.buildArticlesQuery(s)
            else this.buildArticlesCrossQuery(s)
        }.flatMapLatest { query -> articleItemDao.observeArticlesRaw(query) }

    /**
     * Built the same way as articleItems, but from the headlines table.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val headlineItems : Flow<List<HeadlineItem>> =
        combine(sortType, sortAscending, searchScope, searchText, section) { _, _, scope, _, s ->
            if (scope == FolderScope.CURRENT_FOLDER)
                // Uses the same folder and sort inputs as the articles query.
                this.buildHeadlinesQuery(s)
            else this.buildHeadlinesCrossQuery(s)
        }.flatMapLatest { query -> headlineItemDao.observeHeadlines(query) }

    /**
     * A pseudo folder that exists only in memory. Its uuid "cytaren" is excluded from selection
     * and from the DB-backed lists below.
     */
    val cytarenItem = FolderItem(
        uuid = "cytaren",
        title = "Cytaren",
        isArchived = false,
        parentFolderId = null,
        isHeadlines = false,
        sortAscending = true,
        sortType = 3
    )

    /**
     * A read error is replaced by empty preferences, so a failed read yields false. flowOn moves
     * the DataStore reading onto the IO dispatcher.
     */
    val cytarenActivated : Flow<Boolean> =
        DataStoreProvider.dataStore(context).data
            .catch { emit(emptyPreferences()) }
            .map { it[PrefKeys.CYTAREN_ENABLED] ?: false }
            .flowOn(Dispatchers.IO)

    /**
     * Folders come first, then articles, then headlines. The list is in this order before any
     * filtering.
     * Articles are left out of the headlines section, and headlines out of every section but
     * headlines and the recycle bin.
     */
    val myItems : Flow<List<Item>> = combine(
        folderItems,
        articleItems,
        headlineItems
    ) { folderItems, instaItems, headlineItems -> folderItems + instaItems.takeIf { section.value != Section.HEADLINES }.orEmpty() + headlineItems.takeIf { section.value == Section.HEADLINES || section.value == Section.RECYCLE }.orEmpty() }
        .flowOn(Dispatchers.IO)

    /**
     * Recomputed when the current folder, merged list, Cytaren setting or section changes.
     * searchScope is read by value here, so a scope change takes effect only through the next
     * myItems emission.
     */
    val items : Flow<List<Item>> = combine(
        currentFolder,
        myItems,
        cytarenActivated,
        section
    ) { f, my, insta, s ->
        when {
            // A search of all folders keeps what it found wherever it is.
            searchScope.value == FolderScope.ALL_FOLDERS -> my
            // In the Cytaren pseudo folder, only articles with a foreign ID are shown, whatever
            // their parent folder.
            f != null && f.uuid == "cytaren" ->
                my.filter { it is ArticleItem && it.foreignID != null }
            // Inside any other folder, only direct children of that folder are kept.
            f != null && f.uuid.isNotBlank() ->
                my.filter { it.parentFolderId == f.uuid }
            // At the headlines root, deleted entries are dropped.
            s == Section.HEADLINES -> {
                val filteredHeadlines = my.filter { !it.isDeletedSC }
                // With Cytaren disabled, anything carrying the pseudo folder's uuid is removed.
                if (insta) filteredHeadlines else filteredHeadlines.filter { it.uuid != "cytaren" }
            }
            else -> {
                // This is the section root. Only top-level items are kept, and the pseudo folder
                // is appended last when Cytaren is enabled.
                // The recycle bin keeps deleted items of any folder.
                val sectionItems = my.filter { (it.parentFolderId == null || s == Section.RECYCLE) && it.uuid != "cytaren" }
                // With Cytaren enabled, the pseudo folder is always last, after the sorted
                // database items.
                if (insta) sectionItems + cytarenItem else sectionItems
            }
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Eight flows exceed the typed combine overloads, so the array form is used. searchScope and
     * searchText are listed only to re-run the filter. The search text itself is read inside
     * containsAllWords.
     */
    val filteredItemsFlow : Flow<List<Item>> = combine(
        items, searchScope, searchText, hasChapters, hasBookmarks, isFavoriteFilter, selectedAuthor, sourceFilter
    ) { values ->
        @Suppress("UNCHECKED_CAST")
        val items = values[0] as List<Item>
        // The indices follow the argument order above: 0 items, 1 scope, 2 text, then the
        // chapters, bookmarks, favorites, author and source flags.
        val chapters = values[3] as Boolean
        val bookmarks = values[4] as Boolean
        val favorites = values[5] as Boolean
        val author = values[6] as String
        // Sources in the filter's order (web, file, scanned, other) are the articles' sourceType 0 to 3.
        val source = values[7] as SourceFilter
        // Every condition must hold. The chapter, bookmark and source filters keep only articles,
        // while the favorite and author filters apply to any item. The source test takes the
        // filter's ordinal minus one, so a filter at ordinal 2 keeps articles whose sourceType is
        // 1.
        items.filter { item ->
            val a = item as? ArticleItem
            (containsAllWords(item.title ?: "")) &&
                    (!chapters || (a != null && chapterDao.hasMultipleChapters(a.uuid))) &&
                    (!bookmarks || (a != null && (commentDao.hasChapters(a.uuid) || bookmarkDao.exists(a.uuid)))) &&
                    (!favorites || item.isFavorite) &&
                    (author.isEmpty() || (item as? ContentItem)?.author == author) &&
                    (source == SourceFilter.ALL || (a != null && a.sourceType.toInt() == source.ordinal - 1))
        }
    }.distinctUntilChanged()

    /**
     * WhileSubscribed(5000) keeps the upstream running for 5 seconds after the last collector
     * leaves. selectAllItems reads its value, which is the empty initial list until something
     * collects it.
     */
    val filteredItems: StateFlow<List<Item>> =
        filteredItemsFlow.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Built on first access. The names come only from articles in the unfiltered items list, each
     * name once and in sorted order, after the "None" entry.
     */
    val authors: Flow<List<String>> by lazy {
        items.map { itemList ->
            // The first entry, "None", stands for no author chosen.
            listOf(context.getString(R.string.None)) + itemList
                .filterIsInstance<ArticleItem>()
                .map { it.author }
                .distinct()
                .sorted()
        }
    }

    // === ERROR HANDLING ===
    private var undoDeleteItems : List<Item> = emptyList()
    /**
     * Compose state; every change also flips forceRecompose through observeAlertChanges.
     */
    override val alert: MutableState<AlertState?> = mutableStateOf(null)
    /**
     * A Channel created without a capacity is a rendezvous channel, so each send suspends until
     * the snackbar is received. receiveAsFlow hands each snackbar to one collector only.
     */
    private val _snackbarChannel = Channel<AppSnackbar>()
    val snackbarFlow: Flow<AppSnackbar> = _snackbarChannel.receiveAsFlow()

    /**
     * Properties initialize in declaration order, and this block comes after items, alert and the
     * channel, so all of them exist when it runs.
     */
    init {
        viewModelScope.launch { observeLoading() }
        observeAlertChanges()
    }

    /**
     * Alert changes go through this setter so that observeAlertChanges sees them.
     */
    override fun setAlert(value: AlertState?) {
        alert.value = value
    }

    private fun observeAlertChanges() {
        viewModelScope.launch {
            // snapshotFlow also emits the value current at start, so there is one flip right away
            // and then one per alert change.
            snapshotFlow { alert.value }.collect { triggerRecompose() }
        }
    }

    /**
     * combine emits only once the folders, articles, headlines and Cytaren flows have each
     * emitted, so the first value means all sources are loaded. The 300 ms pause comes before the
     * loading state ends; if items never emits, isLoading stays true.
     */
    suspend fun observeLoading() {
        items.first()
        delay(300)
        _isLoading.value = false
    }

    fun buildFolderQuery(scope: FolderScope): SimpleSQLiteQuery {
        // A search over all folders shows no folders at all: LIMIT 0 returns an empty list.
        if (scope == FolderScope.ALL_FOLDERS) return SimpleSQLiteQuery("SELECT * FROM folders LIMIT 0", null)
        val queryBuilder = StringBuilder("SELECT * FROM folders WHERE ")
        val queryArgs = mutableListOf<Any>()

        // An empty folderId means the section root. The three flags select which section's
        // top-level folders are returned.
        // The recycle bin holds every deleted folder, of any section and parent.
        if (section.value == Section.RECYCLE && parentFolderID.isEmpty()) queryBuilder.append("isDeletedSC = 1 ") else
        if (parentFolderID.isEmpty()) {
            // For example, the archive root binds false, true, false: archived top-level folders
            // that are neither headline folders nor deleted.
            queryBuilder.append("isHeadlines = ? AND isArchived = ? AND isDeletedSC = ? AND parentFolderId is NULL ")
            queryArgs.add(section.value == Section.HEADLINES)
            queryArgs.add(section.value == Section.ARCHIVE)
            queryArgs.add(section.value == Section.RECYCLE)
        } else {
            // Inside a folder, deleted subfolders are hidden unless the section is the recycle
            // bin, where the true argument makes the condition always hold.
            queryBuilder.append("parentFolderId = ? AND (isDeletedSC = 0 OR ?) ")
            queryArgs.add(parentFolderID)
            queryArgs.add(section.value == Section.RECYCLE)
        }
        // Folders are always ordered by title, whatever the sort settings are.
        queryBuilder.append(" ORDER BY title ASC")
        return SimpleSQLiteQuery(queryBuilder.toString(), queryArgs.toTypedArray())
    }

    /**
     * The ORDER BY text comes from SectionContainer, so folder lists and cross-folder searches
     * share its ordering rules.
     */
    private fun getSortQuery(section: Section?, sortType: Int, sortAscending: Boolean): String =
        SectionContainer.buildOrderClause(section, sortType,sortAscending)

        /**
         * Reads sortType and sortAscending by value at call time. articleItems calls it after
         * those flows change, so the values are current.
         */
        fun buildArticlesQuery(section: Section?): SimpleSQLiteQuery {
            return SectionContainer.buildArticleQuery(
                parentFolderId = parentFolderID,
                section        = section,
                sortOptionIndex = sortType.value,
                ascending      = sortAscending.value
            )
        }


        /**
         * Finds non-deleted articles of any folder whose title contains the whole search text as
         * one substring, ignoring case; the section only picks the ordering. For "red fox", a
         * title must contain that exact phrase, and containsAllWords then checks the single words
         * again.
         */
        fun buildArticlesCrossQuery(section: Section?): SimpleSQLiteQuery {
            val query = StringBuilder("SELECT * FROM articles WHERE isDeletedSC = ? AND title LIKE ? COLLATE NOCASE ")
            val queryArgs = mutableListOf<Any>()
            queryArgs.add(false)
            queryArgs.add("%${searchText.value}%")
            query.append(getSortQuery(section,sortType.value,sortAscending.value))
            return SimpleSQLiteQuery(query.toString(), queryArgs.toTypedArray())
        }


        /**
         * Shares parentFolderID and the current sort values with buildArticlesQuery.
         */
        fun buildHeadlinesQuery(section: Section?): SimpleSQLiteQuery {
            return SectionContainer.buildHeadlineQuery(
                parentFolderId = parentFolderID,
                section        = section,
                sortOptionIndex = sortType.value,
                ascending      = sortAscending.value
            )
        }


        /**
         * Deleted headlines are searched only in the recycle bin; ordering uses the recycle bin's
         * rules there and the headlines section's rules elsewhere.
         */
        fun buildHeadlinesCrossQuery(section: Section?): SimpleSQLiteQuery {
            val query = StringBuilder("SELECT * FROM headlines WHERE isDeletedSC = ? AND title LIKE ? COLLATE NOCASE ")
            val queryArgs = mutableListOf<Any>()
            queryArgs.add(section == Section.RECYCLE)
            queryArgs.add("%${searchText.value}%")
            query.append(getSortQuery(section.takeIf { it == Section.RECYCLE } ?: Section.HEADLINES,sortType.value,sortAscending.value))
            return SimpleSQLiteQuery(query.toString(), queryArgs.toTypedArray())
        }

    /**
     * At a section root (empty id), currentFolder stays null. A folder id not found in the
     * database leaves whatever findByUuid returns.
     */
    fun loadCurrentFolder() {
        // The pseudo folder needs no DB lookup. Opening it starts a long-term Cytaren sync.
        if (parentFolderID == "cytaren") {
            _currentFolder.value = cytarenItem
            // Runs on every entry into the pseudo folder.
            cytarenClient.get().startSync(SyncMode.LONG_TERM)
            return
        }

        if (parentFolderID.isNotEmpty()) {
            // The lookup runs in a coroutine, so currentFolder is set later than this method
            // returns.
            Common.launchInScope(viewModelScope, block = {
                val folder = folderItemDao.findByUuid(parentFolderID)
                _currentFolder.value = folder
            })
        }
    }

    /**
     * Compares by uuid only, so a different object for the same item counts as selected.
     */
    fun isSelected(item: Item) : Boolean {
        _selectedItems.value.forEach {
            if (item.uuid == it.uuid)
                return true
        }
        return false
    }

    /**
     * Returned as read-only State; changes go through the select, toggle and clear methods.
     */
    fun getSelectedItems() : State<Set<Item>> {
        return selectedItems
    }

    /**
     * The raw folder query flow, before the section and folder narrowing done in items.
     */
    fun getFolderItems() = folderItems

    /**
     * The local archive flag is written first. Articles linked to Cytaren are also archived
     * there by their foreign ID.
     */
    private fun archiveItem(item: ArchiveableItem)  {
        // The flag is set on the caller's object before it is saved.
        item.isArchived = true
        itemService.updateItemAsync(item, null)
        when (item) {
            is ArticleItem -> if (item.foreignID != null) {
                // foreignID is re-read here; the null check just above guards it.
                cytarenClient.get().archive(item.foreignID!!)
            }
            else -> {}
        }
    }

    /**
     * Removes the item for good through itemService, unlike deleteItem, which only marks it
     * deleted.
     */
    fun eraseItem(item: Item) {
        itemService.deleteItem(item)
    }

    fun eraseItems(items: List<Item>) {
        // Only items already in the recycle bin are erased; any others in the list are skipped.
        items.forEach { if (it.isDeletedSC) { eraseItem(it)} }
    }

    /**
     * Each item is archived on its own, with its own save and Cytaren call.
     */
    fun archiveItems(items: List<ArchiveableItem>) {
        items.forEach { archiveItem(it) }
    }

    private fun unarchiveItem(item: ArchiveableItem) {
        // Mirrors archiveItem: local flag, save, then the Cytaren call for linked articles.
        item.isArchived = false
        itemService.updateItemAsync(item, null)
        when (item) {
            is ArticleItem -> if (item.foreignID != null) {
                cytarenClient.get().unarchive(item.foreignID!!)
            }
            else -> {}
        }
    }

    /**
     * Each item is unarchived on its own.
     */
    fun unarchiveItems(items: List<ArchiveableItem>) {
        items.forEach { unarchiveItem(it) }
    }
    /**
     * The flags and sort settings come from the current section. An explicit parent id wins;
     * otherwise the folder shown is used, or null at a section root. sortType -1 stays -1 as a
     * Short.
     */
    fun addFolder(title:String, newParentFolderID:String? = null) {
        val item = FolderItem(
            isArchived = (section.value == Section.ARCHIVE),
            isHeadlines = (section.value == Section.HEADLINES),
            sortAscending = (sortAscending.value),
            sortType = (sortType.value).toShort(),
            parentFolderId = if (newParentFolderID == null) {
                (if (parentFolderID.isEmpty()) null else parentFolderID)
            } else newParentFolderID,
            title = title
        )
        // A folder with the same title under the same parent is not created again; only a
        // recompose is triggered then.
        Common.launchInScope(viewModelScope, block = {
            // Check for existing folder with same name
            val existingFolder = folderItemDao.findFolderByTitle(title, item.parentFolderId)
            if (existingFolder == null) {
                itemService.createItem(item, {})
            } else {
                triggerRecompose()
            }
        })
    }

    /**
     * Runs in appScope, so the archiving can outlive this view model.
     */
    fun checkReadItems() {
        appScope.launch {
            ItemContainerArchive(appScope, articleItems, this@ItemsContainer).archiveReadItems()
        }
    }

    /**
     * Swaps each selected item's orderPos with its neighbour in a fresh snapshot sorted by
     * orderPos. For example, with positions 1, 2, 3, moving the item at 2 up gives it 1 and gives
     * the former first item 2. One snapshot is read before the loop and its positions are updated
     * in memory, so items moved earlier in the loop are seen at their new positions; the items
     * nearest the way they move go first, so neighbours selected together move together. hasMoved
     * stays true after the first swap.
     */
    suspend fun moveItems(directionUp:Boolean, selectedItems: List<Item>) {
        // The whole move runs on the IO dispatcher.
        withContext(Dispatchers.IO) {
            var hasMoved = false
            // A single snapshot of the merged list; all swaps in the loop work on these objects.
            val current = this@ItemsContainer.myItems.first()
            // Selected items missing from the snapshot get a null position, and sortedBy puts
            // nulls first.
            val byPlace = selectedItems.sortedBy { item -> current.firstOrNull { it.uuid == item.uuid }?.orderPos }
            if (directionUp) {
                for (item in byPlace) {
                    current.let { snapshot ->
                        if (snapshot.isNotEmpty()) {
                            val sortedItems = snapshot.sortedBy { it.orderPos }
                            // Find the index of the current item
                            val idx = sortedItems.indexOfFirst { it.uuid == item.uuid }
                            // An item not found gives -1, and the top item gives 0; both are left
                            // in place.
                            if (idx > 0) {
                                val prevItem = sortedItems[idx - 1]
                                val prevPosition = prevItem.orderPos
                                val itemPosition = sortedItems[idx].orderPos
                                // The caller's object is updated as well, since it may be a
                                // different instance from the snapshot's.
                                item.orderPos = prevPosition.toShort()
                                // Updating the snapshot object makes later iterations see this
                                // item at its new place.
                                sortedItems[idx].orderPos = prevPosition
                                prevItem.orderPos = itemPosition
                                hasMoved = true
                                itemService.updateItemAsync(item, null)
                                itemService.updateItemAsync(prevItem, null)
                            }
                            // If idx == 0, the item is already at the top; do nothing
                            if (hasMoved) {
                                // Once any swap has happened, each later pass triggers another
                                // recompose.
                                triggerRecompose()
                            }
                        }
                    }
                }
            } else {
                // Moving down goes from the bottom. With positions 1, 2, 3 and the first two
                // selected, item 2 swaps with item 3, then item 1 swaps with item 3, now at 2,
                // giving the order 3, 1, 2.
                for (item in byPlace.asReversed()) {
                    current.let { snapshot ->
                        if (snapshot.isNotEmpty()) {
                            val sortedItems = snapshot.sortedBy { it.orderPos }
                            // Find the index of the current item
                            val idx = sortedItems.indexOfFirst { it.uuid == item.uuid }
                            // The last item and any item not found are left in place.
                            if (idx >= 0 && idx < sortedItems.size - 1) {
                                val nextItem = sortedItems[idx + 1]
                                val nextPosition = nextItem.orderPos
                                val itemPosition = sortedItems[idx].orderPos
                                item.orderPos = nextPosition.toShort()
                                sortedItems[idx].orderPos = nextPosition
                                nextItem.orderPos = itemPosition
                                // Each swap saves both items at once.
                                hasMoved = true
                                itemService.updateItemAsync(item, null)
                                itemService.updateItemAsync(nextItem, null)
                            }
                            // If idx == last item, the item is already at the bottom; do nothing
                            if (hasMoved) {
                                triggerRecompose()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the deleted flag in place and saves; dateDeleted is left as it was.
     */
    fun recoverItem(item: Item) {
        item.isDeletedSC = false
        itemService.updateItemAsync(item, null)
    }

    /**
     * Each item is recovered and saved on its own.
     */
    fun recoverItems(items: List<Item>) {
        items.forEach { recoverItem(it) }
    }

    /**
     * Shares this instance's lock with showUndoDelete, so an undo cannot interleave with storing a
     * new list.
     */
    @Synchronized
    fun undoDelete() {
        // The list is kept after the undo, so a second call restores the same items again.
        undoDeleteItems.forEach { i ->
            i.isDeletedSC = false; // recovery path
            // A new UI key makes the restored row a fresh entry in the list.
            bumpNonce(i.uuid)
            itemService.updateItemAsync(i, null)
        }
    }

    /**
     * Passes the request straight to itemService.
     */
    suspend fun loadPdfFirstPage(file: File, targetWidth:Int, targetHeight: Int) : Bitmap? {
        return itemService.loadPdfFirstPage(file, targetWidth, targetHeight)
    }

    /**
     * Makes a folder with the current section article's title and parent, then links that article
     * to it. Selected sections are cleared first.
     */
    fun createLinkedCollection() {
        sectionContainer.selectedSections.value = null
        sectionContainer.currentSection.value?.let { currentSectionData ->
            val title = currentSectionData.article.title
            val parentFolderId = currentSectionData.article.parentFolderId

            val newFolder = FolderItem(
                isArchived = false,
                title = title,
                parentFolderId = parentFolderId,
                isHeadlines = false,
                sortAscending = true,
                sortType = 3
            )
            // If a folder with that title already exists under that parent, nothing is created and
            // the article is not linked.
            viewModelScope.launch {
                val existingFolder = folderItemDao.findFolderByTitle(newFolder.title, newFolder.parentFolderId)
                if (existingFolder == null) {
                    itemService.createItem(newFolder) {
                        // The link uses the uuid carried by the new folder object once createItem
                        // calls back.
                        currentSectionData.article.linkedCollectionId = newFolder.uuid
                        itemService.updateItemAsync(currentSectionData.article, null)
                    }
                }
            }
        }
    }

    /**
     * A soft delete: the item is flagged and timestamped, so it shows up in the recycle bin.
     */
    fun deleteItem(item: Item, showUndo: Boolean = true) {
        // Only the single-item path records its own undo list and snackbar.
        if (showUndo) {
            undoDeleteItems = listOf(item)
            showUndoDelete(listOf(item))
        }

        item.isDeletedSC = true
        val dateDeleted = LocalDateTime.now()
        item.dateDeleted = dateDeleted
        itemService.updateItemAsync(item, null)
    }

    /**
     * Deletes each item without a snackbar, then shows one snackbar and records the whole list for
     * undo.
     */
    fun deleteItems(items: List<Item>) {
        items.forEach{ item ->
            deleteItem(item, false)
        }
        showUndoDelete(items)
    }

    fun selectAllItems() {
        // The pseudo folder can never be selected.
        val filteredItems = filteredItems.value.filter { it.uuid != "cytaren" }.toSet()
        _selectedItems.value = filteredItems
    }

    fun clearSelectedItems() {
        _selectedItems.value = setOf()
    }

    fun toggleSelection(item: Item) {
        // The pseudo folder is ignored, as it is in selectAllItems.
        if (item.uuid == "cytaren") return
        val current = _selectedItems.value
        val newSelection = if (current.contains(item)) current - item else current + item
        _selectedItems.value = newSelection
    }

    fun addWebsite(url: String) {
        // New websites go to the folder shown, or to no folder at a section root and in the pseudo
        // folder.
        val currentFolderUUID = targetFolderId
        inputService.addWebsite(
            url = url,
            unreadFolderName = currentFolderUUID,
        )
    }

    /** Set by the new-item sheet of the private mode: what its rows import is not kept. */
    var isPrivateMode = false

    /** The private mode's container goes with its screen: what it read is erased then. */
    override fun onCleared() {
        // Private items are removed only when this container was used in private mode.
        if (isPrivateMode) itemService.deletePrivateItems()
    }

    /**
     * Passes this container to the importer along with the raw items.
     */
    fun processRawItems(items: List<ClipData.Item>, isPrivate: Boolean, folder: String?, importAction: ImportAction) {
        inputService.launchImport(items, isPrivate, folder, importAction, this)
    }

    /**
     * The flag flips on the caller's object; a recompose follows once the save calls back.
     */
    fun toggleFavorite(item: Item) {
        item.isFavorite = !item.isFavorite
        itemService.updateItemAsync(item) { triggerRecompose() }

        when (item) {
            is ArticleItem -> {
                // Linked articles are starred or unstarred on Cytaren to match the new state.
                item.foreignID?.let {
                    if (item.isFavorite)
                        cytarenClient.get().star(it)
                    else
                        cytarenClient.get().unstar(it)
                }
            }
            else -> {}
        }
    }

    /**
     * Unlike loadCurrentFolder, which starts a long-term sync, this asks for an immediate one.
     */
    fun syncCytaren() {
        cytarenClient.get().startSync(SyncMode.IMMEDIATE)
    }


    /**
     * Reads the stored sort for this section and folder. save = false only sets state and does not
     * write the values back.
     */
    suspend fun setInitialSortType(section: Section?) {
        try {
            val folder = if (parentFolderID.isEmpty()) null else {
                folderItemDao.findByUuid(parentFolderID)
            }
            val sortType = AppPrefs.readSortType(section, folder, DataStoreProvider.dataStore(context))
            setSortType(sortType, save = false)
            val sortAscending = AppPrefs.readSortAscending(section, folder, DataStoreProvider.dataStore(context))
            setSortAscending(sortAscending, save = false)
        }
        catch (e : Exception ) { Log.e("ItemsContainer", e.message ?: "") }
    }

    fun showNewSheet() {
        viewModelScope.launch {
            // Both checks run before the sheet is chosen, and the sheet is given both results.
            val hasInternet = !CacheAwareEmptyView.isNoInternetError(context)
            val hasCytaren = cytarenClient.get().isAuthorized()
            setBottomSheet(NewSheet(hasInternet, hasCytaren))
        }
    }



    /**
     * Shares its lock with undoDelete.
     */
    @Synchronized
    fun showUndoDelete(items: List<Item>) {
        val itemsListString: String = context.getString(R.string.items_deleted)
        // send suspends on the rendezvous channel, so it runs in a coroutine and this method
        // returns at once.
        viewModelScope.launch{
            _snackbarChannel.send(AppSnackbar(itemsListString))
        }
        undoDeleteItems = items
    }

    /**
     * Splits the search text on whitespace, drops empty pieces and needs every word to appear
     * somewhere in the text, in any order and ignoring case. "fox red" matches "Red Fox Tales"; an
     * empty search matches everything.
     */
    fun containsAllWords(text: String): Boolean {
        val words = searchText.value.split("\\s+".toRegex()).filter { it.isNotEmpty() }
        if (words.isNotEmpty()) {
            for (search in words) {
                if (text.contains(search, ignoreCase = true)) continue else return false
            }
        }
        return true
    }

    /**
     Methods that update state
     */

    fun setFilterSource(value: SourceFilter) { _sourceFilter.value = value }
    /**
     * Each setter below writes one state flow; the flows above react on their own.
     */
    fun setSearchScope(value: FolderScope) { _searchScope.value = value }
    fun setSearchText(value: String) { _searchText.value = value }
    fun setSelectedAuthor(value: String) { _selectedAuthor.value = value }
    fun setAppBarType(value:AppBarState)  {_actionBar.value = value }
    fun setIsFavoriteFilter(isFavorite:Boolean) { _isFavoriteFilter.value = isFavorite }
    fun setHasBookmarks (value: Boolean) { _hasBookmarks.value = value }
    fun setHasChapters (value: Boolean) { _hasChapters.value = value }
    fun setBottomSheet(sheet: BottomSheet) { _currentBottomSheet.value = sheet }
    /**
     * Resets only the five filters that isFilterOn checks; the search text and scope are left as
     * they are.
     */
    fun clearAllFilters() {
        setIsFavoriteFilter(false)
        setHasBookmarks(false)
        setHasChapters(false)
        setFilterSource(SourceFilter.ALL)
        setSelectedAuthor("")
    }

    /**
     * The new value applies at once; with save, it is also stored for the current folder, or for
     * the section when no folder with a uuid is shown.
     */
    fun setSortAscending(value: Boolean, save: Boolean = true) {
        _sortAscending.value = value
        if (save) {
            viewModelScope.launch {
                val store = DataStoreProvider.dataStore(context)
                val folder = currentFolder.value
                if (folder?.uuid?.isNotEmpty() == true) {
                    AppPrefs.saveSortAscending(context, value, section.value, folder, folderItemDao)
                } else {
                    AppPrefs.saveSortAscending(context, value, section.value, null, folderItemDao)
                }
            }
        }
    }

    /**
     * With save, this method does not set _sortType itself; the value is handed to
     * ItemsUpdateJob().updateItems together with this container. Without save, only the state
     * changes.
     */
    fun setSortType(value: Int, save : Boolean = true) {
        if (save) {
            viewModelScope.launch { ItemsUpdateJob().updateItems(this@ItemsContainer, value) }
        }
        else {
            _sortType.value = value
        }
    }


    /**
     * The import runs in viewModelScope and gets this container.
     */
    fun openFileUrl(uri: Uri, isScan: Boolean = false, activity: Activity? = null) {
        viewModelScope.launch {
            inputService.importFile(uri, isScan, activity, this@ItemsContainer)
        }
    }

    fun createItem(input: ImportSource) {
        viewModelScope.launch {
            // The result the import flow reports back is ignored.
            inputService.handleImportFlow(input, this@ItemsContainer) { _ -> }
        }
    }

    /**
     * Opens the original of an item that has no web page: the PDF of a PDF or a scan in the PDF
     * sheet. Without an original to show, the device only gives a short buzz.
     */
    fun openOriginal(item: Item) {
        // Only PDF and scan articles have an original to show here.
        val article = item as? ArticleItem
        if (article != null && (article.type == "pdf" || article.type == "scan")) {
            try {
                setBottomSheet(com.belnovo.brilatec.PdfSheetType(Common.getOriginalFile(context, article.uuid, "pdf")))
                return
            } catch (e: Exception) {
                // A failure to get the file is logged and ends in the haptic feedback below.
                Log.e("OpenOriginal", e.message ?: "")
            }
        }
        Common.performHapticFeedback(context)
    }

    /** Opens the Word-document export of the first article among [items]. */
    fun exportWordDocument(items: List<ContentItem>) {
        // Items that are not articles are skipped, and nothing opens if there are none.
        items.filterIsInstance<ArticleItem>().firstOrNull()?.let {
            setBottomSheet(com.belnovo.brilatec.ExportWordSheetType(it))
        }
    }

    /** Opens the audio-file export of the articles among [items]. */
    fun exportAudioFile(items: List<ContentItem>) {
        // Every article in the list goes to the export sheet; other items are dropped.
        val articles = items.filterIsInstance<ArticleItem>()
        if (articles.isNotEmpty()) setBottomSheet(com.belnovo.brilatec.ExportAudioSheetType(articles))
    }

    /**
     * Withdraws the tips the items screen shows at its foot (scan and OCR), once the user touches
     * the screen: a due tip goes, a dismissed or not yet due one stays as it is.
     */
    fun clearTipAnnotations() {
        // Both settings are cleared in one coroutine, the scan tip first, then the OCR tip.
        viewModelScope.launch {
            AppPrefs.clearZeroIntSetting(app.settings.DefaultVoiceSource.scanTipKey as androidx.datastore.preferences.core.Preferences.Key<Int>, context)
            AppPrefs.clearZeroIntSetting(app.settings.DefaultVoiceSource.ocrTipKey as androidx.datastore.preferences.core.Preferences.Key<Int>, context)
        }
    }

}

/** The item's place in a manually sorted list, which its table keeps as orderIndex. */
private var Item.orderPos: Short
    get() = orderIndex
    set(value) {
        // Writes straight into orderIndex, so the positions moveItems sets are in the objects it
        // saves.
        orderIndex = value
    }
