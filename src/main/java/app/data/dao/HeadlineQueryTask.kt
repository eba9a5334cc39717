/*
 * Runs one of three SELECT queries on the headlines table against a given connection, binds the
 * single string key, and turns each matching row into a HeadlineItem. The branch that kind selects
 * decides both the WHERE column and the shape of the result. The web-link and parent-folder
 * lookups return a list, and the uuid lookup returns a single nullable item. All of these come
 * back as Any?, so callers must cast them. Each branch prepares its own statement, resolves column
 * positions by name, steps through the rows, and closes the statement in a finally block.
 */
package app.data.dao

import com.belnovo.brilatec.data.model.HeadlineItem
import androidx.sqlite.SQLiteConnection as DbConnection
import androidx.sqlite.SQLiteStatement as SqlPreparedStatement
import androidx.room.util.getColumnIndexOrThrow
import java.time.LocalDateTime

// kind 0 selects by web link, 1 by uuid, anything else by parent folder.
internal class HeadlineQueryTask(
  private val key: String,
  private val database: HeadlineDaoImpl,
  private val kind: Int,
) : (DbConnection) -> Any? {
   /**
    * The result type depends on kind. Kind 0, and any kind other than 0 or 1, yields a
    * MutableList<HeadlineItem> that may be empty. Kind 1 yields a HeadlineItem, or null when no
    * row matches.
    */
   override operator fun invoke(connection: DbConnection): Any? {
     // kind is fixed at construction, so a task instance runs the same query every time it is
     // invoked. Every value other than 0 and 1, negatives included, goes to the parent-folder
     // branch.
     when(kind){
       0 ->   {
         // SELECT * returns every column of the table. Positions are looked up by name below, so
         // the column order in the schema does not matter here.
         val _sql: String =
           "SELECT * FROM headlines WHERE webLink = ?"
         // The try starts right after prepare, so the finally block closes the statement even if
         // binding, column lookup or row conversion throws.
         val _stmt: SqlPreparedStatement = connection.prepare(_sql)
         try {
           // Parameter indexes start at 1, so this fills the only placeholder in the query.
           _stmt.bindText(1,
             key)
           // getColumnIndexOrThrow fails at once if the result has no column with this name. A
           // renamed or dropped column therefore shows up here, before any row is read, instead of
           // as wrong data.
           val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
           val _cursorIndexOfDateAccessed: Int = getColumnIndexOrThrow(_stmt, "dateAccessed")
           val _cursorIndexOfDateDeleted: Int = getColumnIndexOrThrow(_stmt, "dateDeleted")
           val _cursorIndexOfDateModified: Int = getColumnIndexOrThrow(_stmt, "dateModified")
           val _cursorIndexOfFavoriteDate: Int = getColumnIndexOrThrow(_stmt, "favoriteDate")
           val _cursorIndexOfIsDeletedSC: Int = getColumnIndexOrThrow(_stmt, "isDeletedSC")
           val _cursorIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
           val _cursorIndexOfLanguage: Int = getColumnIndexOrThrow(_stmt, "language")
           val _cursorIndexOfOrderIndex: Int = getColumnIndexOrThrow(_stmt, "orderIndex")
           val _cursorIndexOfSpeed: Int = getColumnIndexOrThrow(_stmt, "speed")
           val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
           val _cursorIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
           val _cursorIndexOfAuthor: Int = getColumnIndexOrThrow(_stmt, "author")
           val _cursorIndexOfCps: Int = getColumnIndexOrThrow(_stmt, "cps")
           val _cursorIndexOfImagePath: Int = getColumnIndexOrThrow(_stmt, "imagePath")
           val _cursorIndexOfItemColor: Int = getColumnIndexOrThrow(_stmt, "itemColor")
           val _cursorIndexOfMostLikelyLanguage: Int = getColumnIndexOrThrow(_stmt,
             "mostLikelyLanguage")
           val _cursorIndexOfWebFailureCount: Int = getColumnIndexOrThrow(_stmt,
             "webFailureCount")
           val _cursorIndexOfWebLink: Int = getColumnIndexOrThrow(_stmt, "webLink")
           val _cursorIndexOfParentFolderId: Int = getColumnIndexOrThrow(_stmt, "parentFolderId")
           val _cursorIndexOfFeedDate: Int = getColumnIndexOrThrow(_stmt, "feedDate")
           val _cursorIndexOfIsWebApp: Int = getColumnIndexOrThrow(_stmt, "isWebApp")
           // Rows are added in the order SQLite returns them. The query has no ORDER BY, so
           // callers should not rely on any particular sequence.
           val _result: MutableList<HeadlineItem> = mutableListOf<HeadlineItem>()
           // step returns true while a row is available, so the loop reads every matching row and
           // stops at the first false. With zero matches the list stays empty.
           while (_stmt.step()) {
             val _tmpUuid: String

             // uuid, language, title, author and webLink are read with getText and no isNull
             // check, so these columns are treated as always holding text.
             _tmpUuid = _stmt.getText(_cursorIndexOfUuid)
             val _tmpDateAccessed: LocalDateTime

             // A NULL column is passed on as a null string instead of being read as text, so the
             // converter below sees null and decides the outcome.
             val _tmp: String?
             if (_stmt.isNull(_cursorIndexOfDateAccessed)) {
               _tmp = null
             } else {
               _tmp = _stmt.getText(_cursorIndexOfDateAccessed)
             }

             // If the converter yields null for this value, error throws IllegalStateException.
             // That aborts the whole query, not just this row, and discards any rows already
             // collected. The finally block still closes the statement.
             _tmpDateAccessed = database.converter.toLocalDateTime(_tmp) ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")

             val _tmpDateDeleted: LocalDateTime

             val _tmp_1: String?
             if (_stmt.isNull(_cursorIndexOfDateDeleted)) {
               _tmp_1 = null
             } else {
               _tmp_1 = _stmt.getText(_cursorIndexOfDateDeleted)
             }

             _tmpDateDeleted = database.converter.toLocalDateTime(_tmp_1) ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")

             val _tmpDateModified: LocalDateTime

             val _tmp_2: String?
             if (_stmt.isNull(_cursorIndexOfDateModified)) {
               _tmp_2 = null
             } else {
               _tmp_2 = _stmt.getText(_cursorIndexOfDateModified)
             }

             _tmpDateModified = database.converter.toLocalDateTime(_tmp_2) ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")

             val _tmpFavoriteDate: LocalDateTime

             val _tmp_3: String?
             if (_stmt.isNull(_cursorIndexOfFavoriteDate)) {
               _tmp_3 = null
             } else {
               _tmp_3 = _stmt.getText(_cursorIndexOfFavoriteDate)
             }

             _tmpFavoriteDate = database.converter.toLocalDateTime(_tmp_3) ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")

             val _tmpIsDeletedSC: Boolean

             val _tmp_4: Int
             // toInt keeps only the low 32 bits before the zero test. A stored 4294967296
             // therefore becomes 0 and reads as false.
             _tmp_4 = _stmt.getLong(_cursorIndexOfIsDeletedSC).toInt()
             // Booleans are stored as integers: 0 maps to false and any other value to true, so a
             // stored 2 or -1 reads as true.
             _tmpIsDeletedSC = _tmp_4 != 0

             val _tmpIsFavorite: Boolean

             val _tmp_5: Int
             _tmp_5 = _stmt.getLong(_cursorIndexOfIsFavorite).toInt()
             _tmpIsFavorite = _tmp_5 != 0

             val _tmpLanguage: String

             _tmpLanguage = _stmt.getText(_cursorIndexOfLanguage)

             val _tmpOrderIndex: Short

             val _tmp_6: Int
             _tmp_6 = _stmt.getLong(_cursorIndexOfOrderIndex).toInt()
             // toShort keeps only the low 16 bits, so values outside -32768..32767 wrap around; a
             // stored 40000 becomes -25536. The same narrowing applies to version and
             // webFailureCount.
             _tmpOrderIndex = _tmp_6.toShort()

             val _tmpSpeed: Double

             // speed and cps are read as Double with no conversion and no null check.
             _tmpSpeed = _stmt.getDouble(_cursorIndexOfSpeed)

             val _tmpTitle: String

             _tmpTitle = _stmt.getText(_cursorIndexOfTitle)

             val _tmpVersion: Short

             val _tmp_7: Int
             _tmp_7 = _stmt.getLong(_cursorIndexOfVersion).toInt()
             _tmpVersion = _tmp_7.toShort()

             val _tmpAuthor: String

             _tmpAuthor = _stmt.getText(_cursorIndexOfAuthor)

             val _tmpCps: Double

             _tmpCps = _stmt.getDouble(_cursorIndexOfCps)

             // imagePath, mostLikelyLanguage and parentFolderId are the nullable text columns. A
             // NULL in one of them stays null in the item instead of failing the row.
             val _tmpImagePath: String?

             if (_stmt.isNull(_cursorIndexOfImagePath)) {
               _tmpImagePath = null
             } else {
               _tmpImagePath = _stmt.getText(_cursorIndexOfImagePath)
             }

             val _tmpItemColor: Long

             // itemColor keeps the full 64-bit value, so unlike the Short columns it is not
             // narrowed.
             _tmpItemColor = _stmt.getLong(_cursorIndexOfItemColor)

             val _tmpMostLikelyLanguage: String?

             if (_stmt.isNull(_cursorIndexOfMostLikelyLanguage)) {
               _tmpMostLikelyLanguage = null
             } else {
               _tmpMostLikelyLanguage = _stmt.getText(_cursorIndexOfMostLikelyLanguage)
             }

             val _tmpWebFailureCount: Short

             val _tmp_8: Int
             // A webFailureCount above 32767 wraps to a negative number after toShort; for
             // example, 32768 becomes -32768.
             _tmp_8 = _stmt.getLong(_cursorIndexOfWebFailureCount).toInt()
             _tmpWebFailureCount = _tmp_8.toShort()

             val _tmpWebLink: String

             _tmpWebLink = _stmt.getText(_cursorIndexOfWebLink)

             val _tmpParentFolderId: String?

             if (_stmt.isNull(_cursorIndexOfParentFolderId)) {
               _tmpParentFolderId = null
             } else {
               _tmpParentFolderId = _stmt.getText(_cursorIndexOfParentFolderId)
             }

             val _tmpFeedDate: LocalDateTime

             val _tmp_9: String?
             if (_stmt.isNull(_cursorIndexOfFeedDate)) {
               _tmp_9 = null
             } else {
               _tmp_9 = _stmt.getText(_cursorIndexOfFeedDate)
             }

             // feedDate is the fifth date column and follows the same rule as the other four: a
             // value the converter cannot turn into a date ends the query with an exception.
             _tmpFeedDate = database.converter.toLocalDateTime(_tmp_9) ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")

             val _tmpIsWebApp: Boolean

             val _tmp_10: Int
             _tmp_10 = _stmt.getLong(_cursorIndexOfIsWebApp).toInt()
             _tmpIsWebApp = _tmp_10 != 0
             // The arguments are positional and must follow the parameter order of the
             // HeadlineItem constructor. Several neighbouring arguments share a type (four
             // LocalDateTime, two Double, several String and Short), so a reordering there would
             // still compile and silently swap fields.
             _result.add(HeadlineItem(_tmpUuid,_tmpDateAccessed,_tmpDateDeleted,_tmpDateModified,_tmpFavoriteDate,_tmpIsDeletedSC,_tmpIsFavorite,_tmpLanguage,_tmpOrderIndex,_tmpSpeed,_tmpTitle,_tmpVersion,_tmpAuthor,_tmpCps,_tmpImagePath,_tmpItemColor,_tmpMostLikelyLanguage,_tmpWebFailureCount,_tmpWebLink,_tmpParentFolderId,_tmpFeedDate,_tmpIsWebApp))
           }
           // The return happens inside the try, so the finally block still closes the statement
           // before the caller receives the list.
           return _result
         } finally {
           _stmt.close()
         }
       }
       // Reads at most one row. step is called only once, so any further rows with the same uuid
       // are ignored.
       1 -> {
         // Binding the key through ? keeps it out of the SQL text, so any characters it contains
         // are matched literally.
         val _sql: String = "SELECT * FROM headlines WHERE uuid = ?"
         // Each invoke prepares a fresh statement; nothing is cached between calls.
         val _stmt: SqlPreparedStatement = connection.prepare(_sql)
         try {
           _stmt.bindText(1,
             key)
           // The column lookup is the same as in the web-link branch, and a missing column throws
           // before the single step.
           val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
           val _cursorIndexOfDateAccessed: Int = getColumnIndexOrThrow(_stmt, "dateAccessed")
           val _cursorIndexOfDateDeleted: Int = getColumnIndexOrThrow(_stmt, "dateDeleted")
           val _cursorIndexOfDateModified: Int = getColumnIndexOrThrow(_stmt, "dateModified")
           val _cursorIndexOfFavoriteDate: Int = getColumnIndexOrThrow(_stmt, "favoriteDate")
           val _cursorIndexOfIsDeletedSC: Int = getColumnIndexOrThrow(_stmt, "isDeletedSC")
           val _cursorIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
           val _cursorIndexOfLanguage: Int = getColumnIndexOrThrow(_stmt, "language")
           val _cursorIndexOfOrderIndex: Int = getColumnIndexOrThrow(_stmt, "orderIndex")
           val _cursorIndexOfSpeed: Int = getColumnIndexOrThrow(_stmt, "speed")
           val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
           val _cursorIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
           val _cursorIndexOfAuthor: Int = getColumnIndexOrThrow(_stmt, "author")
           val _cursorIndexOfCps: Int = getColumnIndexOrThrow(_stmt, "cps")
           val _cursorIndexOfImagePath: Int = getColumnIndexOrThrow(_stmt, "imagePath")
           val _cursorIndexOfItemColor: Int = getColumnIndexOrThrow(_stmt, "itemColor")
           val _cursorIndexOfMostLikelyLanguage: Int = getColumnIndexOrThrow(_stmt,
             "mostLikelyLanguage")
           val _cursorIndexOfWebFailureCount: Int = getColumnIndexOrThrow(_stmt,
             "webFailureCount")
           val _cursorIndexOfWebLink: Int = getColumnIndexOrThrow(_stmt, "webLink")
           val _cursorIndexOfParentFolderId: Int = getColumnIndexOrThrow(_stmt, "parentFolderId")
           val _cursorIndexOfFeedDate: Int = getColumnIndexOrThrow(_stmt, "feedDate")
           val _cursorIndexOfIsWebApp: Int = getColumnIndexOrThrow(_stmt, "isWebApp")
           // Declared without a value and assigned exactly once in one of the two arms of the if
           // below. It is null only when no row matched.
           val _result: HeadlineItem?
           if (_stmt.step()) {
             val _tmpUuid: String

             _tmpUuid = _stmt.getText(_cursorIndexOfUuid)
             val _tmpDateAccessed: LocalDateTime

             val _tmp: String?
             if (_stmt.isNull(_cursorIndexOfDateAccessed)) {
               _tmp = null
             } else {
               _tmp = _stmt.getText(_cursorIndexOfDateAccessed)
             }

             // As in the list branches, a date that cannot be converted throws instead of
             // returning null. A null result here therefore always means no matching row, never a
             // row with a bad date.
             _tmpDateAccessed = database.converter.toLocalDateTime(_tmp) ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")

             val _tmpDateDeleted: LocalDateTime

             val _tmp_1: String?
             if (_stmt.isNull(_cursorIndexOfDateDeleted)) {
               _tmp_1 = null
             } else {
               _tmp_1 = _stmt.getText(_cursorIndexOfDateDeleted)
             }

             _tmpDateDeleted = database.converter.toLocalDateTime(_tmp_1) ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")

             val _tmpDateModified: LocalDateTime

             val _tmp_2: String?
             if (_stmt.isNull(_cursorIndexOfDateModified)) {
               _tmp_2 = null
             } else {
               _tmp_2 = _stmt.getText(_cursorIndexOfDateModified)
             }

             _tmpDateModified = database.converter.toLocalDateTime(_tmp_2) ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")

             val _tmpFavoriteDate: LocalDateTime

             val _tmp_3: String?
             if (_stmt.isNull(_cursorIndexOfFavoriteDate)) {
               _tmp_3 = null
             } else {
               _tmp_3 = _stmt.getText(_cursorIndexOfFavoriteDate)
             }

             _tmpFavoriteDate = database.converter.toLocalDateTime(_tmp_3) ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")

             val _tmpIsDeletedSC: Boolean

             val _tmp_4: Int
             _tmp_4 = _stmt.getLong(_cursorIndexOfIsDeletedSC).toInt()
             _tmpIsDeletedSC = _tmp_4 != 0

             val _tmpIsFavorite: Boolean

             val _tmp_5: Int
             _tmp_5 = _stmt.getLong(_cursorIndexOfIsFavorite).toInt()
             _tmpIsFavorite = _tmp_5 != 0

             val _tmpLanguage: String

             _tmpLanguage = _stmt.getText(_cursorIndexOfLanguage)

             val _tmpOrderIndex: Short

             val _tmp_6: Int
             _tmp_6 = _stmt.getLong(_cursorIndexOfOrderIndex).toInt()
             _tmpOrderIndex = _tmp_6.toShort()

             val _tmpSpeed: Double

             _tmpSpeed = _stmt.getDouble(_cursorIndexOfSpeed)

             val _tmpTitle: String

             _tmpTitle = _stmt.getText(_cursorIndexOfTitle)

             val _tmpVersion: Short

             val _tmp_7: Int
             _tmp_7 = _stmt.getLong(_cursorIndexOfVersion).toInt()
             _tmpVersion = _tmp_7.toShort()

             val _tmpAuthor: String

             _tmpAuthor = _stmt.getText(_cursorIndexOfAuthor)

             val _tmpCps: Double

             _tmpCps = _stmt.getDouble(_cursorIndexOfCps)

             val _tmpImagePath: String?

             if (_stmt.isNull(_cursorIndexOfImagePath)) {
               _tmpImagePath = null
             } else {
               _tmpImagePath = _stmt.getText(_cursorIndexOfImagePath)
             }

             val _tmpItemColor: Long

             _tmpItemColor = _stmt.getLong(_cursorIndexOfItemColor)

             val _tmpMostLikelyLanguage: String?

             if (_stmt.isNull(_cursorIndexOfMostLikelyLanguage)) {
               _tmpMostLikelyLanguage = null
             } else {
               _tmpMostLikelyLanguage = _stmt.getText(_cursorIndexOfMostLikelyLanguage)
             }

             val _tmpWebFailureCount: Short

             val _tmp_8: Int
             _tmp_8 = _stmt.getLong(_cursorIndexOfWebFailureCount).toInt()
             _tmpWebFailureCount = _tmp_8.toShort()

             val _tmpWebLink: String

             _tmpWebLink = _stmt.getText(_cursorIndexOfWebLink)

             val _tmpParentFolderId: String?

             if (_stmt.isNull(_cursorIndexOfParentFolderId)) {
               _tmpParentFolderId = null
             } else {
               _tmpParentFolderId = _stmt.getText(_cursorIndexOfParentFolderId)
             }

             val _tmpFeedDate: LocalDateTime

             val _tmp_9: String?
             if (_stmt.isNull(_cursorIndexOfFeedDate)) {
               _tmp_9 = null
             } else {
               _tmp_9 = _stmt.getText(_cursorIndexOfFeedDate)
             }

             _tmpFeedDate = database.converter.toLocalDateTime(_tmp_9) ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")

             val _tmpIsWebApp: Boolean

             val _tmp_10: Int
             _tmp_10 = _stmt.getLong(_cursorIndexOfIsWebApp).toInt()
             _tmpIsWebApp = _tmp_10 != 0
             // Built with the same positional argument order as the two list branches, so any
             // change to the HeadlineItem constructor must be made in all three.
             _result = HeadlineItem(_tmpUuid,_tmpDateAccessed,_tmpDateDeleted,_tmpDateModified,_tmpFavoriteDate,_tmpIsDeletedSC,_tmpIsFavorite,_tmpLanguage,_tmpOrderIndex,_tmpSpeed,_tmpTitle,_tmpVersion,_tmpAuthor,_tmpCps,_tmpImagePath,_tmpItemColor,_tmpMostLikelyLanguage,_tmpWebFailureCount,_tmpWebLink,_tmpParentFolderId,_tmpFeedDate,_tmpIsWebApp)
           } else {
             _result = null
           }
           // Callers receive this as Any? and must cast it to HeadlineItem?, not to a list.
           return _result
         } finally {
           _stmt.close()
         }
       }
       else ->       {
         // Filters on parentFolderId with =. Rows whose parentFolderId is NULL never match,
         // because a comparison with NULL is not true in SQL, so this query cannot list headlines
         // that have no folder.
         val _sql: String =
           "SELECT * FROM headlines WHERE parentFolderId = ?"
         val _stmt: SqlPreparedStatement = connection.prepare(_sql)
         try {
           // key is a non-null String, so the bound value is always text, and nothing in this
           // class can bind NULL.
           _stmt.bindText(1,
             key)
           val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
           val _cursorIndexOfDateAccessed: Int = getColumnIndexOrThrow(_stmt, "dateAccessed")
           val _cursorIndexOfDateDeleted: Int = getColumnIndexOrThrow(_stmt, "dateDeleted")
           val _cursorIndexOfDateModified: Int = getColumnIndexOrThrow(_stmt, "dateModified")
           val _cursorIndexOfFavoriteDate: Int = getColumnIndexOrThrow(_stmt, "favoriteDate")
           val _cursorIndexOfIsDeletedSC: Int = getColumnIndexOrThrow(_stmt, "isDeletedSC")
           val _cursorIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
           val _cursorIndexOfLanguage: Int = getColumnIndexOrThrow(_stmt, "language")
           val _cursorIndexOfOrderIndex: Int = getColumnIndexOrThrow(_stmt, "orderIndex")
           val _cursorIndexOfSpeed: Int = getColumnIndexOrThrow(_stmt, "speed")
           val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
           val _cursorIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
           val _cursorIndexOfAuthor: Int = getColumnIndexOrThrow(_stmt, "author")
           val _cursorIndexOfCps: Int = getColumnIndexOrThrow(_stmt, "cps")
           val _cursorIndexOfImagePath: Int = getColumnIndexOrThrow(_stmt, "imagePath")
           val _cursorIndexOfItemColor: Int = getColumnIndexOrThrow(_stmt, "itemColor")
           val _cursorIndexOfMostLikelyLanguage: Int = getColumnIndexOrThrow(_stmt,
             "mostLikelyLanguage")
           val _cursorIndexOfWebFailureCount: Int = getColumnIndexOrThrow(_stmt,
             "webFailureCount")
           val _cursorIndexOfWebLink: Int = getColumnIndexOrThrow(_stmt, "webLink")
           val _cursorIndexOfParentFolderId: Int = getColumnIndexOrThrow(_stmt, "parentFolderId")
           val _cursorIndexOfFeedDate: Int = getColumnIndexOrThrow(_stmt, "feedDate")
           val _cursorIndexOfIsWebApp: Int = getColumnIndexOrThrow(_stmt, "isWebApp")
           // The list has the same shape as in kind 0: empty when the folder has no headlines,
           // never null.
           val _result: MutableList<HeadlineItem> = mutableListOf<HeadlineItem>()
           // Each iteration builds one headline. A conversion failure in any row stops the loop
           // and throws, so no partial list is ever returned.
           while (_stmt.step()) {
             val _tmpUuid: String

             _tmpUuid = _stmt.getText(_cursorIndexOfUuid)
             val _tmpDateAccessed: LocalDateTime

             val _tmp: String?
             if (_stmt.isNull(_cursorIndexOfDateAccessed)) {
               _tmp = null
             } else {
               _tmp = _stmt.getText(_cursorIndexOfDateAccessed)
             }

             _tmpDateAccessed = database.converter.toLocalDateTime(_tmp) ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")

             val _tmpDateDeleted: LocalDateTime

             val _tmp_1: String?
             if (_stmt.isNull(_cursorIndexOfDateDeleted)) {
               _tmp_1 = null
             } else {
               _tmp_1 = _stmt.getText(_cursorIndexOfDateDeleted)
             }

             _tmpDateDeleted = database.converter.toLocalDateTime(_tmp_1) ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")

             val _tmpDateModified: LocalDateTime

             val _tmp_2: String?
             if (_stmt.isNull(_cursorIndexOfDateModified)) {
               _tmp_2 = null
             } else {
               _tmp_2 = _stmt.getText(_cursorIndexOfDateModified)
             }

             _tmpDateModified = database.converter.toLocalDateTime(_tmp_2) ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")

             val _tmpFavoriteDate: LocalDateTime

             val _tmp_3: String?
             if (_stmt.isNull(_cursorIndexOfFavoriteDate)) {
               _tmp_3 = null
             } else {
               _tmp_3 = _stmt.getText(_cursorIndexOfFavoriteDate)
             }

             _tmpFavoriteDate = database.converter.toLocalDateTime(_tmp_3) ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")

             val _tmpIsDeletedSC: Boolean

             val _tmp_4: Int
             _tmp_4 = _stmt.getLong(_cursorIndexOfIsDeletedSC).toInt()
             _tmpIsDeletedSC = _tmp_4 != 0

             val _tmpIsFavorite: Boolean

             val _tmp_5: Int
             _tmp_5 = _stmt.getLong(_cursorIndexOfIsFavorite).toInt()
             _tmpIsFavorite = _tmp_5 != 0

             val _tmpLanguage: String

             _tmpLanguage = _stmt.getText(_cursorIndexOfLanguage)

             val _tmpOrderIndex: Short

             val _tmp_6: Int
             _tmp_6 = _stmt.getLong(_cursorIndexOfOrderIndex).toInt()
             _tmpOrderIndex = _tmp_6.toShort()

             val _tmpSpeed: Double

             _tmpSpeed = _stmt.getDouble(_cursorIndexOfSpeed)

             val _tmpTitle: String

             _tmpTitle = _stmt.getText(_cursorIndexOfTitle)

             val _tmpVersion: Short

             val _tmp_7: Int
             _tmp_7 = _stmt.getLong(_cursorIndexOfVersion).toInt()
             _tmpVersion = _tmp_7.toShort()

             val _tmpAuthor: String

             _tmpAuthor = _stmt.getText(_cursorIndexOfAuthor)

             val _tmpCps: Double

             _tmpCps = _stmt.getDouble(_cursorIndexOfCps)

             val _tmpImagePath: String?

             if (_stmt.isNull(_cursorIndexOfImagePath)) {
               _tmpImagePath = null
             } else {
               _tmpImagePath = _stmt.getText(_cursorIndexOfImagePath)
             }

             val _tmpItemColor: Long

             _tmpItemColor = _stmt.getLong(_cursorIndexOfItemColor)

             val _tmpMostLikelyLanguage: String?

             if (_stmt.isNull(_cursorIndexOfMostLikelyLanguage)) {
               _tmpMostLikelyLanguage = null
             } else {
               _tmpMostLikelyLanguage = _stmt.getText(_cursorIndexOfMostLikelyLanguage)
             }

             val _tmpWebFailureCount: Short

             val _tmp_8: Int
             _tmp_8 = _stmt.getLong(_cursorIndexOfWebFailureCount).toInt()
             _tmpWebFailureCount = _tmp_8.toShort()

             val _tmpWebLink: String

             _tmpWebLink = _stmt.getText(_cursorIndexOfWebLink)

             val _tmpParentFolderId: String?

             if (_stmt.isNull(_cursorIndexOfParentFolderId)) {
               _tmpParentFolderId = null
             } else {
               _tmpParentFolderId = _stmt.getText(_cursorIndexOfParentFolderId)
             }

             val _tmpFeedDate: LocalDateTime

             val _tmp_9: String?
             if (_stmt.isNull(_cursorIndexOfFeedDate)) {
               _tmp_9 = null
             } else {
               _tmp_9 = _stmt.getText(_cursorIndexOfFeedDate)
             }

             _tmpFeedDate = database.converter.toLocalDateTime(_tmp_9) ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")

             val _tmpIsWebApp: Boolean

             val _tmp_10: Int
             _tmp_10 = _stmt.getLong(_cursorIndexOfIsWebApp).toInt()
             _tmpIsWebApp = _tmp_10 != 0
             _result.add(HeadlineItem(_tmpUuid,_tmpDateAccessed,_tmpDateDeleted,_tmpDateModified,_tmpFavoriteDate,_tmpIsDeletedSC,_tmpIsFavorite,_tmpLanguage,_tmpOrderIndex,_tmpSpeed,_tmpTitle,_tmpVersion,_tmpAuthor,_tmpCps,_tmpImagePath,_tmpItemColor,_tmpMostLikelyLanguage,_tmpWebFailureCount,_tmpWebLink,_tmpParentFolderId,_tmpFeedDate,_tmpIsWebApp))
           }
           // The mutable list itself is returned with no copy, typed as Any?. Callers cast it back
           // and can modify that same object.
           return _result
         } finally {
           _stmt.close()
         }
       }
   }
 }
}
