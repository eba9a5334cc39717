/*
 * Turns rows of the articles table into ArticleItem objects under one of two fixed filters, picked
 * by the variant given at construction. The caller hands a SQLiteConnection to invoke. Each branch
 * prepares its own statement and binds any arguments. It then resolves every column index by name
 * and steps row by row, converting each column to the type the ArticleItem constructor takes. The
 * four date columns go through the converter of the ArticleDaoImpl passed in, the only outside
 * state used. A finally block closes the statement whether the loop ends normally or throws.
 */
package app.data.dao

import app.util.Checks
import com.belnovo.brilatec.data.model.ArticleItem
import androidx.sqlite.SQLiteStatement as Cursor2
import androidx.sqlite.SQLiteConnection as DbConnection
import java.time.LocalDateTime

/**
 * Reads articles from the database.
 * Variant 0 selects unarchived articles that have a foreign id; any other variant selects
 * read, unarchived articles in the "cytaren" folder.
 */
class ArticleListQuery(
    private val database: ArticleDaoImpl,
    private val variant: Int,
) : Function1<DbConnection, List<ArticleItem>> {
    /**
     * Each call prepares a fresh statement, so one instance can be invoked repeatedly. The variant
     * is a val, so an instance always runs the same branch. Any value other than 0, negatives
     * included, takes the else branch.
     */
    override fun invoke(_connection: DbConnection): List<ArticleItem> = when (variant) {
  0 -> {
    // trimMargin strips everything up to each '|' marker, and SQLite ignores the whitespace that
    // remains. Both placeholders carry the archive filter. When the first is -1 the isArchived
    // test is skipped; otherwise rows must have isArchived equal to the second value.
    val _sql: String = """
        |
        |        SELECT * FROM articles
        |        WHERE (? = -1 OR isArchived = ?)
        |          AND foreign_id IS NOT NULL
        |        
        """.trimMargin()
    val _stmt: Cursor2 = _connection.prepare(_sql)
    try {
      // Both placeholders receive 0, at the 1-based indices SQLite uses. Traced: '0 = -1' is
      // false, so the OR falls through to 'isArchived = 0' and only rows with isArchived 0 pass. A
      // -1 at index 1 would make the OR true for every row and drop the archive test.
      val _argIndex: Int = 1
      val _tmpIsArchived: Long = 0L
      _stmt.bindLong(_argIndex, _tmpIsArchived)
      val _argIndex_1: Int = 2
      val _tmpIsArchived_1: Long = 0L
      _stmt.bindLong(_argIndex_1, _tmpIsArchived_1)
      // Each column position is resolved by name once per call, after prepare and before the first
      // step. The per-row reads below then use plain indices that do not depend on the table's
      // column order.
      val _columnIndexOfUuid: Int = Checks.getColumnIndexOrThrow(_stmt, "uuid")
      val _columnIndexOfDateAccessed: Int = Checks.getColumnIndexOrThrow(_stmt, "dateAccessed")
      val _columnIndexOfDateDeleted: Int = Checks.getColumnIndexOrThrow(_stmt, "dateDeleted")
      val _columnIndexOfDateModified: Int = Checks.getColumnIndexOrThrow(_stmt, "dateModified")
      val _columnIndexOfFavoriteDate: Int = Checks.getColumnIndexOrThrow(_stmt, "favoriteDate")
      val _columnIndexOfIsArchived: Int = Checks.getColumnIndexOrThrow(_stmt, "isArchived")
      val _columnIndexOfIsDeletedSC: Int = Checks.getColumnIndexOrThrow(_stmt, "isDeletedSC")
      val _columnIndexOfIsFavorite: Int = Checks.getColumnIndexOrThrow(_stmt, "isFavorite")
      val _columnIndexOfLanguage: Int = Checks.getColumnIndexOrThrow(_stmt, "language")
      val _columnIndexOfOrderIndex: Int = Checks.getColumnIndexOrThrow(_stmt, "orderIndex")
      val _columnIndexOfSpeed: Int = Checks.getColumnIndexOrThrow(_stmt, "speed")
      val _columnIndexOfTitle: Int = Checks.getColumnIndexOrThrow(_stmt, "title")
      val _columnIndexOfVersion: Int = Checks.getColumnIndexOrThrow(_stmt, "version")
      val _columnIndexOfAuthor: Int = Checks.getColumnIndexOrThrow(_stmt, "author")
      val _columnIndexOfCps: Int = Checks.getColumnIndexOrThrow(_stmt, "cps")
      val _columnIndexOfImagePath: Int = Checks.getColumnIndexOrThrow(_stmt, "imagePath")
      val _columnIndexOfItemColor: Int = Checks.getColumnIndexOrThrow(_stmt, "itemColor")
      val _columnIndexOfMostLikelyLanguage: Int = Checks.getColumnIndexOrThrow(_stmt,
          "mostLikelyLanguage")
      val _columnIndexOfWebFailureCount: Int = Checks.getColumnIndexOrThrow(_stmt, "webFailureCount")
      val _columnIndexOfWebLink: Int = Checks.getColumnIndexOrThrow(_stmt, "webLink")
      val _columnIndexOfParentFolderId: Int = Checks.getColumnIndexOrThrow(_stmt, "parentFolderId")
      val _columnIndexOfImageExtension: Int = Checks.getColumnIndexOrThrow(_stmt, "imageExtension")
      val _columnIndexOfIsHtml: Int = Checks.getColumnIndexOrThrow(_stmt, "isHtml")
      val _columnIndexOfIsRead: Int = Checks.getColumnIndexOrThrow(_stmt, "isRead")
      val _columnIndexOfIsSSML: Int = Checks.getColumnIndexOrThrow(_stmt, "isSSML")
      val _columnIndexOfLengthCharacters: Int = Checks.getColumnIndexOrThrow(_stmt,
          "lengthCharacters")
      val _columnIndexOfLengthRead: Int = Checks.getColumnIndexOrThrow(_stmt, "lengthRead")
      val _columnIndexOfParagraph: Int = Checks.getColumnIndexOrThrow(_stmt, "paragraph")
      val _columnIndexOfSentence: Int = Checks.getColumnIndexOrThrow(_stmt, "sentence")
      val _columnIndexOfPublisher: Int = Checks.getColumnIndexOrThrow(_stmt, "publisher")
      val _columnIndexOfSourceType: Int = Checks.getColumnIndexOrThrow(_stmt, "sourceType")
      val _columnIndexOfType: Int = Checks.getColumnIndexOrThrow(_stmt, "type")
      val _columnIndexOfCurrentChapterId: Int = Checks.getColumnIndexOrThrow(_stmt,
          "currentChapterId")
      val _columnIndexOfForeignId: Int = Checks.getColumnIndexOrThrow(_stmt, "foreign_id")
      // Rows are appended in the order SQLite yields them, and the query has no ORDER BY. When
      // nothing matches, the result is an empty list, not null.
      val _result: MutableList<ArticleItem> = mutableListOf()
      // step() returns true while a row is available and false after the last one, which ends the
      // loop.
      while (_stmt.step()) {
        val _item: ArticleItem
        val _tmpUuid: String
        // uuid is read without an isNull check, so this code treats the column as always holding
        // text.
        _tmpUuid = _stmt.getText(_columnIndexOfUuid)
        // A NULL column is handed on as a Kotlin null instead of being read with getText, leaving
        // it to the converter to decide what a missing date becomes.
        val _tmpDateAccessed: String?
        if (_stmt.isNull(_columnIndexOfDateAccessed)) {
          _tmpDateAccessed = null
        } else {
          _tmpDateAccessed = _stmt.getText(_columnIndexOfDateAccessed)
        }
        // The converter belongs to the ArticleDaoImpl given to the constructor, so both branches
        // parse dates with the same instance.
        val _tmp: LocalDateTime? = database.converter.toLocalDateTime(_tmpDateAccessed)
        val _tmpDateAccessed_1: LocalDateTime
        // ArticleItem takes a non-null LocalDateTime here, so a null from the converter throws
        // IllegalStateException via error(). That aborts the whole call and discards rows already
        // built, while the finally block still closes the statement.
        if (_tmp == null) {
          error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
        } else {
          _tmpDateAccessed_1 = _tmp
        }
        val _tmpDateDeleted: String?
        if (_stmt.isNull(_columnIndexOfDateDeleted)) {
          _tmpDateDeleted = null
        } else {
          _tmpDateDeleted = _stmt.getText(_columnIndexOfDateDeleted)
        }
        // dateDeleted follows the same rule as dateAccessed. One row whose value the converter
        // turns into null fails the entire list, not just that row.
        val _tmp_1: LocalDateTime? = database.converter.toLocalDateTime(_tmpDateDeleted)
        val _tmpDateDeleted_1: LocalDateTime
        if (_tmp_1 == null) {
          error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
        } else {
          _tmpDateDeleted_1 = _tmp_1
        }
        val _tmpDateModified: String?
        if (_stmt.isNull(_columnIndexOfDateModified)) {
          _tmpDateModified = null
        } else {
          _tmpDateModified = _stmt.getText(_columnIndexOfDateModified)
        }
        // dateModified and then favoriteDate are required in the same way; all four dates must
        // convert before a row can be built.
        val _tmp_2: LocalDateTime? = database.converter.toLocalDateTime(_tmpDateModified)
        val _tmpDateModified_1: LocalDateTime
        if (_tmp_2 == null) {
          error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
        } else {
          _tmpDateModified_1 = _tmp_2
        }
        val _tmpFavoriteDate: String?
        if (_stmt.isNull(_columnIndexOfFavoriteDate)) {
          _tmpFavoriteDate = null
        } else {
          _tmpFavoriteDate = _stmt.getText(_columnIndexOfFavoriteDate)
        }
        val _tmp_3: LocalDateTime? = database.converter.toLocalDateTime(_tmpFavoriteDate)
        val _tmpFavoriteDate_1: LocalDateTime
        if (_tmp_3 == null) {
          error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
        } else {
          _tmpFavoriteDate_1 = _tmp_3
        }
        val _tmpIsArchived_2: Boolean
        // Booleans are stored as integers: the Long is narrowed to Int and any nonzero result
        // counts as true. So 1 gives true and 0 gives false, but since toInt keeps only the low 32
        // bits, a stored 4294967296 would read as false.
        _tmpIsArchived_2 = _stmt.getLong(_columnIndexOfIsArchived).toInt() != 0
        val _tmpIsDeletedSC: Boolean
        _tmpIsDeletedSC = _stmt.getLong(_columnIndexOfIsDeletedSC).toInt() != 0
        val _tmpIsFavorite: Boolean
        _tmpIsFavorite = _stmt.getLong(_columnIndexOfIsFavorite).toInt() != 0
        val _tmpLanguage: String
        _tmpLanguage = _stmt.getText(_columnIndexOfLanguage)
        val _tmpOrderIndex: Short
        // Narrowing Long to Int to Short keeps only the low 16 bits, so values outside
        // -32768..32767 wrap: a stored 40000 becomes -25536. version, webFailureCount and
        // sourceType go through the same conversion.
        _tmpOrderIndex = _stmt.getLong(_columnIndexOfOrderIndex).toInt().toShort()
        val _tmpSpeed: Double
        // getDouble returns the stored value unchanged; speed and cps get no range check here.
        _tmpSpeed = _stmt.getDouble(_columnIndexOfSpeed)
        val _tmpTitle: String
        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
        val _tmpVersion: Short
        _tmpVersion = _stmt.getLong(_columnIndexOfVersion).toInt().toShort()
        val _tmpAuthor: String
        _tmpAuthor = _stmt.getText(_columnIndexOfAuthor)
        val _tmpCps: Double
        _tmpCps = _stmt.getDouble(_columnIndexOfCps)
        // Apart from the dates, seven text columns get an isNull guard: imagePath,
        // mostLikelyLanguage, webLink, parentFolderId, imageExtension, publisher and foreign_id.
        // For these, NULL reaches ArticleItem as null.
        val _tmpImagePath: String?
        if (_stmt.isNull(_columnIndexOfImagePath)) {
          _tmpImagePath = null
        } else {
          _tmpImagePath = _stmt.getText(_columnIndexOfImagePath)
        }
        val _tmpItemColor: Long
        // itemColor keeps the full 64-bit Long with no narrowing, unlike the Short and Int fields.
        _tmpItemColor = _stmt.getLong(_columnIndexOfItemColor)
        val _tmpMostLikelyLanguage: String?
        if (_stmt.isNull(_columnIndexOfMostLikelyLanguage)) {
          _tmpMostLikelyLanguage = null
        } else {
          _tmpMostLikelyLanguage = _stmt.getText(_columnIndexOfMostLikelyLanguage)
        }
        val _tmpWebFailureCount: Short
        _tmpWebFailureCount = _stmt.getLong(_columnIndexOfWebFailureCount).toInt().toShort()
        val _tmpWebLink: String?
        if (_stmt.isNull(_columnIndexOfWebLink)) {
          _tmpWebLink = null
        } else {
          _tmpWebLink = _stmt.getText(_columnIndexOfWebLink)
        }
        val _tmpParentFolderId: String?
        if (_stmt.isNull(_columnIndexOfParentFolderId)) {
          _tmpParentFolderId = null
        } else {
          _tmpParentFolderId = _stmt.getText(_columnIndexOfParentFolderId)
        }
        val _tmpImageExtension: String?
        if (_stmt.isNull(_columnIndexOfImageExtension)) {
          _tmpImageExtension = null
        } else {
          _tmpImageExtension = _stmt.getText(_columnIndexOfImageExtension)
        }
        val _tmpIsHtml: Boolean
        _tmpIsHtml = _stmt.getLong(_columnIndexOfIsHtml).toInt() != 0
        val _tmpIsRead: Boolean
        _tmpIsRead = _stmt.getLong(_columnIndexOfIsRead).toInt() != 0
        val _tmpIsSSML: Boolean
        _tmpIsSSML = _stmt.getLong(_columnIndexOfIsSSML).toInt() != 0
        val _tmpLengthCharacters: Int
        // Int fields drop the high 32 bits of the stored Long, so 4294967297 reads as 1.
        // lengthCharacters, lengthRead, paragraph and sentence all use this conversion.
        _tmpLengthCharacters = _stmt.getLong(_columnIndexOfLengthCharacters).toInt()
        val _tmpLengthRead: Int
        _tmpLengthRead = _stmt.getLong(_columnIndexOfLengthRead).toInt()
        val _tmpParagraph: Int
        _tmpParagraph = _stmt.getLong(_columnIndexOfParagraph).toInt()
        val _tmpSentence: Int
        _tmpSentence = _stmt.getLong(_columnIndexOfSentence).toInt()
        val _tmpPublisher: String?
        if (_stmt.isNull(_columnIndexOfPublisher)) {
          _tmpPublisher = null
        } else {
          _tmpPublisher = _stmt.getText(_columnIndexOfPublisher)
        }
        val _tmpSourceType: Short
        _tmpSourceType = _stmt.getLong(_columnIndexOfSourceType).toInt().toShort()
        val _tmpType: String
        _tmpType = _stmt.getText(_columnIndexOfType)
        val _tmpCurrentChapterId: String
        // currentChapterId, like type, language, title and author, is read with no NULL check.
        _tmpCurrentChapterId = _stmt.getText(_columnIndexOfCurrentChapterId)
        val _tmpForeignId: String?
        if (_stmt.isNull(_columnIndexOfForeignId)) {
          _tmpForeignId = null
        } else {
          // In this variant the SQL already excludes NULL foreign_id, so each returned row takes
          // this path. The null path only comes into play in the other branch, which does not
          // filter on foreign_id.
          _tmpForeignId = _stmt.getText(_columnIndexOfForeignId)
        }
        // ArticleItem is built positionally from 34 arguments, so their order must follow its
        // constructor's parameters. Swapping two of the same type, such as two dates or two
        // Shorts, would still compile and mix up the fields.
        _item =
            ArticleItem(_tmpUuid,_tmpDateAccessed_1,_tmpDateDeleted_1,_tmpDateModified_1,_tmpFavoriteDate_1,_tmpIsArchived_2,_tmpIsDeletedSC,_tmpIsFavorite,_tmpLanguage,_tmpOrderIndex,_tmpSpeed,_tmpTitle,_tmpVersion,_tmpAuthor,_tmpCps,_tmpImagePath,_tmpItemColor,_tmpMostLikelyLanguage,_tmpWebFailureCount,_tmpWebLink,_tmpParentFolderId,_tmpImageExtension,_tmpIsHtml,_tmpIsRead,_tmpIsSSML,_tmpLengthCharacters,_tmpLengthRead,_tmpParagraph,_tmpSentence,_tmpPublisher,_tmpSourceType,_tmpType,_tmpCurrentChapterId,_tmpForeignId)
        _result.add(_item)
      }
      // The list is the value of the try expression. The finally block runs after that value is
      // computed, so the statement is closed before the list reaches the caller.
      _result
    } finally {
      // Closing here releases the prepared statement on every exit path: normal completion, the
      // error() throws above, and any failure during binding or column lookup.
      _stmt.close()
    }
  }
  else -> {
    // The folder name is a literal inside the SQL, so this variant binds no arguments; SQLite
    // reads the double-quoted "cytaren" as a column name first and falls back to a string
    // literal only when no such column exists.
    val _sql: String = "\n" +
        "        SELECT * FROM articles \n" +
        "        WHERE isRead = 1 AND isArchived = 0 AND parentFolderId = \"cytaren\"\n" +
        "    "
    // This branch has no placeholders and binds nothing, so the column lookups follow prepare
    // directly.
    val _stmt: Cursor2 = _connection.prepare(_sql)
    try {
      // These indices belong to this statement alone; each branch and each call resolves its own.
      val _columnIndexOfUuid: Int = Checks.getColumnIndexOrThrow(_stmt, "uuid")
      val _columnIndexOfDateAccessed: Int = Checks.getColumnIndexOrThrow(_stmt, "dateAccessed")
      val _columnIndexOfDateDeleted: Int = Checks.getColumnIndexOrThrow(_stmt, "dateDeleted")
      val _columnIndexOfDateModified: Int = Checks.getColumnIndexOrThrow(_stmt, "dateModified")
      val _columnIndexOfFavoriteDate: Int = Checks.getColumnIndexOrThrow(_stmt, "favoriteDate")
      val _columnIndexOfIsArchived: Int = Checks.getColumnIndexOrThrow(_stmt, "isArchived")
      val _columnIndexOfIsDeletedSC: Int = Checks.getColumnIndexOrThrow(_stmt, "isDeletedSC")
      val _columnIndexOfIsFavorite: Int = Checks.getColumnIndexOrThrow(_stmt, "isFavorite")
      val _columnIndexOfLanguage: Int = Checks.getColumnIndexOrThrow(_stmt, "language")
      val _columnIndexOfOrderIndex: Int = Checks.getColumnIndexOrThrow(_stmt, "orderIndex")
      val _columnIndexOfSpeed: Int = Checks.getColumnIndexOrThrow(_stmt, "speed")
      val _columnIndexOfTitle: Int = Checks.getColumnIndexOrThrow(_stmt, "title")
      val _columnIndexOfVersion: Int = Checks.getColumnIndexOrThrow(_stmt, "version")
      val _columnIndexOfAuthor: Int = Checks.getColumnIndexOrThrow(_stmt, "author")
      val _columnIndexOfCps: Int = Checks.getColumnIndexOrThrow(_stmt, "cps")
      val _columnIndexOfImagePath: Int = Checks.getColumnIndexOrThrow(_stmt, "imagePath")
      val _columnIndexOfItemColor: Int = Checks.getColumnIndexOrThrow(_stmt, "itemColor")
      val _columnIndexOfMostLikelyLanguage: Int = Checks.getColumnIndexOrThrow(_stmt,
          "mostLikelyLanguage")
      val _columnIndexOfWebFailureCount: Int = Checks.getColumnIndexOrThrow(_stmt, "webFailureCount")
      val _columnIndexOfWebLink: Int = Checks.getColumnIndexOrThrow(_stmt, "webLink")
      val _columnIndexOfParentFolderId: Int = Checks.getColumnIndexOrThrow(_stmt, "parentFolderId")
      val _columnIndexOfImageExtension: Int = Checks.getColumnIndexOrThrow(_stmt, "imageExtension")
      val _columnIndexOfIsHtml: Int = Checks.getColumnIndexOrThrow(_stmt, "isHtml")
      val _columnIndexOfIsRead: Int = Checks.getColumnIndexOrThrow(_stmt, "isRead")
      val _columnIndexOfIsSSML: Int = Checks.getColumnIndexOrThrow(_stmt, "isSSML")
      val _columnIndexOfLengthCharacters: Int = Checks.getColumnIndexOrThrow(_stmt,
          "lengthCharacters")
      val _columnIndexOfLengthRead: Int = Checks.getColumnIndexOrThrow(_stmt, "lengthRead")
      val _columnIndexOfParagraph: Int = Checks.getColumnIndexOrThrow(_stmt, "paragraph")
      val _columnIndexOfSentence: Int = Checks.getColumnIndexOrThrow(_stmt, "sentence")
      val _columnIndexOfPublisher: Int = Checks.getColumnIndexOrThrow(_stmt, "publisher")
      val _columnIndexOfSourceType: Int = Checks.getColumnIndexOrThrow(_stmt, "sourceType")
      val _columnIndexOfType: Int = Checks.getColumnIndexOrThrow(_stmt, "type")
      val _columnIndexOfCurrentChapterId: Int = Checks.getColumnIndexOrThrow(_stmt,
          "currentChapterId")
      val _columnIndexOfForeignId: Int = Checks.getColumnIndexOrThrow(_stmt, "foreign_id")
      // Every row passing the filter is collected. This filter does not require foreign_id, so
      // items here can carry a null foreignId.
      val _result_1: MutableList<ArticleItem> = mutableListOf()
      while (_stmt.step()) {
        val _item_1: ArticleItem
        val _tmpUuid_1: String
        _tmpUuid_1 = _stmt.getText(_columnIndexOfUuid)
        val _tmpDateAccessed_2: String?
        if (_stmt.isNull(_columnIndexOfDateAccessed)) {
          _tmpDateAccessed_2 = null
        } else {
          _tmpDateAccessed_2 = _stmt.getText(_columnIndexOfDateAccessed)
        }
        // The four dates are mandatory here too. One row whose date the converter maps to null
        // makes this branch throw, and no list is returned.
        val _tmp_4: LocalDateTime? = database.converter.toLocalDateTime(_tmpDateAccessed_2)
        val _tmpDateAccessed_3: LocalDateTime
        if (_tmp_4 == null) {
          error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
        } else {
          _tmpDateAccessed_3 = _tmp_4
        }
        val _tmpDateDeleted_2: String?
        if (_stmt.isNull(_columnIndexOfDateDeleted)) {
          _tmpDateDeleted_2 = null
        } else {
          _tmpDateDeleted_2 = _stmt.getText(_columnIndexOfDateDeleted)
        }
        val _tmp_5: LocalDateTime? = database.converter.toLocalDateTime(_tmpDateDeleted_2)
        val _tmpDateDeleted_3: LocalDateTime
        if (_tmp_5 == null) {
          error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
        } else {
          _tmpDateDeleted_3 = _tmp_5
        }
        val _tmpDateModified_2: String?
        if (_stmt.isNull(_columnIndexOfDateModified)) {
          _tmpDateModified_2 = null
        } else {
          _tmpDateModified_2 = _stmt.getText(_columnIndexOfDateModified)
        }
        val _tmp_6: LocalDateTime? = database.converter.toLocalDateTime(_tmpDateModified_2)
        val _tmpDateModified_3: LocalDateTime
        if (_tmp_6 == null) {
          error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
        } else {
          _tmpDateModified_3 = _tmp_6
        }
        val _tmpFavoriteDate_2: String?
        if (_stmt.isNull(_columnIndexOfFavoriteDate)) {
          _tmpFavoriteDate_2 = null
        } else {
          _tmpFavoriteDate_2 = _stmt.getText(_columnIndexOfFavoriteDate)
        }
        val _tmp_7: LocalDateTime? = database.converter.toLocalDateTime(_tmpFavoriteDate_2)
        val _tmpFavoriteDate_3: LocalDateTime
        if (_tmp_7 == null) {
          error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
        } else {
          _tmpFavoriteDate_3 = _tmp_7
        }
        val _tmpIsArchived_3: Boolean
        // Because the WHERE clause requires isRead = 1 and isArchived = 0, every row here reads
        // isRead true and isArchived false. Both values are still read from the row rather than
        // assumed.
        _tmpIsArchived_3 = _stmt.getLong(_columnIndexOfIsArchived).toInt() != 0
        val _tmpIsDeletedSC_1: Boolean
        _tmpIsDeletedSC_1 = _stmt.getLong(_columnIndexOfIsDeletedSC).toInt() != 0
        val _tmpIsFavorite_1: Boolean
        _tmpIsFavorite_1 = _stmt.getLong(_columnIndexOfIsFavorite).toInt() != 0
        val _tmpLanguage_1: String
        _tmpLanguage_1 = _stmt.getText(_columnIndexOfLanguage)
        val _tmpOrderIndex_1: Short
        // The same 16-bit wraparound as in variant 0 applies to orderIndex, version,
        // webFailureCount and sourceType.
        _tmpOrderIndex_1 = _stmt.getLong(_columnIndexOfOrderIndex).toInt().toShort()
        val _tmpSpeed_1: Double
        _tmpSpeed_1 = _stmt.getDouble(_columnIndexOfSpeed)
        val _tmpTitle_1: String
        _tmpTitle_1 = _stmt.getText(_columnIndexOfTitle)
        val _tmpVersion_1: Short
        _tmpVersion_1 = _stmt.getLong(_columnIndexOfVersion).toInt().toShort()
        val _tmpAuthor_1: String
        _tmpAuthor_1 = _stmt.getText(_columnIndexOfAuthor)
        val _tmpCps_1: Double
        _tmpCps_1 = _stmt.getDouble(_columnIndexOfCps)
        val _tmpImagePath_1: String?
        if (_stmt.isNull(_columnIndexOfImagePath)) {
          _tmpImagePath_1 = null
        } else {
          _tmpImagePath_1 = _stmt.getText(_columnIndexOfImagePath)
        }
        val _tmpItemColor_1: Long
        _tmpItemColor_1 = _stmt.getLong(_columnIndexOfItemColor)
        val _tmpMostLikelyLanguage_1: String?
        if (_stmt.isNull(_columnIndexOfMostLikelyLanguage)) {
          _tmpMostLikelyLanguage_1 = null
        } else {
          _tmpMostLikelyLanguage_1 = _stmt.getText(_columnIndexOfMostLikelyLanguage)
        }
        val _tmpWebFailureCount_1: Short
        _tmpWebFailureCount_1 = _stmt.getLong(_columnIndexOfWebFailureCount).toInt().toShort()
        val _tmpWebLink_1: String?
        if (_stmt.isNull(_columnIndexOfWebLink)) {
          _tmpWebLink_1 = null
        } else {
          _tmpWebLink_1 = _stmt.getText(_columnIndexOfWebLink)
        }
        val _tmpParentFolderId_1: String?
        if (_stmt.isNull(_columnIndexOfParentFolderId)) {
          _tmpParentFolderId_1 = null
        } else {
          // When the double-quoted folder name resolves to a string literal, every row here has
          // that parentFolderId, so its null path does not run.
          _tmpParentFolderId_1 = _stmt.getText(_columnIndexOfParentFolderId)
        }
        val _tmpImageExtension_1: String?
        if (_stmt.isNull(_columnIndexOfImageExtension)) {
          _tmpImageExtension_1 = null
        } else {
          _tmpImageExtension_1 = _stmt.getText(_columnIndexOfImageExtension)
        }
        val _tmpIsHtml_1: Boolean
        _tmpIsHtml_1 = _stmt.getLong(_columnIndexOfIsHtml).toInt() != 0
        val _tmpIsRead_1: Boolean
        _tmpIsRead_1 = _stmt.getLong(_columnIndexOfIsRead).toInt() != 0
        val _tmpIsSSML_1: Boolean
        _tmpIsSSML_1 = _stmt.getLong(_columnIndexOfIsSSML).toInt() != 0
        val _tmpLengthCharacters_1: Int
        _tmpLengthCharacters_1 = _stmt.getLong(_columnIndexOfLengthCharacters).toInt()
        val _tmpLengthRead_1: Int
        _tmpLengthRead_1 = _stmt.getLong(_columnIndexOfLengthRead).toInt()
        val _tmpParagraph_1: Int
        _tmpParagraph_1 = _stmt.getLong(_columnIndexOfParagraph).toInt()
        val _tmpSentence_1: Int
        _tmpSentence_1 = _stmt.getLong(_columnIndexOfSentence).toInt()
        val _tmpPublisher_1: String?
        if (_stmt.isNull(_columnIndexOfPublisher)) {
          _tmpPublisher_1 = null
        } else {
          _tmpPublisher_1 = _stmt.getText(_columnIndexOfPublisher)
        }
        val _tmpSourceType_1: Short
        _tmpSourceType_1 = _stmt.getLong(_columnIndexOfSourceType).toInt().toShort()
        val _tmpType_1: String
        _tmpType_1 = _stmt.getText(_columnIndexOfType)
        val _tmpCurrentChapterId_1: String
        _tmpCurrentChapterId_1 = _stmt.getText(_columnIndexOfCurrentChapterId)
        val _tmpForeignId_1: String?
        if (_stmt.isNull(_columnIndexOfForeignId)) {
          _tmpForeignId_1 = null
        } else {
          _tmpForeignId_1 = _stmt.getText(_columnIndexOfForeignId)
        }
        // This is the same positional 34-argument call as in variant 0, so both branches produce
        // items with the same field layout.
        _item_1 =
            ArticleItem(_tmpUuid_1,_tmpDateAccessed_3,_tmpDateDeleted_3,_tmpDateModified_3,_tmpFavoriteDate_3,_tmpIsArchived_3,_tmpIsDeletedSC_1,_tmpIsFavorite_1,_tmpLanguage_1,_tmpOrderIndex_1,_tmpSpeed_1,_tmpTitle_1,_tmpVersion_1,_tmpAuthor_1,_tmpCps_1,_tmpImagePath_1,_tmpItemColor_1,_tmpMostLikelyLanguage_1,_tmpWebFailureCount_1,_tmpWebLink_1,_tmpParentFolderId_1,_tmpImageExtension_1,_tmpIsHtml_1,_tmpIsRead_1,_tmpIsSSML_1,_tmpLengthCharacters_1,_tmpLengthRead_1,_tmpParagraph_1,_tmpSentence_1,_tmpPublisher_1,_tmpSourceType_1,_tmpType_1,_tmpCurrentChapterId_1,_tmpForeignId_1)
        _result_1.add(_item_1)
      }
      // The list is the try expression's value and is handed back once the finally block has run.
      _result_1
    } finally {
      // The statement is released here on every exit from this branch, including the error()
      // throws above.
      _stmt.close()
    }
  }
}
}
