/*
 * Binds one entity from any of seven tables to a prepared INSERT OR REPLACE statement. kind
 * chooses both the SQL that createQuery returns and the branch of bind that fills its
 * placeholders. A DAO builds the adapter and passes itself as owner, and bind casts owner back to
 * that DAO type to reach its date converter, so owner and entity must match kind or a
 * ClassCastException follows. EntityInsertAdapter prepares the text from createQuery and calls
 * bind for each entity, so the column list in one and the bind indices in the other must stay in
 * step.
 */
package app.data.dao

import androidx.room.EntityInsertAdapter
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.Bookmark
import com.belnovo.brilatec.data.model.Comment
import com.belnovo.brilatec.data.model.FolderItem
import com.belnovo.brilatec.data.model.HeadlineItem
import com.belnovo.brilatec.data.model.Highlight
import com.belnovo.brilatec.data.model.LanguageCode
import androidx.sqlite.SQLiteStatement as Cursor2

// kind selects the entity and table: 0 articles, 1 bookmarks, 2 comments,
// 3 folders, 4 headlines, 5 highlights, anything else language codes.
class MultiEntityInsertAdapter(
    val owner: Any,
    val kind: Int
) : EntityInsertAdapter<Any>() {
    /**
     * OR REPLACE means a row whose key collides with an existing one replaces it instead of
     * failing, so an insert also serves as an update. The placeholder counts per kind are 34, 7,
     * 7, 19, 22, 10 and 6, and each equals the highest index bound in the matching branch.
     */
    override fun createQuery(): String = when (kind) {
        0 -> "INSERT OR REPLACE INTO `articles` (`uuid`,`dateAccessed`,`dateDeleted`,`dateModified`,`favoriteDate`,`isArchived`,`isDeletedSC`,`isFavorite`,`language`,`orderIndex`,`speed`,`title`,`version`,`author`,`cps`,`imagePath`,`itemColor`,`mostLikelyLanguage`,`webFailureCount`,`webLink`,`parentFolderId`,`imageExtension`,`isHtml`,`isRead`,`isSSML`,`lengthCharacters`,`lengthRead`,`paragraph`,`sentence`,`publisher`,`sourceType`,`type`,`currentChapterId`,`foreign_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        1 -> "INSERT OR REPLACE INTO `bookmarks` (`uuid`,`date`,`paragraph`,`text`,`itemId`,`chapterId`,`chapter`) VALUES (?,?,?,?,?,?,?)"
        2 -> "INSERT OR REPLACE INTO `comments` (`uuid`,`date`,`paragraph`,`text`,`itemId`,`chapterId`,`chapter`) VALUES (?,?,?,?,?,?,?)"
        3 -> "INSERT OR REPLACE INTO `folders` (`uuid`,`dateAccessed`,`dateDeleted`,`dateModified`,`favoriteDate`,`isArchived`,`isDeletedSC`,`isFavorite`,`language`,`orderIndex`,`speed`,`title`,`version`,`parentFolderId`,`isHeadlines`,`isPlaylist`,`sortAscending`,`sortType`,`specialType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        // The bind indices in the kind 4 branch follow this column list, not the order
        // readHeadlineItem reads in. isDeletedSC is column 6 here but column 7 in the articles
        // list, because headlines have no isArchived.
        4 -> "INSERT OR REPLACE INTO `headlines` (`uuid`,`dateAccessed`,`dateDeleted`,`dateModified`,`favoriteDate`,`isDeletedSC`,`isFavorite`,`language`,`orderIndex`,`speed`,`title`,`version`,`author`,`cps`,`imagePath`,`itemColor`,`mostLikelyLanguage`,`webFailureCount`,`webLink`,`parentFolderId`,`feedDate`,`isWebApp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        5 -> "INSERT OR REPLACE INTO `highlights` (`uuid`,`date`,`paragraph`,`text`,`length`,`start`,`itemId`,`chapterId`,`chapter`,`color`) VALUES (?,?,?,?,?,?,?,?,?,?)"
        else -> "INSERT OR REPLACE INTO `language_codes` (`uuid`,`active`,`code`,`modified`,`pitch`,`speed`) VALUES (?,?,?,?,?,?)"
    }

    /**
     * Indices start at 1. A null value is bound with bindNull, booleans become 1 or 0, and dates
     * become text through the owning DAO's converter, with a null from the converter written as
     * NULL.
     */
    override fun bind(
        statement: Cursor2,
        entity: Any
    ) {
        if (kind == 0) {
            // If the entity is not an ArticleItem for kind 0, this cast throws ClassCastException
            // before anything is bound.
            val _tmpArticleItem = entity as ArticleItem
            statement.bindText(1, _tmpArticleItem.uuid)
            // This first cast to ArticleDaoImpl smart-casts owner for the rest of the branch, so
            // the later owner.converter calls need no cast. That works only while owner stays a
            // val.
            val _tmpDateAccessed: String? =
                (owner as ArticleDaoImpl).converter.toText(_tmpArticleItem.dateAccessed)
            if (_tmpDateAccessed == null) {
                statement.bindNull(2)
            } else {
                statement.bindText(2, _tmpDateAccessed)
            }
            val _tmpDateDeleted: String? =
                owner.converter.toText(_tmpArticleItem.dateDeleted)
            if (_tmpDateDeleted == null) {
                statement.bindNull(3)
            } else {
                statement.bindText(3, _tmpDateDeleted)
            }
            val _tmpDateModified: String? =
                owner.converter.toText(_tmpArticleItem.dateModified)
            if (_tmpDateModified == null) {
                statement.bindNull(4)
            } else {
                statement.bindText(4, _tmpDateModified)
            }
            val _tmpFavoriteDate: String? =
                owner.converter.toText(_tmpArticleItem.favoriteDate)
            if (_tmpFavoriteDate == null) {
                statement.bindNull(5)
            } else {
                statement.bindText(5, _tmpFavoriteDate)
            }
            // isArchived, isDeletedSC and isFavorite fill columns 6 to 8, in that order, as 1 or
            // 0.
            statement.bindLong(6, if (_tmpArticleItem.isArchived) 1L else 0L)
            statement.bindLong(7, if (_tmpArticleItem.isDeletedSC) 1L else 0L)
            statement.bindLong(8, if (_tmpArticleItem.isFavorite) 1L else 0L)
            statement.bindText(9, _tmpArticleItem.language)
            statement.bindLong(10, _tmpArticleItem.orderIndex.toLong())
            statement.bindDouble(11, _tmpArticleItem.speed)
            statement.bindText(12, _tmpArticleItem.title)
            statement.bindLong(13, _tmpArticleItem.version.toLong())
            statement.bindText(14, _tmpArticleItem.author)
            statement.bindDouble(15, _tmpArticleItem.cps)
            val _tmpImagePath: String? = _tmpArticleItem.imagePath
            if (_tmpImagePath == null) {
                statement.bindNull(16)
            } else {
                statement.bindText(16, _tmpImagePath)
            }
            statement.bindLong(17, _tmpArticleItem.itemColor)
            val _tmpMostLikelyLanguage: String? = _tmpArticleItem.mostLikelyLanguage
            if (_tmpMostLikelyLanguage == null) {
                statement.bindNull(18)
            } else {
                statement.bindText(18, _tmpMostLikelyLanguage)
            }
            statement.bindLong(19, _tmpArticleItem.webFailureCount.toLong())
            // Unlike in the headline branch, webLink is nullable for articles and is stored as
            // NULL when absent.
            val _tmpWebLink: String? = _tmpArticleItem.webLink
            if (_tmpWebLink == null) {
                statement.bindNull(20)
            } else {
                statement.bindText(20, _tmpWebLink)
            }
            val _tmpParentFolderId: String? = _tmpArticleItem.parentFolderId
            if (_tmpParentFolderId == null) {
                statement.bindNull(21)
            } else {
                statement.bindText(21, _tmpParentFolderId)
            }
            val _tmpImageExtension: String? = _tmpArticleItem.imageExtension
            if (_tmpImageExtension == null) {
                statement.bindNull(22)
            } else {
                statement.bindText(22, _tmpImageExtension)
            }
            statement.bindLong(23, if (_tmpArticleItem.isHtml) 1L else 0L)
            statement.bindLong(24, if (_tmpArticleItem.isRead) 1L else 0L)
            statement.bindLong(25, if (_tmpArticleItem.isSSML) 1L else 0L)
            statement.bindLong(26, _tmpArticleItem.lengthCharacters.toLong())
            statement.bindLong(27, _tmpArticleItem.lengthRead.toLong())
            statement.bindLong(28, _tmpArticleItem.paragraph.toLong())
            statement.bindLong(29, _tmpArticleItem.sentence.toLong())
            val _tmpPublisher: String? = _tmpArticleItem.publisher
            if (_tmpPublisher == null) {
                statement.bindNull(30)
            } else {
                statement.bindText(30, _tmpPublisher)
            }
            statement.bindLong(31, _tmpArticleItem.sourceType.toLong())
            statement.bindText(32, _tmpArticleItem.type)
            statement.bindText(33, _tmpArticleItem.currentChapterId)
            // The foreignID property fills the column named foreign_id, the last of the 34.
            val _tmpForeignID: String? = _tmpArticleItem.foreignID
            if (_tmpForeignID == null) {
                statement.bindNull(34)
            } else {
                statement.bindText(34, _tmpForeignID)
            }
        } else if (kind == 1) {
            // Bookmarks and comments share the same seven columns and the same binding steps; only
            // the table, the entity type and the owner DAO differ.
            val _tmpBookmark = entity as Bookmark
            statement.bindText(1, _tmpBookmark.uuid)
            // On this DAO the field is named converters, not converter as on the article,
            // headline, highlight and settings DAOs.
            val _tmpDate: String? =
                (owner as BookmarkDaoImpl).converters.toText(_tmpBookmark.date)
            if (_tmpDate == null) {
                statement.bindNull(2)
            } else {
                statement.bindText(2, _tmpDate)
            }
            statement.bindLong(3, _tmpBookmark.paragraph.toLong())
            statement.bindText(4, _tmpBookmark.text)
            statement.bindText(5, _tmpBookmark.itemId)
            statement.bindText(6, _tmpBookmark.chapterId)
            statement.bindLong(7, _tmpBookmark.chapter.toLong())
        } else if (kind == 2) {
            // owner must be a CommentDaoImpl here; the rest mirrors the bookmark branch index for
            // index.
            val _tmpComment = entity as Comment
            statement.bindText(1, _tmpComment.uuid)
            val _tmpDate_1: String? =
                (owner as CommentDaoImpl).converters.toText(_tmpComment.date)
            if (_tmpDate_1 == null) {
                statement.bindNull(2)
            } else {
                statement.bindText(2, _tmpDate_1)
            }
            statement.bindLong(3, _tmpComment.paragraph.toLong())
            statement.bindText(4, _tmpComment.text)
            statement.bindText(5, _tmpComment.itemId)
            statement.bindText(6, _tmpComment.chapterId)
            statement.bindLong(7, _tmpComment.chapter.toLong())
        } else if (kind == 3) {
            val _tmpFolderItem = entity as FolderItem
            statement.bindText(1, _tmpFolderItem.uuid)
            // For folders the owner is cast to FolderDao and its field is timeConverter. The smart
            // cast then covers the three date columns that follow.
            val _tmpDateAccessed_1: String? =
                (owner as FolderDao).timeConverter.toText(_tmpFolderItem.dateAccessed)
            if (_tmpDateAccessed_1 == null) {
                statement.bindNull(2)
            } else {
                statement.bindText(2, _tmpDateAccessed_1)
            }
            val _tmpDateDeleted_1: String? =
                owner.timeConverter.toText(_tmpFolderItem.dateDeleted)
            if (_tmpDateDeleted_1 == null) {
                statement.bindNull(3)
            } else {
                statement.bindText(3, _tmpDateDeleted_1)
            }
            val _tmpDateModified_1: String? =
                owner.timeConverter.toText(_tmpFolderItem.dateModified)
            if (_tmpDateModified_1 == null) {
                statement.bindNull(4)
            } else {
                statement.bindText(4, _tmpDateModified_1)
            }
            val _tmpFavoriteDate_1: String? =
                owner.timeConverter.toText(_tmpFolderItem.favoriteDate)
            if (_tmpFavoriteDate_1 == null) {
                statement.bindNull(5)
            } else {
                statement.bindText(5, _tmpFavoriteDate_1)
            }
            statement.bindLong(6, if (_tmpFolderItem.isArchived) 1L else 0L)
            statement.bindLong(7, if (_tmpFolderItem.isDeletedSC) 1L else 0L)
            statement.bindLong(8, if (_tmpFolderItem.isFavorite) 1L else 0L)
            statement.bindText(9, _tmpFolderItem.language)
            statement.bindLong(10, _tmpFolderItem.orderIndex.toLong())
            statement.bindDouble(11, _tmpFolderItem.speed)
            statement.bindText(12, _tmpFolderItem.title)
            statement.bindLong(13, _tmpFolderItem.version.toLong())
            val _tmpParentFolderId_1: String? = _tmpFolderItem.parentFolderId
            if (_tmpParentFolderId_1 == null) {
                statement.bindNull(14)
            } else {
                statement.bindText(14, _tmpParentFolderId_1)
            }
            // isHeadlines, isPlaylist and sortAscending fill columns 15 to 17 as 1 or 0, and
            // sortType follows at 18 as a plain number.
            statement.bindLong(15, if (_tmpFolderItem.isHeadlines) 1L else 0L)
            statement.bindLong(16, if (_tmpFolderItem.isPlaylist) 1L else 0L)
            statement.bindLong(17, if (_tmpFolderItem.sortAscending) 1L else 0L)
            statement.bindLong(18, _tmpFolderItem.sortType.toLong())
            val _tmpSpecialType: String? = _tmpFolderItem.specialType
            if (_tmpSpecialType == null) {
                statement.bindNull(19)
            } else {
                statement.bindText(19, _tmpSpecialType)
            }
        } else if (kind == 4) {
            val _tmpHeadlineItem = entity as HeadlineItem
            statement.bindText(1, _tmpHeadlineItem.uuid)
            // owner must be the HeadlineDaoImpl, whose insertAdapter is created with kind 4. The
            // cast gives access to its converter for the five date columns, including feedDate at
            // index 21.
            val _tmpDateAccessed_2: String? =
                (owner as HeadlineDaoImpl).converter.toText(_tmpHeadlineItem.dateAccessed)
            // readHeadlineItem throws when dateAccessed, dateDeleted, dateModified, favoriteDate
            // or feedDate is NULL. A null from the converter here therefore produces a row that
            // HeadlineDaoImpl cannot read back.
            if (_tmpDateAccessed_2 == null) {
                statement.bindNull(2)
            } else {
                statement.bindText(2, _tmpDateAccessed_2)
            }
            val _tmpDateDeleted_2: String? =
                owner.converter.toText(_tmpHeadlineItem.dateDeleted)
            if (_tmpDateDeleted_2 == null) {
                statement.bindNull(3)
            } else {
                statement.bindText(3, _tmpDateDeleted_2)
            }
            val _tmpDateModified_2: String? =
                owner.converter.toText(_tmpHeadlineItem.dateModified)
            if (_tmpDateModified_2 == null) {
                statement.bindNull(4)
            } else {
                statement.bindText(4, _tmpDateModified_2)
            }
            val _tmpFavoriteDate_2: String? =
                owner.converter.toText(_tmpHeadlineItem.favoriteDate)
            if (_tmpFavoriteDate_2 == null) {
                statement.bindNull(5)
            } else {
                statement.bindText(5, _tmpFavoriteDate_2)
            }
            statement.bindLong(6, if (_tmpHeadlineItem.isDeletedSC) 1L else 0L)
            statement.bindLong(7, if (_tmpHeadlineItem.isFavorite) 1L else 0L)
            statement.bindText(8, _tmpHeadlineItem.language)
            // Widened to Long. readHeadlineItem reads it back with toShort, as it does version at
            // index 12 and webFailureCount at index 18.
            statement.bindLong(9, _tmpHeadlineItem.orderIndex.toLong())
            statement.bindDouble(10, _tmpHeadlineItem.speed)
            statement.bindText(11, _tmpHeadlineItem.title)
            statement.bindLong(12, _tmpHeadlineItem.version.toLong())
            statement.bindText(13, _tmpHeadlineItem.author)
            statement.bindDouble(14, _tmpHeadlineItem.cps)
            val _tmpImagePath_1: String? = _tmpHeadlineItem.imagePath
            if (_tmpImagePath_1 == null) {
                statement.bindNull(15)
            } else {
                statement.bindText(15, _tmpImagePath_1)
            }
            statement.bindLong(16, _tmpHeadlineItem.itemColor)
            val _tmpMostLikelyLanguage_1: String? = _tmpHeadlineItem.mostLikelyLanguage
            if (_tmpMostLikelyLanguage_1 == null) {
                statement.bindNull(17)
            } else {
                statement.bindText(17, _tmpMostLikelyLanguage_1)
            }
            statement.bindLong(18, _tmpHeadlineItem.webFailureCount.toLong())
            // webLink is bound with no null check, which matches readHeadlineItem treating this
            // column as required.
            statement.bindText(19, _tmpHeadlineItem.webLink)
            val _tmpParentFolderId_2: String? = _tmpHeadlineItem.parentFolderId
            if (_tmpParentFolderId_2 == null) {
                statement.bindNull(20)
            } else {
                statement.bindText(20, _tmpParentFolderId_2)
            }
            val _tmpFeedDate: String? =
                owner.converter.toText(_tmpHeadlineItem.feedDate)
            if (_tmpFeedDate == null) {
                statement.bindNull(21)
            } else {
                statement.bindText(21, _tmpFeedDate)
            }
            // isWebApp, the last of the 22 columns, is written as 1 or 0 and read back as true for
            // any nonzero value.
            statement.bindLong(22, if (_tmpHeadlineItem.isWebApp) 1L else 0L)
        } else if (kind == 5) {
            // Highlights add length, start and color to the bookmark layout, and owner must be a
            // HighlightDaoImpl.
            val _tmpHighlight = entity as Highlight
            statement.bindText(1, _tmpHighlight.uuid)
            val _tmpDate_2: String? =
                (owner as HighlightDaoImpl).converter.toText(_tmpHighlight.date)
            if (_tmpDate_2 == null) {
                statement.bindNull(2)
            } else {
                statement.bindText(2, _tmpDate_2)
            }
            statement.bindLong(3, _tmpHighlight.paragraph.toLong())
            statement.bindText(4, _tmpHighlight.text)
            statement.bindLong(5, _tmpHighlight.length.toLong())
            statement.bindLong(6, _tmpHighlight.start.toLong())
            statement.bindText(7, _tmpHighlight.itemId)
            statement.bindText(8, _tmpHighlight.chapterId)
            statement.bindLong(9, _tmpHighlight.chapter.toLong())
            statement.bindLong(10, _tmpHighlight.color.toLong())
        } else {
            // Any kind other than 0 to 5 lands here, so an unknown kind is handled as a language
            // code, and the cast fails for any other entity type.
            val _tmpLanguageCode = entity as LanguageCode
            statement.bindText(1, _tmpLanguageCode.uuid)
            statement.bindLong(2, if (_tmpLanguageCode.active) 1L else 0L)
            statement.bindText(3, _tmpLanguageCode.code)
            // Only the modified date goes through a converter, reached via SettingsDaoImpl; it is
            // the fourth column, after active and code.
            val _tmpModified: String? =
                (owner as SettingsDaoImpl).converter.toText(_tmpLanguageCode.modified)
            if (_tmpModified == null) {
                statement.bindNull(4)
            } else {
                statement.bindText(4, _tmpModified)
            }
            statement.bindDouble(5, _tmpLanguageCode.pitch.toDouble())
            statement.bindDouble(6, _tmpLanguageCode.speed.toDouble())
        }
    }
}
