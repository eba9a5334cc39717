package app.data.dao

import com.belnovo.brilatec.data.model.FolderItem

/**
 * Access to the folders table; FolderDao is the implementation the database hands out.
 */
interface FolderItemDao {
    suspend fun insert(item: FolderItem)

    suspend fun update(item: FolderItem)

    /**
     * The folder with this uuid, or null when there is none.
     */
    suspend fun findByUuid(uuid: String): FolderItem?
}
