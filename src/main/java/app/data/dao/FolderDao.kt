/*
 * Gives read and write access to the folders table through Room and turns each row into a
 * FolderItem. Each write (insert, update, delete) wraps the item in a FolderWriteAction with a
 * kind code. It then runs through performSuspending in a read-write transaction, where the action
 * passes the connection to one of the three adapter fields. Reads run read-only with no
 * transaction. findByUuid and getAllSubFolders hand off to FolderQuery, and the other queries
 * prepare their SQL inline and map rows with readFolderItem. All date text goes through the single
 * timeConverter.
 */
package app.data.dao

import adapter.EntityDeleteAdapter
import androidx.room.RoomDatabase
import com.belnovo.brilatec.data.AppDatabase_Impl
import com.belnovo.brilatec.data.model.FolderItem
import converters.DateConverter
import java.time.LocalDateTime
import androidx.sqlite.SQLiteStatement as c_2
import androidx.room.util.performSuspending
import androidx.room.util.getColumnIndex
import androidx.room.RoomRawQuery
import androidx.room.RoomSQLiteQuery
import androidx.room.coroutines.createFlow
import androidx.sqlite.db.SupportSQLiteQuery
import kotlinx.coroutines.flow.Flow

public class FolderDao(db: AppDatabase_Impl) : FolderItemDao {
  /**
   * This DAO's date reads and binds go through this instance, and so does every FolderQuery
   * branch, so changing it changes how folder dates here are parsed from text and bound as text.
   */
  public val timeConverter: DateConverter = DateConverter(25, 0.toByte())

  public val __db: RoomDatabase = db

  /**
   * FolderWriteAction kind 0 calls insert on this adapter with the open connection.
   */
  public val insertAdapter: MultiEntityInsertAdapter = MultiEntityInsertAdapter(this, 3)

  /**
   * FolderWriteAction sends any kind other than 0 or 1 here, which includes the kind 2 that delete
   * passes.
   */
  public val deleteAdapter: EntityDeleteAdapter = EntityDeleteAdapter(5)

  /**
   * FolderWriteAction kind 1, which update passes, calls handle on this adapter.
   */
  public val updateAdapter: ItemUpdateAdapter = ItemUpdateAdapter(this, 2)

  /**
   * The arguments false, true request a writable connection inside a transaction, and kind 0
   * routes the item to insertAdapter.
   */
  public override suspend fun insert(item: FolderItem) {
    performSuspending(__db, false, true, FolderWriteAction(this, item, 0))
  }

  /**
   * This uses the same transaction setup as insert, and kind 1 routes the item to
   * updateAdapter.handle.
   */
  public override suspend fun update(item: FolderItem) {
    performSuspending(__db, false, true, FolderWriteAction(this, item, 1))
  }

  /**
   * This read is read-only with no transaction. FolderQuery kind 0 returns the first row with this
   * uuid, or null when none matches, which is why the cast is nullable.
   */
  public override suspend fun findByUuid(uuid: String): FolderItem? = performSuspending(__db,
      true, false, FolderQuery(uuid, this, 0)) as FolderItem?

  public fun readFolderItem(c: c_2): FolderItem {
    // Maps the row the statement is currently on, so the caller must already have stepped onto it.
    // Columns are found by name, so a raw query may order them freely or leave some out;
    // getColumnIndex gives -1 for an absent one. uuid, the four dates, language and title must be
    // present, or error throws IllegalStateException. An absent boolean falls back to false, an
    // absent Short field to 0, speed to 0.0 and a nullable string to null.
    val _columnIndexOfUuid: Int = getColumnIndex(c, "uuid")
    val _columnIndexOfDateAccessed: Int = getColumnIndex(c, "dateAccessed")
    val _columnIndexOfDateDeleted: Int = getColumnIndex(c, "dateDeleted")
    val _columnIndexOfDateModified: Int = getColumnIndex(c, "dateModified")
    val _columnIndexOfFavoriteDate: Int = getColumnIndex(c, "favoriteDate")
    val _columnIndexOfIsArchived: Int = getColumnIndex(c, "isArchived")
    val _columnIndexOfIsDeletedSC: Int = getColumnIndex(c, "isDeletedSC")
    val _columnIndexOfIsFavorite: Int = getColumnIndex(c, "isFavorite")
    val _columnIndexOfLanguage: Int = getColumnIndex(c, "language")
    val _columnIndexOfOrderIndex: Int = getColumnIndex(c, "orderIndex")
    val _columnIndexOfSpeed: Int = getColumnIndex(c, "speed")
    val _columnIndexOfTitle: Int = getColumnIndex(c, "title")
    val _columnIndexOfVersion: Int = getColumnIndex(c, "version")
    val _columnIndexOfParentFolderId: Int = getColumnIndex(c, "parentFolderId")
    val _columnIndexOfIsHeadlines: Int = getColumnIndex(c, "isHeadlines")
    val _columnIndexOfIsPlaylist: Int = getColumnIndex(c, "isPlaylist")
    val _columnIndexOfSortAscending: Int = getColumnIndex(c, "sortAscending")
    val _columnIndexOfSortType: Int = getColumnIndex(c, "sortType")
    val _columnIndexOfSpecialType: Int = getColumnIndex(c, "specialType")
    val _tmpUuid: String
    if (_columnIndexOfUuid == -1) {
      error("Missing column 'uuid' for a NON-NULL value, column not found in result.")
    } else {
      _tmpUuid = c.getText(_columnIndexOfUuid)
    }
    val _tmpDateAccessed: LocalDateTime
    val _tmp: String?
    if (_columnIndexOfDateAccessed == -1) {
      error("Missing column 'dateAccessed' for a NON-NULL value, column not found in result.")
    } else {
      // A SQL NULL is passed to the converter as null. If the converter returns null, checkNotNull
      // throws IllegalStateException with the message below instead of building an item.
      _tmp = if (c.isNull(_columnIndexOfDateAccessed)) null else c.getText(_columnIndexOfDateAccessed)
    }
    val _converter: DateConverter = timeConverter
    _tmpDateAccessed = checkNotNull(_converter.toLocalDateTime(_tmp)) {
        "Expected NON-NULL 'java.time.LocalDateTime', but it was NULL." }
    val _tmpDateDeleted: LocalDateTime
    val _tmp_1: String?
    if (_columnIndexOfDateDeleted == -1) {
      error("Missing column 'dateDeleted' for a NON-NULL value, column not found in result.")
    } else {
      _tmp_1 = if (c.isNull(_columnIndexOfDateDeleted)) null else c.getText(_columnIndexOfDateDeleted)
    }
    val _converter_1: DateConverter = timeConverter
    _tmpDateDeleted = checkNotNull(_converter_1.toLocalDateTime(_tmp_1)) {
        "Expected NON-NULL 'java.time.LocalDateTime', but it was NULL." }
    val _tmpDateModified: LocalDateTime
    val _tmp_2: String?
    if (_columnIndexOfDateModified == -1) {
      error("Missing column 'dateModified' for a NON-NULL value, column not found in result.")
    } else {
      _tmp_2 = if (c.isNull(_columnIndexOfDateModified)) null else c.getText(_columnIndexOfDateModified)
    }
    val _converter_2: DateConverter = timeConverter
    _tmpDateModified = checkNotNull(_converter_2.toLocalDateTime(_tmp_2)) {
        "Expected NON-NULL 'java.time.LocalDateTime', but it was NULL." }
    val _tmpFavoriteDate: LocalDateTime
    val _tmp_3: String?
    if (_columnIndexOfFavoriteDate == -1) {
      error("Missing column 'favoriteDate' for a NON-NULL value, column not found in result.")
    } else {
      _tmp_3 = if (c.isNull(_columnIndexOfFavoriteDate)) null else c.getText(_columnIndexOfFavoriteDate)
    }
    val _converter_3: DateConverter = timeConverter
    _tmpFavoriteDate = checkNotNull(_converter_3.toLocalDateTime(_tmp_3)) {
        "Expected NON-NULL 'java.time.LocalDateTime', but it was NULL." }
    val _tmpIsArchived: Boolean
    if (_columnIndexOfIsArchived == -1) {
      _tmpIsArchived = false
    } else {
      val _tmp_4: Int
      // SQLite stores booleans as integers, so any nonzero value is true; for example, 2 gives
      // true. The Long is cut to Int first, so 4294967296 (2^32) becomes 0 and reads as false.
      _tmp_4 = c.getLong(_columnIndexOfIsArchived).toInt()
      _tmpIsArchived = _tmp_4 != 0
    }
    val _tmpIsDeletedSC: Boolean
    if (_columnIndexOfIsDeletedSC == -1) {
      _tmpIsDeletedSC = false
    } else {
      val _tmp_5: Int
      _tmp_5 = c.getLong(_columnIndexOfIsDeletedSC).toInt()
      _tmpIsDeletedSC = _tmp_5 != 0
    }
    val _tmpIsFavorite: Boolean
    if (_columnIndexOfIsFavorite == -1) {
      _tmpIsFavorite = false
    } else {
      val _tmp_6: Int
      _tmp_6 = c.getLong(_columnIndexOfIsFavorite).toInt()
      _tmpIsFavorite = _tmp_6 != 0
    }
    val _tmpLanguage: String
    if (_columnIndexOfLanguage == -1) {
      error("Missing column 'language' for a NON-NULL value, column not found in result.")
    } else {
      _tmpLanguage = c.getText(_columnIndexOfLanguage)
    }
    val _tmpOrderIndex: Short
    if (_columnIndexOfOrderIndex == -1) {
      _tmpOrderIndex = 0
    } else {
      val _tmp_7: Int
      _tmp_7 = c.getLong(_columnIndexOfOrderIndex).toInt()
      // Narrowing keeps the low 16 bits, so a stored 70000 becomes 70000 - 65536 = 4464 and 40000
      // becomes -25536.
      _tmpOrderIndex = _tmp_7.toShort()
    }
    val _tmpSpeed: Double
    if (_columnIndexOfSpeed == -1) {
      _tmpSpeed = 0.0
    } else {
      _tmpSpeed = c.getDouble(_columnIndexOfSpeed)
    }
    val _tmpTitle: String
    if (_columnIndexOfTitle == -1) {
      error("Missing column 'title' for a NON-NULL value, column not found in result.")
    } else {
      _tmpTitle = c.getText(_columnIndexOfTitle)
    }
    val _tmpVersion: Short
    if (_columnIndexOfVersion == -1) {
      _tmpVersion = 0
    } else {
      val _tmp_8: Int
      _tmp_8 = c.getLong(_columnIndexOfVersion).toInt()
      _tmpVersion = _tmp_8.toShort()
    }
    val _tmpParentFolderId: String?
    if (_columnIndexOfParentFolderId == -1) {
      // An absent column and a SQL NULL both give a null parentFolderId.
      _tmpParentFolderId = null
    } else {
      _tmpParentFolderId = if (c.isNull(_columnIndexOfParentFolderId)) null else c.getText(_columnIndexOfParentFolderId)
    }
    val _tmpIsHeadlines: Boolean
    if (_columnIndexOfIsHeadlines == -1) {
      _tmpIsHeadlines = false
    } else {
      val _tmp_9: Int
      _tmp_9 = c.getLong(_columnIndexOfIsHeadlines).toInt()
      _tmpIsHeadlines = _tmp_9 != 0
    }
    val _tmpIsPlaylist: Boolean
    if (_columnIndexOfIsPlaylist == -1) {
      _tmpIsPlaylist = false
    } else {
      val _tmp_10: Int
      _tmp_10 = c.getLong(_columnIndexOfIsPlaylist).toInt()
      _tmpIsPlaylist = _tmp_10 != 0
    }
    val _tmpSortAscending: Boolean
    if (_columnIndexOfSortAscending == -1) {
      _tmpSortAscending = false
    } else {
      val _tmp_11: Int
      _tmp_11 = c.getLong(_columnIndexOfSortAscending).toInt()
      _tmpSortAscending = _tmp_11 != 0
    }
    val _tmpSortType: Short
    if (_columnIndexOfSortType == -1) {
      _tmpSortType = 0
    } else {
      val _tmp_12: Int
      _tmp_12 = c.getLong(_columnIndexOfSortType).toInt()
      _tmpSortType = _tmp_12.toShort()
    }
    val _tmpSpecialType: String?
    if (_columnIndexOfSpecialType == -1) {
      _tmpSpecialType = null
    } else {
      _tmpSpecialType = if (c.isNull(_columnIndexOfSpecialType)) null else c.getText(_columnIndexOfSpecialType)
    }
    return FolderItem(
      uuid = _tmpUuid,
      dateAccessed = _tmpDateAccessed,
      dateDeleted = _tmpDateDeleted,
      dateModified = _tmpDateModified,
      favoriteDate = _tmpFavoriteDate,
      isArchived = _tmpIsArchived,
      isDeletedSC = _tmpIsDeletedSC,
      isFavorite = _tmpIsFavorite,
      language = _tmpLanguage,
      orderIndex = _tmpOrderIndex,
      speed = _tmpSpeed,
      title = _tmpTitle,
      version = _tmpVersion,
      parentFolderId = _tmpParentFolderId,
      isHeadlines = _tmpIsHeadlines,
      isPlaylist = _tmpIsPlaylist,
      sortAscending = _tmpSortAscending,
      sortType = _tmpSortType,
      specialType = _tmpSpecialType,
    )
  }

  /**
   * Kind 2 falls into the else branch of FolderWriteAction, which hands the item to deleteAdapter.
   */
  public override suspend fun delete(item: FolderItem) {
    performSuspending(__db, false, true, FolderWriteAction(this, item, 2))
  }

  public override suspend fun findFolderByTitle(title: String, parentFolderId: String?): FolderItem? {
    // The SQL uses IS rather than = so that a null parentFolderId matches rows whose parent is
    // NULL; with =, NULL = NULL is never true and top-level folders could not be found. LIMIT 1
    // keeps only the first match when a title repeats under one parent.
    val _sql = "SELECT * FROM folders WHERE title = ? AND parentFolderId IS ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: c_2 = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, title)
        if (parentFolderId == null) {
          _stmt.bindNull(2)
        } else {
          _stmt.bindText(2, parentFolderId)
        }
        // step() is true only when a row exists, and only then is readFolderItem called; otherwise
        // the result is null.
        if (_stmt.step()) readFolderItem(_stmt) else null
      } finally {
        // The statement is closed in finally, so it is released even when binding or mapping
        // throws.
        _stmt.close()
      }
    }
  }

  public override fun observeRaw(query: SupportSQLiteQuery): Flow<List<FolderItem>> {
    // Copies the caller's SQL and bound arguments into Room's raw query form. The SQL text is
    // taken out once and prepared again on every emission.
    val _rawQuery: RoomRawQuery = RoomSQLiteQuery.copyFrom(query).toRoomRawQuery()
    val _sql: String = _rawQuery.sql
    // The block runs again whenever Room reports a change to the folders table, and false means no
    // transaction. folders is the only table name passed, so changes to other tables the raw SQL
    // may join do not trigger a new emission.
    return createFlow(__db, false, arrayOf("folders")) { _connection ->
      val _stmt: c_2 = _connection.prepare(_sql)
      try {
        // Applies the caller's bindings to each freshly prepared statement before stepping. SQLite
        // reads an unbound placeholder as NULL.
        _rawQuery.getBindingFunction().invoke(_stmt)
        val _result: MutableList<FolderItem> = mutableListOf()
        // Every row is mapped, so no matching rows emits an empty list.
        while (_stmt.step()) {
          _result.add(readFolderItem(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getOldFolderItems(cutoff: LocalDateTime): List<FolderItem> {
    // Selects rows flagged isDeletedSC = 1 whose dateDeleted is earlier than cutoff.
    val _sql = "SELECT * FROM folders WHERE isDeletedSC = 1 AND dateDeleted < ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: c_2 = _connection.prepare(_sql)
      try {
        // The cutoff is bound as converter text, and SQLite compares it with the stored text.
        // Earlier-than therefore holds only as far as that text sorts in time order.
        _stmt.bindText(1, timeConverter.toText(cutoff)!!)
        val _result = mutableListOf<FolderItem>()
        while (_stmt.step()) _result.add(readFolderItem(_stmt))
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Kind 2 reaches FolderQuery's else branch, which returns the direct children of uuid, including
   * flagged ones, in no set order. The cast is unchecked because invoke returns Any?.
   */
  @Suppress("UNCHECKED_CAST")
  public override suspend fun getAllSubFolders(uuid: String): List<FolderItem> =
      performSuspending(__db, true, false, FolderQuery(uuid, this, 2)) as List<FolderItem>
}
