/*
 * Supplies Room with one UPDATE statement and its bindings for four entity types, chosen by kind.
 * Room prepares the createQuery SQL and calls bind with each entity before running it. bind fills
 * every SET placeholder in column order, then binds the uuid again for the WHERE clause. Dates go
 * through the owner DAO's converter, booleans become 1 or 0, and nullable values become SQL NULL,
 * so owner must be the DAO class that matches kind.
 */
package app.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.Comment
import com.belnovo.brilatec.data.model.FolderItem
import com.belnovo.brilatec.data.model.HeadlineItem
import androidx.sqlite.SQLiteStatement as Cursor2

// kind selects the table: 0 articles, 1 comments, 2 folders, anything else headlines
class ItemUpdateAdapter(
    val owner: Any,
    val kind: Int,
) : EntityDeleteOrUpdateAdapter<Any>() {
    /**
     * Each statement finds its row by uuid alone. Because uuid is also set to the entity's own
     * uuid, an update never changes a row's key, and an entity whose uuid matches no row updates
     * nothing and raises no error. OR ABORT makes a constraint violation stop the statement and
     * undo its own changes.
     */
    override fun createQuery(): String =
        when (kind) {
            // The 34 SET columns plus the WHERE uuid give 35 placeholders, matching indices 1 to
            // 35 in bind kind 0. The column names must match the ones readArticleItem looks up,
            // and foreign_id is the stored name of foreignID.
            0 ->
                "UPDATE OR ABORT `articles` SET `uuid` = ?,`dateAccessed` = ?,`dateDeleted` = ?," +
                    "`dateModified` = ?,`favoriteDate` = ?,`isArchived` = ?,`isDeletedSC` = ?," +
                    "`isFavorite` = ?,`language` = ?,`orderIndex` = ?,`speed` = ?,`title` = ?," +
                    "`version` = ?,`author` = ?,`cps` = ?,`imagePath` = ?,`itemColor` = ?," +
                    "`mostLikelyLanguage` = ?,`webFailureCount` = ?,`webLink` = ?," +
                    "`parentFolderId` = ?,`imageExtension` = ?,`isHtml` = ?,`isRead` = ?," +
                    "`isSSML` = ?,`lengthCharacters` = ?,`lengthRead` = ?,`paragraph` = ?," +
                    "`sentence` = ?,`publisher` = ?,`sourceType` = ?,`type` = ?," +
                    "`currentChapterId` = ?,`foreign_id` = ? WHERE `uuid` = ?"
            // The 7 SET columns plus the WHERE uuid give 8 placeholders; date is the only
            // converted column.
            1 ->
                "UPDATE OR ABORT `comments` SET `uuid` = ?,`date` = ?,`paragraph` = ?," +
                    "`text` = ?,`itemId` = ?,`chapterId` = ?,`chapter` = ? WHERE `uuid` = ?"
            // The 19 SET columns plus the WHERE uuid give 20 placeholders. Folders share their
            // first 13 columns with articles, then continue with parentFolderId at index 14.
            2 ->
                "UPDATE OR ABORT `folders` SET `uuid` = ?,`dateAccessed` = ?,`dateDeleted` = ?," +
                    "`dateModified` = ?,`favoriteDate` = ?,`isArchived` = ?,`isDeletedSC` = ?," +
                    "`isFavorite` = ?,`language` = ?,`orderIndex` = ?,`speed` = ?,`title` = ?," +
                    "`version` = ?,`parentFolderId` = ?,`isHeadlines` = ?,`isPlaylist` = ?," +
                    "`sortAscending` = ?,`sortType` = ?,`specialType` = ? WHERE `uuid` = ?"
            else ->
                "UPDATE OR ABORT `headlines` SET `uuid` = ?,`dateAccessed` = ?,`dateDeleted` = ?," +
                    "`dateModified` = ?,`favoriteDate` = ?,`isDeletedSC` = ?,`isFavorite` = ?," +
                    "`language` = ?,`orderIndex` = ?,`speed` = ?,`title` = ?,`version` = ?," +
                    "`author` = ?,`cps` = ?,`imagePath` = ?,`itemColor` = ?," +
                    "`mostLikelyLanguage` = ?,`webFailureCount` = ?,`webLink` = ?," +
                    "`parentFolderId` = ?,`feedDate` = ?,`isWebApp` = ? WHERE `uuid` = ?"
        }

    /**
     * Placeholder numbers are positional and must follow the column order in createQuery exactly.
     * Adding a column in the middle of a SET list means shifting every later index, including the
     * final uuid, or values land in the wrong columns.
     */
    override fun bind(
        statement: Cursor2,
        entity: Any,
    ) {
        // Each branch casts entity and owner to the types its kind expects. A mismatched pair
        // throws ClassCastException partway through binding.
        when (kind) {
            0 -> {
                val item = entity as ArticleItem
                statement.bindText(1, item.uuid)
                // The converter comes from the owning ArticleDaoImpl, so dates are written in the
                // same text form that its readArticleItem parses.
                val converter = (owner as ArticleDaoImpl).converter
                val dateAccessed = converter.toText(item.dateAccessed)
                // A null converter result is bound as SQL NULL instead of text.
                if (dateAccessed == null) statement.bindNull(2) else statement.bindText(2, dateAccessed)
                val dateDeleted = converter.toText(item.dateDeleted)
                if (dateDeleted == null) statement.bindNull(3) else statement.bindText(3, dateDeleted)
                val dateModified = converter.toText(item.dateModified)
                if (dateModified == null) statement.bindNull(4) else statement.bindText(4, dateModified)
                val favoriteDate = converter.toText(item.favoriteDate)
                if (favoriteDate == null) statement.bindNull(5) else statement.bindText(5, favoriteDate)
                // Booleans are stored as 1 or 0; readArticleItem reads any non-zero value back as
                // true.
                statement.bindLong(6, if (item.isArchived) 1L else 0L)
                statement.bindLong(7, if (item.isDeletedSC) 1L else 0L)
                statement.bindLong(8, if (item.isFavorite) 1L else 0L)
                statement.bindText(9, item.language)
                // Short and Int fields widen to Long without loss, so an orderIndex of -3 is
                // stored as -3.
                statement.bindLong(10, item.orderIndex.toLong())
                statement.bindDouble(11, item.speed)
                statement.bindText(12, item.title)
                statement.bindLong(13, item.version.toLong())
                statement.bindText(14, item.author)
                statement.bindDouble(15, item.cps)
                val imagePath = item.imagePath
                if (imagePath == null) statement.bindNull(16) else statement.bindText(16, imagePath)
                statement.bindLong(17, item.itemColor)
                val mostLikelyLanguage = item.mostLikelyLanguage
                if (mostLikelyLanguage == null) statement.bindNull(18) else statement.bindText(18, mostLikelyLanguage)
                statement.bindLong(19, item.webFailureCount.toLong())
                val webLink = item.webLink
                if (webLink == null) statement.bindNull(20) else statement.bindText(20, webLink)
                val parentFolderId = item.parentFolderId
                if (parentFolderId == null) statement.bindNull(21) else statement.bindText(21, parentFolderId)
                val imageExtension = item.imageExtension
                if (imageExtension == null) statement.bindNull(22) else statement.bindText(22, imageExtension)
                statement.bindLong(23, if (item.isHtml) 1L else 0L)
                statement.bindLong(24, if (item.isRead) 1L else 0L)
                statement.bindLong(25, if (item.isSSML) 1L else 0L)
                statement.bindLong(26, item.lengthCharacters.toLong())
                statement.bindLong(27, item.lengthRead.toLong())
                statement.bindLong(28, item.paragraph.toLong())
                statement.bindLong(29, item.sentence.toLong())
                val publisher = item.publisher
                if (publisher == null) statement.bindNull(30) else statement.bindText(30, publisher)
                statement.bindLong(31, item.sourceType.toLong())
                statement.bindText(32, item.type)
                statement.bindText(33, item.currentChapterId)
                val foreignID = item.foreignID
                if (foreignID == null) statement.bindNull(34) else statement.bindText(34, foreignID)
                // Index 35 is the WHERE uuid and holds the same value as index 1; in the other
                // branches the last index plays the same role.
                statement.bindText(35, item.uuid)
            }
            1 -> {
                val item = entity as Comment
                statement.bindText(1, item.uuid)
                // Comment dates use the converters field of CommentDaoImpl.
                val converter = (owner as CommentDaoImpl).converters
                val date = converter.toText(item.date)
                if (date == null) statement.bindNull(2) else statement.bindText(2, date)
                statement.bindLong(3, item.paragraph.toLong())
                statement.bindText(4, item.text)
                statement.bindText(5, item.itemId)
                statement.bindText(6, item.chapterId)
                statement.bindLong(7, item.chapter.toLong())
                statement.bindText(8, item.uuid)
            }
            2 -> {
                val item = entity as FolderItem
                statement.bindText(1, item.uuid)
                val converter = (owner as FolderDao).timeConverter
                val dateAccessed = converter.toText(item.dateAccessed)
                if (dateAccessed == null) statement.bindNull(2) else statement.bindText(2, dateAccessed)
                val dateDeleted = converter.toText(item.dateDeleted)
                if (dateDeleted == null) statement.bindNull(3) else statement.bindText(3, dateDeleted)
                val dateModified = converter.toText(item.dateModified)
                if (dateModified == null) statement.bindNull(4) else statement.bindText(4, dateModified)
                val favoriteDate = converter.toText(item.favoriteDate)
                if (favoriteDate == null) statement.bindNull(5) else statement.bindText(5, favoriteDate)
                statement.bindLong(6, if (item.isArchived) 1L else 0L)
                statement.bindLong(7, if (item.isDeletedSC) 1L else 0L)
                statement.bindLong(8, if (item.isFavorite) 1L else 0L)
                statement.bindText(9, item.language)
                statement.bindLong(10, item.orderIndex.toLong())
                statement.bindDouble(11, item.speed)
                statement.bindText(12, item.title)
                statement.bindLong(13, item.version.toLong())
                val parentFolderId = item.parentFolderId
                if (parentFolderId == null) statement.bindNull(14) else statement.bindText(14, parentFolderId)
                // Folder-only flags take indices 15 to 17, followed by sortType as a number and
                // specialType as nullable text.
                statement.bindLong(15, if (item.isHeadlines) 1L else 0L)
                statement.bindLong(16, if (item.isPlaylist) 1L else 0L)
                statement.bindLong(17, if (item.sortAscending) 1L else 0L)
                statement.bindLong(18, item.sortType.toLong())
                val specialType = item.specialType
                if (specialType == null) statement.bindNull(19) else statement.bindText(19, specialType)
                statement.bindText(20, item.uuid)
            }
            else -> {
                val item = entity as HeadlineItem
                statement.bindText(1, item.uuid)
                val converter = (owner as HeadlineDaoImpl).converter
                val dateAccessed = converter.toText(item.dateAccessed)
                if (dateAccessed == null) statement.bindNull(2) else statement.bindText(2, dateAccessed)
                val dateDeleted = converter.toText(item.dateDeleted)
                if (dateDeleted == null) statement.bindNull(3) else statement.bindText(3, dateDeleted)
                val dateModified = converter.toText(item.dateModified)
                if (dateModified == null) statement.bindNull(4) else statement.bindText(4, dateModified)
                val favoriteDate = converter.toText(item.favoriteDate)
                if (favoriteDate == null) statement.bindNull(5) else statement.bindText(5, favoriteDate)
                // Headlines have no isArchived column, so from isDeletedSC on, every index is one
                // lower than in the articles branch: isDeletedSC is 6 here and 7 there.
                statement.bindLong(6, if (item.isDeletedSC) 1L else 0L)
                statement.bindLong(7, if (item.isFavorite) 1L else 0L)
                statement.bindText(8, item.language)
                statement.bindLong(9, item.orderIndex.toLong())
                statement.bindDouble(10, item.speed)
                statement.bindText(11, item.title)
                statement.bindLong(12, item.version.toLong())
                statement.bindText(13, item.author)
                statement.bindDouble(14, item.cps)
                val imagePath = item.imagePath
                if (imagePath == null) statement.bindNull(15) else statement.bindText(15, imagePath)
                statement.bindLong(16, item.itemColor)
                val mostLikelyLanguage = item.mostLikelyLanguage
                if (mostLikelyLanguage == null) statement.bindNull(17) else statement.bindText(17, mostLikelyLanguage)
                statement.bindLong(18, item.webFailureCount.toLong())
                statement.bindText(19, item.webLink)
                val parentFolderId = item.parentFolderId
                if (parentFolderId == null) statement.bindNull(20) else statement.bindText(20, parentFolderId)
                // feedDate exists only for headlines. It goes through the same owner converter as
                // the other dates and becomes NULL when the converter returns null.
                val feedDate = converter.toText(item.feedDate)
                if (feedDate == null) statement.bindNull(21) else statement.bindText(21, feedDate)
                statement.bindLong(22, if (item.isWebApp) 1L else 0L)
                statement.bindText(23, item.uuid)
            }
        }
    }
}
