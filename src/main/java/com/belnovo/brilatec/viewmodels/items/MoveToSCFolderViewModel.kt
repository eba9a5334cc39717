package com.belnovo.brilatec.viewmodels.items

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.sqlite.db.SimpleSQLiteQuery
import app.cytaren.CytarenRepository
import app.data.dao.ArticleItemDao
import app.data.dao.FolderItemDao
import app.data.dao.HeadlineItemDao
import app.importing.ItemsService
import app.tasks.viewmodel.MoveToSCCommands
import com.belnovo.brilatec.R
import com.belnovo.brilatec.Section
import com.belnovo.brilatec.data.model.ArchiveableItem
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.FolderItem
import com.belnovo.brilatec.data.model.Item
import dagger.Lazy
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

/**
 * The folder picker of the move action. Its value ("SC_value") is the section the items come
 * from ("articles", "headlines" or "archive"), then their ids, one a line. The user picks "now
 * speaking" or the library (headlines have only their own folders), then walks down the folders;
 * moving puts the items in the folder shown, or at the top of the chosen list.
 */
class MoveToSCFolderViewModel(
    val context: Context,
    val savedStateHandle: SavedStateHandle,
    val folderItemDao: FolderItemDao,
    val articleItemDao: ArticleItemDao,
    val headlineItemDao: HeadlineItemDao,
    private val itemService: ItemsService,
    private val cytarenClient: Lazy<CytarenRepository>,
) : ViewModel() {

    /** The two lists items can be moved into, apart from headlines. */
    enum class QueueIndex { NOW_SPEAKING, LIBRARY }

    private val _section = MutableStateFlow(Section.UNKOWN)
    val section: StateFlow<Section> = _section

    val _selection = MutableStateFlow<List<Item>>(emptyList())
    val selection: StateFlow<List<Item>> = _selection

    private val _isTopLevel = MutableStateFlow(true)
    val isTopLevel: StateFlow<Boolean> = _isTopLevel

    private val _queue = MutableStateFlow(QueueIndex.NOW_SPEAKING)

    private val _folder = MutableStateFlow<FolderItem?>(null)
    val folder: StateFlow<FolderItem?> = _folder

    private val _title = MutableStateFlow(context.getString(R.string.MoveToFolder))
    val title: StateFlow<String> = _title

    /** The folders inside the one shown, without the folders being moved. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val folderItems: Flow<List<FolderItem>> =
        combine(_section, _queue, _folder, _selection) { section, queue, folder, selection ->
            FolderQuery(section, queue, folder, selection.map { it.uuid }.toSet())
        }.flatMapLatest { q ->
            val sql = StringBuilder("SELECT * FROM folders WHERE isDeletedSC = ? AND ")
            // The arguments follow the order of the '?' marks; this first one matches isDeletedSC.
            val args = mutableListOf<Any>(false)
            // At the top, a list's own folders: headlines' folders for headlines, else the
            // archived ones for the library and the others for now speaking.
            if (q.folder == null) {
                sql.append("isHeadlines = ? AND isArchived = ? AND parentFolderId IS NULL ")
                args.add(q.section == Section.HEADLINES)
                args.add(q.section != Section.HEADLINES && q.queue == QueueIndex.LIBRARY)
            } else {
                // Inside a folder, only the parent is matched; its children's flags aren't
                // checked.
                sql.append("parentFolderId = ? ")
                args.add(q.folder.uuid)
            }
            sql.append("ORDER BY title ASC")
            // flatMapLatest drops the previous query's observation each time the section, list,
            // folder or selection changes.
            kotlinx.coroutines.flow.flow {
                folderItemDao.observeRaw(SimpleSQLiteQuery(sql.toString(), args.toTypedArray())).collect { folders ->
                    emit(folders.filter { it.uuid !in q.excluded })
                }
            }
        }

    private data class FolderQuery(
        val section: Section,
        val queue: QueueIndex,
        val folder: FolderItem?,
        val excluded: Set<String>,
    )

    init {
        viewModelScope.launch { loadSection() }
    }

    /** Reads the section and the items to move from the picker's value. */
    private suspend fun loadSection() {
        // With no value there is one empty line: the section is articles and nothing is selected.
        val components = (savedStateHandle.get<String>("SC_value") ?: "").split("\n")
        // An unknown or empty first line counts as articles.
        val section = when (components[0]) {
            "headlines" -> Section.HEADLINES
            "archive" -> Section.ARCHIVE
            else -> Section.ARTICLES
        }
        val found = mutableListOf<Item>()
        // Empty lines, such as after a trailing newline, are skipped.
        for (id in components.drop(1).filter { it.isNotEmpty() }) {
            // Each id is looked up as a folder first, then as an item of the section; ids found
            // nowhere are dropped.
            val folder = folderItemDao.findByUuid(id)
            if (folder != null) { found.add(folder); continue }
            if (section == Section.HEADLINES) {
                headlineItemDao.observeHeadlines(SimpleSQLiteQuery("SELECT * FROM headlines WHERE uuid = ?", arrayOf(id)))
                    .first().firstOrNull()?.let { found.add(it) }
            } else {
                articleItemDao.loadArticle(id)?.let { found.add(it) }
            }
        }
        // Items from the archive start in the library; the others start in now speaking.
        _queue.value = if (section == Section.ARCHIVE) QueueIndex.LIBRARY else QueueIndex.NOW_SPEAKING
        _section.value = section
        _selection.value = found
        // Headlines have only their own folders: no choice of list first.
        if (section == Section.HEADLINES) {
            _isTopLevel.value = false
            _title.value = context.getString(R.string.Broadcasts_Text)
        }
    }

    /** Sets the section the items come from (app/coroutines' loadSection). */
    fun setSection(section: Section) { _section.value = section }

    /** Sets whether the choice of list (now speaking or the library) is shown. */
    fun setIsTopLevel(isTopLevel: Boolean) { _isTopLevel.value = isTopLevel }

    fun onCommands(command: MoveToSCCommands) {
        when (command) {
            is MoveToSCCommands.OnSelectTopLevel -> {
                // Choosing a list starts again at its top.
                _queue.value = command.queue
                _folder.value = null
                _isTopLevel.value = false
                _title.value = rootTitle()
            }
            is MoveToSCCommands.OnSelectFolder -> {
                _folder.value = command.folder
                _title.value = command.folder.title
            }
            MoveToSCCommands.HandleBackIcon -> {
                val folder = _folder.value
                // Inside a folder, back goes to its parent, or to the list's top when it has none
                // or the parent isn't found.
                if (folder != null) {
                    viewModelScope.launch {
                        val parent = folder.parentFolderId?.let { folderItemDao.findByUuid(it) }
                        _folder.value = parent
                        _title.value = parent?.title ?: rootTitle()
                    }
                } else if (_section.value != Section.HEADLINES) {
                    _isTopLevel.value = true
                    _title.value = context.getString(R.string.MoveToFolder)
                }
            }
            // The new folder gets the flags the folder query matches, so it shows in the folder
            // shown.
            MoveToSCCommands.OnCreateFolder -> viewModelScope.launch {
                val parent = _folder.value
                folderItemDao.insert(
                    FolderItem(
                        isArchived = _section.value != Section.HEADLINES && _queue.value == QueueIndex.LIBRARY,
                        isHeadlines = _section.value == Section.HEADLINES,
                        title = context.getString(R.string.Folder_Text),
                        parentFolderId = parent?.uuid,
                        sortType = 0,
                    )
                )
            }
            MoveToSCCommands.OnMove -> moveSelection()
        }
    }

    private fun rootTitle(): String = when {
        _section.value == Section.HEADLINES -> context.getString(R.string.Broadcasts_Text)
        _queue.value == QueueIndex.LIBRARY -> context.getString(R.string.Library_Text)
        else -> context.getString(R.string.NowSpeakingTitle_Text)
    }

    /**
     * Puts the selected items into the folder shown (or the top of the chosen list). Articles and
     * folders follow the list into or out of the library; an article of the read-later service is
     * archived or brought back there too.
     */
    private fun moveSelection() {
        val target = _folder.value
        val toLibrary = _queue.value == QueueIndex.LIBRARY
        for (item in _selection.value) {
            // A folder is never moved into itself.
            if (item.uuid == target?.uuid) continue
            item.parentFolderId = target?.uuid
            // Headlines never change their archive state; an item whose state already matches the
            // list is only moved.
            if (_section.value != Section.HEADLINES && item is ArchiveableItem && item.isArchived != toLibrary) {
                item.isArchived = toLibrary
                val foreignId = (item as? ArticleItem)?.foreignID
                if (foreignId != null) {
                    // The read-later client is created only when one of its articles changes list.
                    if (toLibrary) cytarenClient.get().archive(foreignId) else cytarenClient.get().unarchive(foreignId)
                }
            }
            // Each item is saved on its own, without waiting for the others.
            itemService.updateItemAsync(item, null)
        }
    }
}
