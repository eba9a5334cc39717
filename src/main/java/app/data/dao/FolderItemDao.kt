package app.data.dao

import java.time.LocalDateTime
import com.belnovo.brilatec.data.model.FolderItem
import androidx.sqlite.db.SupportSQLiteQuery
import kotlinx.coroutines.flow.Flow

/**
 * Access to the folders table; FolderDao is the implementation the database hands out.
 */
interface FolderItemDao {
    /**
     * Adds a new folder's row, which findFolderByTitle can then find by its title under its
     * parent.
     */
    suspend fun insert(item: FolderItem)

    /**
     * Saves changes to a folder that is already kept; new folders go through insert instead.
     */
    suspend fun update(item: FolderItem)

    /**
     * The folder with this uuid, or null when there is none.
     */
    suspend fun findByUuid(uuid: String): FolderItem?

    /**
     * Deletes the folder's row.
     */
    suspend fun delete(item: FolderItem)

    /**
     * The folder called [title] directly under [parentFolderId] (null: the top level), or null
     * when there is none.
     */
    suspend fun findFolderByTitle(title: String, parentFolderId: String?): FolderItem?

    /**
     * Runs [query] against the folders table and emits its rows again whenever that table
     * changes.
     */
    fun observeRaw(query: SupportSQLiteQuery): Flow<List<FolderItem>>

    /** Folders in the recycle bin since before [cutoff]. */
    suspend fun getOldFolderItems(cutoff: LocalDateTime): List<FolderItem>

    /** Every folder directly in the folder [uuid], deleted or not. */
    suspend fun getAllSubFolders(uuid: String): List<FolderItem>
}
