package app.coroutines

import app.brilatec.startup.AlertHost
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.sqlite.db.SimpleSQLiteQuery
import app.parser.NextPageEvent
import com.belnovo.brilatec.Section
import com.belnovo.brilatec.data.model.ArticleItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ui.helpers.AlertState

/**
 * The public getters expose the mutable flows themselves, so callers can write them directly.
 */
class ItemsViewState: AlertHost {
    private val _pageIndex = MutableStateFlow(0)
    val pageIndex: MutableStateFlow<Int> get() = _pageIndex

    private val _selectedFolder = MutableStateFlow<String?>(null)
    val selectedFolder: MutableStateFlow<String?> get() = _selectedFolder

    private val _selectedItem = MutableStateFlow<String?>(null)
    val selectedItem: MutableStateFlow<String?> get() = _selectedItem

    private val _sortMode = MutableStateFlow(0)
    val sortMode: MutableStateFlow<Int> get() = _sortMode

    private val _unreadCount = MutableStateFlow(0)
    val unreadCount: MutableStateFlow<Int> get() = _unreadCount

    fun setPageIndex(index: Int) {
        _pageIndex.value = index
    }

    override val alert: MutableState<AlertState?> = mutableStateOf(null)

    override fun setAlert(alert: AlertState?) {
        this.alert.value = alert
    }

    /**
     * The sections picked in a list of sections, and the article section that is shown;
     * createLinkedCollection turns the shown article into a folder of its own.
     */
    val selectedSections = MutableStateFlow<Set<String>?>(null)
    val currentSection = MutableStateFlow<ArticleSection?>(null)

    /**
     * Counts the imports that were replaced or given up; an import that sees it change stops.
     */
    var generation: Int = 0

    /** A web article that continues on a further page, offered to be imported as well. */
    val nextPage = MutableLiveData<NextPageEvent?>(null)

    companion object {
        fun buildArticleQuery(
            parentFolderId: String,
            section: Section?,
            sortOptionIndex: Int,
            ascending: Boolean
        ): SimpleSQLiteQuery {
            // Only ids and flags are bound as arguments; the fixed SQL fragments are appended as
            // text.
            val builder = StringBuilder("SELECT * FROM articles WHERE ")
            val args = ArrayList<Any>()

            // The recycle bin holds every deleted article, from either list and any folder.
            if (section == Section.RECYCLE && parentFolderId.isEmpty()) builder.append("isDeletedSC = 1 ") else
            // Top level and the Cytaren folder filter by section flags instead of a parent folder.
            if (parentFolderId.isEmpty() || parentFolderId == "cytaren") {
                // The two flags are bound as Booleans; for ARCHIVE this is (true, false), for
                // RECYCLE (false, true), otherwise both false.
                builder.append("isArchived = ? AND isDeletedSC = ? ")
                args.add(section == Section.ARCHIVE)
                args.add(section == Section.RECYCLE)
                if (parentFolderId == "cytaren") {
                    // The Cytaren view lists only items with a foreign id, of any parent
                    // folder.
                    builder.append("AND foreign_ID is NOT NULL ")
                } else {
                    builder.append("AND parentFolderId is NULL AND foreign_ID is NULL ")
                }
            } else {
                // Inside a folder, section flags are ignored and archived items are included; only
                // soft-deleted ones are hidden.
                builder.append("parentFolderId = ? AND isDeletedSC = 0 ")
                args.add(parentFolderId)
            }

            builder.append(buildOrderClause(section, sortOptionIndex, ascending))

            return SimpleSQLiteQuery(
                builder.toString(),
                args.toTypedArray()
            )
        }

        fun buildHeadlineQuery(
            parentFolderId: String,
            section: Section?,
            sortOptionIndex: Int,
            ascending: Boolean
        ): SimpleSQLiteQuery {
            val builder = StringBuilder("SELECT * FROM headlines WHERE ")
            val args = ArrayList<Any>()

            // Headlines have no archive or Cytaren split; only the recycle flag is bound at top
            // level.
            if (section == Section.RECYCLE && parentFolderId.isEmpty()) builder.append("isDeletedSC = 1 ") else
            if (parentFolderId.isEmpty()) {
                builder.append("isDeletedSC = ? AND parentFolderId is NULL ")
                args.add(section == Section.RECYCLE)
            } else {
                builder.append("parentFolderId = ? AND isDeletedSC = 0 ")
                args.add(parentFolderId)
            }

            // Headlines are ordered as in their own section (they have no length), or as the recycle bin orders.
            builder.append(buildOrderClause(section.takeIf { it == Section.RECYCLE } ?: Section.HEADLINES, sortOptionIndex, ascending))

            return SimpleSQLiteQuery(
                builder.toString(),
                args.toTypedArray()
            )
        }

        fun buildOrderClause(
            section: Section?,
            sortOptionIndex: Int,
            ascending: Boolean
        ): String {
            val builder = StringBuilder(" ORDER BY ")
            // The recycle bin always lists newest deletions first, ignoring the sort option and
            // direction.
            if (section == Section.RECYCLE) {
                builder.append("dateDeleted DESC")
            } else {
                when (sortOptionIndex) {
                    1 -> builder.append("title ")
                    2 -> builder.append("dateAccessed ")
                    3 -> builder.append("dateModified ")
                    // Headlines have no length column, so option 4 sorts them by title.
                    4 -> {
                        if (section == Section.HEADLINES) {
                            builder.append("title ")
                        } else {
                            builder.append("lengthCharacters ")
                        }
                    }
                    else -> builder.append("orderIndex ")
                }

                // Manual order (index 0 or any unknown index) is always ascending, whatever the
                // direction flag.
                if (ascending || sortOptionIndex == 0) {
                    builder.append("ASC")
                } else {
                    builder.append("DESC")
                }
            }
            return builder.toString()
        }
    }

    /**
     * The number of long imports (a document read by text recognition) running now; the state is
     * written, the flow read.
     */
    val longTaskCountState = MutableStateFlow(0)
    val longTaskCount: StateFlow<Int> get() = longTaskCountState

    /** The import generation an import reads when it starts: [generation]. */
    val importGeneration: Int get() = generation
}

/** An article shown as a section of the library. */
data class ArticleSection(val article: ArticleItem)
