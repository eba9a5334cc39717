/*
 * Runs one of three keyed reads on the folders table over a connection that FolderDao's
 * performSuspending call hands in, and maps the rows to FolderItem. The constructor fixes the key,
 * the DAO and queryKind, and invoke picks the branch, so each instance answers one query. Unlike
 * FolderDao.readFolderItem, every branch resolves all columns with getColumnIndexOrThrow, so a
 * missing column fails before any row is read and no field falls back to a default. Dates come
 * through dao.timeConverter. Each branch closes its statement in finally and returns Any?, which
 * the DAO casts.
 */
package app.data.dao

import com.belnovo.brilatec.data.model.FolderItem
import converters.DateConverter
import androidx.sqlite.SQLiteConnection as a_2
import androidx.sqlite.SQLiteStatement as c_2
import androidx.room.util.getColumnIndexOrThrow

/**
 * Implementing Function1 over a connection lets an instance be passed straight to
 * performSuspending as its block. key is a folder's own uuid in kind 0 and a parent folder's uuid
 * in kinds 1 and 2.
 */
class FolderQuery(val key: String, val dao: FolderDao, val queryKind: Int) : Function1<a_2, Any?> {
    override fun invoke(_connection: a_2): Any? {
        // Kind 0 yields FolderItem?, and kind 1 and every other value yield
        // MutableList<FolderItem>. FolderDao passes 0 from findByUuid and 2 from getAllSubFolders.
        // An unrecognised kind such as 5 also runs the all-subfolders query.
        return when (queryKind) {
            0 -> performFindByUuid(_connection)
            1 -> performGetSubFolders(_connection)
            else -> performGetAllSubFolders(_connection)
        }
    }

    /**
     * Returns the FolderItem for the first row whose uuid equals key, or null when step() finds no
     * row.
     */
    private fun performFindByUuid(_connection: a_2): Any? {
        // There is no LIMIT, but only the first stepped row is mapped; any further rows with the
        // same uuid are ignored.
        val _stmt: c_2 = _connection.prepare("SELECT * FROM folders WHERE uuid = ?")
        var _result: FolderItem?
        try {
            _stmt.bindText(1, key)
            // Each lookup throws when the name is absent from the SELECT * result, so a table
            // missing any of these nineteen columns fails here, before step().
            val _columnUuid = getColumnIndexOrThrow(_stmt, "uuid")
            val _columnDateAccessed = getColumnIndexOrThrow(_stmt, "dateAccessed")
            val _columnDateDeleted = getColumnIndexOrThrow(_stmt, "dateDeleted")
            val _columnDateModified = getColumnIndexOrThrow(_stmt, "dateModified")
            val _columnFavoriteDate = getColumnIndexOrThrow(_stmt, "favoriteDate")
            val _columnIsArchived = getColumnIndexOrThrow(_stmt, "isArchived")
            val _columnIsDeletedSC = getColumnIndexOrThrow(_stmt, "isDeletedSC")
            val _columnIsFavorite = getColumnIndexOrThrow(_stmt, "isFavorite")
            val _columnLanguage = getColumnIndexOrThrow(_stmt, "language")
            val _columnOrderIndex = getColumnIndexOrThrow(_stmt, "orderIndex")
            val _columnSpeed = getColumnIndexOrThrow(_stmt, "speed")
            val _columnTitle = getColumnIndexOrThrow(_stmt, "title")
            val _columnVersion = getColumnIndexOrThrow(_stmt, "version")
            val _columnParentFolderId = getColumnIndexOrThrow(_stmt, "parentFolderId")
            val _columnIsHeadlines = getColumnIndexOrThrow(_stmt, "isHeadlines")
            val _columnIsPlaylist = getColumnIndexOrThrow(_stmt, "isPlaylist")
            val _columnSortAscending = getColumnIndexOrThrow(_stmt, "sortAscending")
            val _columnSortType = getColumnIndexOrThrow(_stmt, "sortType")
            val _columnSpecialType = getColumnIndexOrThrow(_stmt, "specialType")
            // This is a single step: true means a matching row is current and can be read, and
            // false means no match, so the result is null.
            if (_stmt.step()) {
                val _tmpUuid: String
                _tmpUuid = _stmt.getText(_columnUuid)
                val _tmpDateAccessed: java.time.LocalDateTime
                val _tmp: String?
                val _converter: DateConverter = dao.timeConverter
                _tmp = if (_stmt.isNull(_columnDateAccessed)) null else _stmt.getText(_columnDateAccessed)
                // A NULL date is read as null text and handed to the converter. If the converter
                // returns null, checkNotNull throws IllegalStateException, so a bad value in any
                // of the four date columns aborts the whole lookup.
                _tmpDateAccessed = checkNotNull(_converter.toLocalDateTime(_tmp)) { "Expected NON-NULL 'java.time.LocalDateTime', but it was NULL." }
                val _tmpDateDeleted: java.time.LocalDateTime
                val _tmp_1: String?
                val _converter_1: DateConverter = dao.timeConverter
                _tmp_1 = if (_stmt.isNull(_columnDateDeleted)) null else _stmt.getText(_columnDateDeleted)
                _tmpDateDeleted = checkNotNull(_converter_1.toLocalDateTime(_tmp_1)) { "Expected NON-NULL 'java.time.LocalDateTime', but it was NULL." }
                val _tmpDateModified: java.time.LocalDateTime
                val _tmp_2: String?
                val _converter_2: DateConverter = dao.timeConverter
                _tmp_2 = if (_stmt.isNull(_columnDateModified)) null else _stmt.getText(_columnDateModified)
                _tmpDateModified = checkNotNull(_converter_2.toLocalDateTime(_tmp_2)) { "Expected NON-NULL 'java.time.LocalDateTime', but it was NULL." }
                val _tmpFavoriteDate: java.time.LocalDateTime
                val _tmp_3: String?
                val _converter_3: DateConverter = dao.timeConverter
                _tmp_3 = if (_stmt.isNull(_columnFavoriteDate)) null else _stmt.getText(_columnFavoriteDate)
                _tmpFavoriteDate = checkNotNull(_converter_3.toLocalDateTime(_tmp_3)) { "Expected NON-NULL 'java.time.LocalDateTime', but it was NULL." }
                val _tmpIsArchived: Boolean
                // Each boolean is a nonzero test on the integer after the Long is narrowed to Int.
                // 1 gives true and 0 gives false; 4294967296 narrows to 0 and so also gives false.
                _tmpIsArchived = _stmt.getLong(_columnIsArchived).toInt() != 0
                val _tmpIsDeletedSC: Boolean
                _tmpIsDeletedSC = _stmt.getLong(_columnIsDeletedSC).toInt() != 0
                val _tmpIsFavorite: Boolean
                _tmpIsFavorite = _stmt.getLong(_columnIsFavorite).toInt() != 0
                val _tmpLanguage: String
                _tmpLanguage = _stmt.getText(_columnLanguage)
                val _tmpOrderIndex: Short
                // There are two narrowings here: Long to Int, then Int to Short, which keeps the
                // low 16 bits. A stored 32768 therefore reads back as -32768.
                _tmpOrderIndex = _stmt.getLong(_columnOrderIndex).toInt().toShort()
                val _tmpSpeed: Double
                // readFolderItem defaults an absent speed column to 0.0, but here an absent column
                // has already thrown at the lookup above.
                _tmpSpeed = _stmt.getDouble(_columnSpeed)
                val _tmpTitle: String
                _tmpTitle = _stmt.getText(_columnTitle)
                val _tmpVersion: Short
                _tmpVersion = _stmt.getLong(_columnVersion).toInt().toShort()
                val _tmpParentFolderId: String?
                if (_stmt.isNull(_columnParentFolderId)) {
                    _tmpParentFolderId = null
                } else {
                    _tmpParentFolderId = _stmt.getText(_columnParentFolderId)
                }
                val _tmpIsHeadlines: Boolean
                _tmpIsHeadlines = _stmt.getLong(_columnIsHeadlines).toInt() != 0
                val _tmpIsPlaylist: Boolean
                _tmpIsPlaylist = _stmt.getLong(_columnIsPlaylist).toInt() != 0
                val _tmpSortAscending: Boolean
                _tmpSortAscending = _stmt.getLong(_columnSortAscending).toInt() != 0
                val _tmpSortType: Short
                _tmpSortType = _stmt.getLong(_columnSortType).toInt().toShort()
                val _tmpSpecialType: String?
                if (_stmt.isNull(_columnSpecialType)) {
                    _tmpSpecialType = null
                } else {
                    _tmpSpecialType = _stmt.getText(_columnSpecialType)
                }
                // The arguments are positional and must follow FolderItem's parameter order: uuid,
                // the four dates, three flags, language, orderIndex, speed, title, version,
                // parentFolderId, three more flags, sortType, specialType. Swapping two same-typed
                // values such as language and title would still compile.
                _result = FolderItem(_tmpUuid, _tmpDateAccessed, _tmpDateDeleted, _tmpDateModified, _tmpFavoriteDate, _tmpIsArchived, _tmpIsDeletedSC, _tmpIsFavorite, _tmpLanguage, _tmpOrderIndex, _tmpSpeed, _tmpTitle, _tmpVersion, _tmpParentFolderId, _tmpIsHeadlines, _tmpIsPlaylist, _tmpSortAscending, _tmpSortType, _tmpSpecialType)
            } else {
                _result = null
            }
            return _result
        } finally {
            // The statement is closed whether the row was mapped, was absent, or a lookup or the
            // converter threw.
            _stmt.close()
        }
    }

    /**
     * Returns the direct children of key whose isDeletedSC is 0, sorted by title.
     */
    private fun performGetSubFolders(_connection: a_2): Any? {
        // = ? matches only the bound key, so this query cannot list folders whose parentFolderId
        // is NULL. A child with isDeletedSC 1 is left out of the list.
        val _stmt: c_2 = _connection.prepare("SELECT * FROM folders WHERE parentFolderId = ? AND isDeletedSC = 0 ORDER BY title ASC")
        var _result: kotlin.collections.MutableList<FolderItem>
        try {
            // Here key is the parent's uuid, not the folder's own uuid as in kind 0.
            _stmt.bindText(1, key)
            // The nineteen lookups run once per query, not once per row, and the loop below reuses
            // these indexes.
            val _columnUuid = getColumnIndexOrThrow(_stmt, "uuid")
            val _columnDateAccessed = getColumnIndexOrThrow(_stmt, "dateAccessed")
            val _columnDateDeleted = getColumnIndexOrThrow(_stmt, "dateDeleted")
            val _columnDateModified = getColumnIndexOrThrow(_stmt, "dateModified")
            val _columnFavoriteDate = getColumnIndexOrThrow(_stmt, "favoriteDate")
            val _columnIsArchived = getColumnIndexOrThrow(_stmt, "isArchived")
            val _columnIsDeletedSC = getColumnIndexOrThrow(_stmt, "isDeletedSC")
            val _columnIsFavorite = getColumnIndexOrThrow(_stmt, "isFavorite")
            val _columnLanguage = getColumnIndexOrThrow(_stmt, "language")
            val _columnOrderIndex = getColumnIndexOrThrow(_stmt, "orderIndex")
            val _columnSpeed = getColumnIndexOrThrow(_stmt, "speed")
            val _columnTitle = getColumnIndexOrThrow(_stmt, "title")
            val _columnVersion = getColumnIndexOrThrow(_stmt, "version")
            val _columnParentFolderId = getColumnIndexOrThrow(_stmt, "parentFolderId")
            val _columnIsHeadlines = getColumnIndexOrThrow(_stmt, "isHeadlines")
            val _columnIsPlaylist = getColumnIndexOrThrow(_stmt, "isPlaylist")
            val _columnSortAscending = getColumnIndexOrThrow(_stmt, "sortAscending")
            val _columnSortType = getColumnIndexOrThrow(_stmt, "sortType")
            val _columnSpecialType = getColumnIndexOrThrow(_stmt, "specialType")
            // The list is created before stepping, so no matching rows yields an empty list rather
            // than null.
            _result = mutableListOf()
            // Each step() moves to the next child, and one FolderItem is built and appended per
            // row, so the list keeps the ORDER BY title order.
            while (_stmt.step()) {
                val _item: FolderItem
                val _tmpUuid: String
                _tmpUuid = _stmt.getText(_columnUuid)
                val _tmpDateAccessed: java.time.LocalDateTime
                val _tmp: String?
                val _converter: DateConverter = dao.timeConverter
                _tmp = if (_stmt.isNull(_columnDateAccessed)) null else _stmt.getText(_columnDateAccessed)
                // A child whose date the converter maps to null stops the whole listing with
                // IllegalStateException, and children already read are discarded.
                _tmpDateAccessed = checkNotNull(_converter.toLocalDateTime(_tmp)) { "Expected NON-NULL 'java.time.LocalDateTime', but it was NULL." }
                val _tmpDateDeleted: java.time.LocalDateTime
                val _tmp_1: String?
                val _converter_1: DateConverter = dao.timeConverter
                _tmp_1 = if (_stmt.isNull(_columnDateDeleted)) null else _stmt.getText(_columnDateDeleted)
                _tmpDateDeleted = checkNotNull(_converter_1.toLocalDateTime(_tmp_1)) { "Expected NON-NULL 'java.time.LocalDateTime', but it was NULL." }
                val _tmpDateModified: java.time.LocalDateTime
                val _tmp_2: String?
                val _converter_2: DateConverter = dao.timeConverter
                _tmp_2 = if (_stmt.isNull(_columnDateModified)) null else _stmt.getText(_columnDateModified)
                _tmpDateModified = checkNotNull(_converter_2.toLocalDateTime(_tmp_2)) { "Expected NON-NULL 'java.time.LocalDateTime', but it was NULL." }
                val _tmpFavoriteDate: java.time.LocalDateTime
                val _tmp_3: String?
                val _converter_3: DateConverter = dao.timeConverter
                _tmp_3 = if (_stmt.isNull(_columnFavoriteDate)) null else _stmt.getText(_columnFavoriteDate)
                _tmpFavoriteDate = checkNotNull(_converter_3.toLocalDateTime(_tmp_3)) { "Expected NON-NULL 'java.time.LocalDateTime', but it was NULL." }
                val _tmpIsArchived: Boolean
                _tmpIsArchived = _stmt.getLong(_columnIsArchived).toInt() != 0
                val _tmpIsDeletedSC: Boolean
                _tmpIsDeletedSC = _stmt.getLong(_columnIsDeletedSC).toInt() != 0
                val _tmpIsFavorite: Boolean
                _tmpIsFavorite = _stmt.getLong(_columnIsFavorite).toInt() != 0
                val _tmpLanguage: String
                _tmpLanguage = _stmt.getText(_columnLanguage)
                val _tmpOrderIndex: Short
                // This narrows to Short as in kind 0, so a stored orderIndex of 65537 reads back
                // as 1.
                _tmpOrderIndex = _stmt.getLong(_columnOrderIndex).toInt().toShort()
                val _tmpSpeed: Double
                _tmpSpeed = _stmt.getDouble(_columnSpeed)
                val _tmpTitle: String
                _tmpTitle = _stmt.getText(_columnTitle)
                val _tmpVersion: Short
                _tmpVersion = _stmt.getLong(_columnVersion).toInt().toShort()
                val _tmpParentFolderId: String?
                if (_stmt.isNull(_columnParentFolderId)) {
                    _tmpParentFolderId = null
                } else {
                    _tmpParentFolderId = _stmt.getText(_columnParentFolderId)
                }
                val _tmpIsHeadlines: Boolean
                _tmpIsHeadlines = _stmt.getLong(_columnIsHeadlines).toInt() != 0
                val _tmpIsPlaylist: Boolean
                _tmpIsPlaylist = _stmt.getLong(_columnIsPlaylist).toInt() != 0
                val _tmpSortAscending: Boolean
                _tmpSortAscending = _stmt.getLong(_columnSortAscending).toInt() != 0
                val _tmpSortType: Short
                _tmpSortType = _stmt.getLong(_columnSortType).toInt().toShort()
                val _tmpSpecialType: String?
                if (_stmt.isNull(_columnSpecialType)) {
                    _tmpSpecialType = null
                } else {
                    _tmpSpecialType = _stmt.getText(_columnSpecialType)
                }
                _item = FolderItem(_tmpUuid, _tmpDateAccessed, _tmpDateDeleted, _tmpDateModified, _tmpFavoriteDate, _tmpIsArchived, _tmpIsDeletedSC, _tmpIsFavorite, _tmpLanguage, _tmpOrderIndex, _tmpSpeed, _tmpTitle, _tmpVersion, _tmpParentFolderId, _tmpIsHeadlines, _tmpIsPlaylist, _tmpSortAscending, _tmpSortType, _tmpSpecialType)
                _result.add(_item)
            }
            return _result
        } finally {
            // The statement is released on every exit path, including an exception partway through
            // the loop.
            _stmt.close()
        }
    }

    /**
     * Returns every row whose parentFolderId equals key. There is no isDeletedSC filter and no
     * ORDER BY, so flagged children are included and row order is whatever SQLite returns.
     * FolderDao.getAllSubFolders reaches this branch with kind 2.
     */
    private fun performGetAllSubFolders(_connection: a_2): Any? {
        // This covers only one level: grandchildren are not included, because the SQL compares
        // parentFolderId with key alone.
        val _stmt: c_2 = _connection.prepare("SELECT * FROM folders WHERE parentFolderId = ?")
        var _result: kotlin.collections.MutableList<FolderItem>
        try {
            // key is bound as text, and a uuid that no row names as its parent gives an empty
            // list.
            _stmt.bindText(1, key)
            // These are the same nineteen throwing lookups as in the other branches, so a column
            // missing from folders fails here even when there are no children.
            val _columnUuid = getColumnIndexOrThrow(_stmt, "uuid")
            val _columnDateAccessed = getColumnIndexOrThrow(_stmt, "dateAccessed")
            val _columnDateDeleted = getColumnIndexOrThrow(_stmt, "dateDeleted")
            val _columnDateModified = getColumnIndexOrThrow(_stmt, "dateModified")
            val _columnFavoriteDate = getColumnIndexOrThrow(_stmt, "favoriteDate")
            val _columnIsArchived = getColumnIndexOrThrow(_stmt, "isArchived")
            val _columnIsDeletedSC = getColumnIndexOrThrow(_stmt, "isDeletedSC")
            val _columnIsFavorite = getColumnIndexOrThrow(_stmt, "isFavorite")
            val _columnLanguage = getColumnIndexOrThrow(_stmt, "language")
            val _columnOrderIndex = getColumnIndexOrThrow(_stmt, "orderIndex")
            val _columnSpeed = getColumnIndexOrThrow(_stmt, "speed")
            val _columnTitle = getColumnIndexOrThrow(_stmt, "title")
            val _columnVersion = getColumnIndexOrThrow(_stmt, "version")
            val _columnParentFolderId = getColumnIndexOrThrow(_stmt, "parentFolderId")
            val _columnIsHeadlines = getColumnIndexOrThrow(_stmt, "isHeadlines")
            val _columnIsPlaylist = getColumnIndexOrThrow(_stmt, "isPlaylist")
            val _columnSortAscending = getColumnIndexOrThrow(_stmt, "sortAscending")
            val _columnSortType = getColumnIndexOrThrow(_stmt, "sortType")
            val _columnSpecialType = getColumnIndexOrThrow(_stmt, "specialType")
            // The list starts empty, so a folder with no children returns an empty list to the
            // DAO's cast.
            _result = mutableListOf()
            while (_stmt.step()) {
                val _item: FolderItem
                val _tmpUuid: String
                _tmpUuid = _stmt.getText(_columnUuid)
                val _tmpDateAccessed: java.time.LocalDateTime
                val _tmp: String?
                val _converter: DateConverter = dao.timeConverter
                _tmp = if (_stmt.isNull(_columnDateAccessed)) null else _stmt.getText(_columnDateAccessed)
                _tmpDateAccessed = checkNotNull(_converter.toLocalDateTime(_tmp)) { "Expected NON-NULL 'java.time.LocalDateTime', but it was NULL." }
                val _tmpDateDeleted: java.time.LocalDateTime
                val _tmp_1: String?
                val _converter_1: DateConverter = dao.timeConverter
                _tmp_1 = if (_stmt.isNull(_columnDateDeleted)) null else _stmt.getText(_columnDateDeleted)
                _tmpDateDeleted = checkNotNull(_converter_1.toLocalDateTime(_tmp_1)) { "Expected NON-NULL 'java.time.LocalDateTime', but it was NULL." }
                val _tmpDateModified: java.time.LocalDateTime
                val _tmp_2: String?
                val _converter_2: DateConverter = dao.timeConverter
                _tmp_2 = if (_stmt.isNull(_columnDateModified)) null else _stmt.getText(_columnDateModified)
                _tmpDateModified = checkNotNull(_converter_2.toLocalDateTime(_tmp_2)) { "Expected NON-NULL 'java.time.LocalDateTime', but it was NULL." }
                val _tmpFavoriteDate: java.time.LocalDateTime
                val _tmp_3: String?
                val _converter_3: DateConverter = dao.timeConverter
                _tmp_3 = if (_stmt.isNull(_columnFavoriteDate)) null else _stmt.getText(_columnFavoriteDate)
                _tmpFavoriteDate = checkNotNull(_converter_3.toLocalDateTime(_tmp_3)) { "Expected NON-NULL 'java.time.LocalDateTime', but it was NULL." }
                val _tmpIsArchived: Boolean
                // isDeletedSC is mapped like the other flags, which lets callers tell which
                // returned children are flagged, since this query does not filter on it.
                _tmpIsArchived = _stmt.getLong(_columnIsArchived).toInt() != 0
                val _tmpIsDeletedSC: Boolean
                _tmpIsDeletedSC = _stmt.getLong(_columnIsDeletedSC).toInt() != 0
                val _tmpIsFavorite: Boolean
                _tmpIsFavorite = _stmt.getLong(_columnIsFavorite).toInt() != 0
                val _tmpLanguage: String
                _tmpLanguage = _stmt.getText(_columnLanguage)
                val _tmpOrderIndex: Short
                _tmpOrderIndex = _stmt.getLong(_columnOrderIndex).toInt().toShort()
                val _tmpSpeed: Double
                _tmpSpeed = _stmt.getDouble(_columnSpeed)
                val _tmpTitle: String
                _tmpTitle = _stmt.getText(_columnTitle)
                val _tmpVersion: Short
                _tmpVersion = _stmt.getLong(_columnVersion).toInt().toShort()
                val _tmpParentFolderId: String?
                if (_stmt.isNull(_columnParentFolderId)) {
                    _tmpParentFolderId = null
                } else {
                    _tmpParentFolderId = _stmt.getText(_columnParentFolderId)
                }
                val _tmpIsHeadlines: Boolean
                _tmpIsHeadlines = _stmt.getLong(_columnIsHeadlines).toInt() != 0
                val _tmpIsPlaylist: Boolean
                _tmpIsPlaylist = _stmt.getLong(_columnIsPlaylist).toInt() != 0
                val _tmpSortAscending: Boolean
                _tmpSortAscending = _stmt.getLong(_columnSortAscending).toInt() != 0
                val _tmpSortType: Short
                _tmpSortType = _stmt.getLong(_columnSortType).toInt().toShort()
                val _tmpSpecialType: String?
                if (_stmt.isNull(_columnSpecialType)) {
                    _tmpSpecialType = null
                } else {
                    _tmpSpecialType = _stmt.getText(_columnSpecialType)
                }
                _item = FolderItem(_tmpUuid, _tmpDateAccessed, _tmpDateDeleted, _tmpDateModified, _tmpFavoriteDate, _tmpIsArchived, _tmpIsDeletedSC, _tmpIsFavorite, _tmpLanguage, _tmpOrderIndex, _tmpSpeed, _tmpTitle, _tmpVersion, _tmpParentFolderId, _tmpIsHeadlines, _tmpIsPlaylist, _tmpSortAscending, _tmpSortType, _tmpSpecialType)
                // One item is added per stepped row. This mapping repeats the kind 0 and kind 1
                // code and readFolderItem, so a column change must be made in all four places.
                _result.add(_item)
            }
            return _result
        } finally {
            // The statement is closed on every exit, including a checkNotNull failure partway
            // through the loop.
            _stmt.close()
        }
    }
}
