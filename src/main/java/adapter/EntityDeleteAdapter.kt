/*
 * Builds Room's delete statement for one of six tables and binds the entity's uuid into it.
 * Because kind is fixed at construction, createQuery and bind always take matching branches.
 */
package adapter

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.Bookmark
import com.belnovo.brilatec.data.model.Chapter
import com.belnovo.brilatec.data.model.Comment
import com.belnovo.brilatec.data.model.FolderItem
import com.belnovo.brilatec.data.model.HeadlineItem

/**
 * Deletes one row by its uuid; kind selects the table: 1 articles, 2 bookmarks, 3 chapters,
 * 4 comments, 5 folders, anything else headlines. The entity must be the class of that table.
 */
class EntityDeleteAdapter(val kind: Int) : EntityDeleteOrUpdateAdapter<Any>() {

    /**
     * Each query has one placeholder, which bind fills. A kind outside 1 to 5, such as 0 or 9,
     * falls through to the headlines table.
     */
    override fun createQuery(): String = when (kind) {
        1 -> "DELETE FROM `articles` WHERE `uuid` = ?"
        2 -> "DELETE FROM `bookmarks` WHERE `uuid` = ?"
        3 -> "DELETE FROM `chapters` WHERE `uuid` = ?"
        4 -> "DELETE FROM `comments` WHERE `uuid` = ?"
        5 -> "DELETE FROM `folders` WHERE `uuid` = ?"
        else -> "DELETE FROM `headlines` WHERE `uuid` = ?"
    }

    /**
     * The uuid is bound at index 1 because SQLite parameters count from 1. An entity of a
     * different class than kind names fails its cast with ClassCastException.
     */
    override fun bind(statement: SQLiteStatement, entity: Any) {
        when (kind) {
            1 -> statement.bindText(1, (entity as ArticleItem).uuid)
            2 -> statement.bindText(1, (entity as Bookmark).uuid)
            3 -> statement.bindText(1, (entity as Chapter).uuid)
            4 -> statement.bindText(1, (entity as Comment).uuid)
            5 -> statement.bindText(1, (entity as FolderItem).uuid)
            else -> statement.bindText(1, (entity as HeadlineItem).uuid)
        }
    }
}
