/*
 * Reads one article by uuid straight from SQLite and maps the row to an ArticleItem. invoke casts
 * its captured arguments to the uuid and the DAO, then prepares the query on the connection it is
 * given. It looks up every column index by name, steps to the first row and builds the item,
 * turning date text into LocalDateTime through the DAO's converter. The statement is closed on
 * every path once it has been prepared.
 */
package androidx.compose.animation.core

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.data.dao.ArticleDaoImpl
import com.belnovo.brilatec.data.model.ArticleItem

/**
 * Function object that runs one of several bodies, chosen by [kind]. Kind 18 reads the article
 * whose uuid is firstArg for the ArticleDaoImpl in secondArg, on the connection passed in.
 */
class o(
    val kind: Int,
    val firstArg: Any?,
    val secondArg: Any?
) : Function1<Any?, Any?> {

    /**
     * p1 must be a SQLiteConnection, firstArg a String and secondArg an ArticleDaoImpl. Any other
     * type fails its cast before the query is prepared.
     */
    override fun invoke(p1: Any?): Any? {
        val id = firstArg as String
        val dao = secondArg as ArticleDaoImpl
        val p1c = p1 as SQLiteConnection
        // The single placeholder is bound to the uuid on the next line, so the id is never spliced
        // into the SQL text.
        val statement = p1c.prepare("SELECT * FROM articles WHERE uuid = ?")
        try {
            statement.bindText(1, id)
            // Indices are found by column name, so the table's column order does not matter. A
            // column the result lacks makes this call throw before any row is read.
            val uuidIndex = getColumnIndexOrThrow(statement, "uuid")
            val dateAccessedIndex = getColumnIndexOrThrow(statement, "dateAccessed")
            val dateDeletedIndex = getColumnIndexOrThrow(statement, "dateDeleted")
            val dateModifiedIndex = getColumnIndexOrThrow(statement, "dateModified")
            val favoriteDateIndex = getColumnIndexOrThrow(statement, "favoriteDate")
            val isArchivedIndex = getColumnIndexOrThrow(statement, "isArchived")
            // The deleted flag is read from the column named isDeletedSC, and the external id
            // further down from foreign_id. These names must match the table exactly as they
            // stand.
            val isDeletedIndex = getColumnIndexOrThrow(statement, "isDeletedSC")
            val isFavoriteIndex = getColumnIndexOrThrow(statement, "isFavorite")
            val languageIndex = getColumnIndexOrThrow(statement, "language")
            val orderIndexIndex = getColumnIndexOrThrow(statement, "orderIndex")
            // speed and cps are read as Double. lengthCharacters, lengthRead, paragraph and
            // sentence keep their full Int range, unlike the counters that are narrowed to Short.
            val speedIndex = getColumnIndexOrThrow(statement, "speed")
            val titleIndex = getColumnIndexOrThrow(statement, "title")
            val versionIndex = getColumnIndexOrThrow(statement, "version")
            val authorIndex = getColumnIndexOrThrow(statement, "author")
            val cpsIndex = getColumnIndexOrThrow(statement, "cps")
            val imagePathIndex = getColumnIndexOrThrow(statement, "imagePath")
            val itemColorIndex = getColumnIndexOrThrow(statement, "itemColor")
            val mostLikelyLanguageIndex = getColumnIndexOrThrow(statement, "mostLikelyLanguage")
            val webFailureCountIndex = getColumnIndexOrThrow(statement, "webFailureCount")
            val webLinkIndex = getColumnIndexOrThrow(statement, "webLink")
            val parentFolderIdIndex = getColumnIndexOrThrow(statement, "parentFolderId")
            val imageExtensionIndex = getColumnIndexOrThrow(statement, "imageExtension")
            val isHtmlIndex = getColumnIndexOrThrow(statement, "isHtml")
            val isReadIndex = getColumnIndexOrThrow(statement, "isRead")
            val isSsmlIndex = getColumnIndexOrThrow(statement, "isSSML")
            val lengthCharactersIndex = getColumnIndexOrThrow(statement, "lengthCharacters")
            val lengthReadIndex = getColumnIndexOrThrow(statement, "lengthRead")
            val paragraphIndex = getColumnIndexOrThrow(statement, "paragraph")
            val sentenceIndex = getColumnIndexOrThrow(statement, "sentence")
            val publisherIndex = getColumnIndexOrThrow(statement, "publisher")
            val sourceTypeIndex = getColumnIndexOrThrow(statement, "sourceType")
            val typeIndex = getColumnIndexOrThrow(statement, "type")
            val currentChapterIdIndex = getColumnIndexOrThrow(statement, "currentChapterId")
            val foreignIdIndex = getColumnIndexOrThrow(statement, "foreign_id")
            // Only the first row is read; no match gives null.
            if (!statement.step()) return null
            // All four dates go through the DAO's own converter, which takes the stored text or
            // null.
            val converter = dao.converter
            // A NULL column is handed to the converter as null. If the converter answers null, the
            // read stops with IllegalStateException, so every date column must hold a value the
            // converter accepts.
            val dateAccessed = converter.toLocalDateTime(
                if (statement.isNull(dateAccessedIndex)) null else statement.getText(dateAccessedIndex)
            ) ?: throw IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
            val dateDeleted = converter.toLocalDateTime(
                if (statement.isNull(dateDeletedIndex)) null else statement.getText(dateDeletedIndex)
            ) ?: throw IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
            val dateModified = converter.toLocalDateTime(
                if (statement.isNull(dateModifiedIndex)) null else statement.getText(dateModifiedIndex)
            ) ?: throw IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
            val favoriteDate = converter.toLocalDateTime(
                if (statement.isNull(favoriteDateIndex)) null else statement.getText(favoriteDateIndex)
            ) ?: throw IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
            // Arguments are positional and must follow ArticleItem's constructor order. Flags are
            // stored as integers, and any nonzero value, such as 2, reads as true. Small counters
            // are narrowed with toShort, which wraps, so a stored 70000 becomes 4464. Columns
            // checked with isNull may become null; the others are read as they are.
            return ArticleItem(
                statement.getText(uuidIndex),
                dateAccessed,
                dateDeleted,
                dateModified,
                favoriteDate,
                statement.getLong(isArchivedIndex).toInt() != 0,
                statement.getLong(isDeletedIndex).toInt() != 0,
                statement.getLong(isFavoriteIndex).toInt() != 0,
                statement.getText(languageIndex),
                statement.getLong(orderIndexIndex).toInt().toShort(),
                statement.getDouble(speedIndex),
                statement.getText(titleIndex),
                statement.getLong(versionIndex).toInt().toShort(),
                statement.getText(authorIndex),
                statement.getDouble(cpsIndex),
                if (statement.isNull(imagePathIndex)) null else statement.getText(imagePathIndex),
                statement.getLong(itemColorIndex),
                if (statement.isNull(mostLikelyLanguageIndex)) null else statement.getText(mostLikelyLanguageIndex),
                statement.getLong(webFailureCountIndex).toInt().toShort(),
                if (statement.isNull(webLinkIndex)) null else statement.getText(webLinkIndex),
                if (statement.isNull(parentFolderIdIndex)) null else statement.getText(parentFolderIdIndex),
                if (statement.isNull(imageExtensionIndex)) null else statement.getText(imageExtensionIndex),
                statement.getLong(isHtmlIndex).toInt() != 0,
                statement.getLong(isReadIndex).toInt() != 0,
                statement.getLong(isSsmlIndex).toInt() != 0,
                statement.getLong(lengthCharactersIndex).toInt(),
                statement.getLong(lengthReadIndex).toInt(),
                statement.getLong(paragraphIndex).toInt(),
                statement.getLong(sentenceIndex).toInt(),
                if (statement.isNull(publisherIndex)) null else statement.getText(publisherIndex),
                statement.getLong(sourceTypeIndex).toInt().toShort(),
                statement.getText(typeIndex),
                statement.getText(currentChapterIdIndex),
                if (statement.isNull(foreignIdIndex)) null else statement.getText(foreignIdIndex),
            )
        } finally {
            // This runs on the null return, on the normal return and on any exception thrown after
            // prepare, so the statement is released in each case.
            statement.close()
        }
    }
}
