package app.data.dao

import java.time.LocalDateTime
import androidx.sqlite.db.SupportSQLiteQuery
import com.belnovo.brilatec.data.model.HeadlineItem
import kotlinx.coroutines.flow.Flow

/**
 * Access to the headlines table; HeadlineDaoImpl is the implementation the database hands out.
 */
interface HeadlineItemDao {
    /**
     * Runs [query] against the headlines table and emits its rows again whenever that table
     * changes.
     */
    fun observeHeadlines(query: SupportSQLiteQuery): Flow<List<HeadlineItem>>

    /**
     * Adds a new headline's row.
     */
    suspend fun insertHeadline(item: HeadlineItem)

    /**
     * Saves changes to a headline that is already kept; new ones go through insertHeadline
     * instead.
     */
    suspend fun updateHeadline(item: HeadlineItem)

    /**
     * Deletes the headline's row.
     */
    suspend fun deleteHeadline(item: HeadlineItem)

    /** Headlines in the recycle bin since before [cutoff]. */
    suspend fun getOldHeadlineItems(cutoff: LocalDateTime): List<HeadlineItem>

    /** Every headline directly in the folder [folderId], deleted or not. */
    suspend fun getHeadlinesInFolder(folderId: String): List<HeadlineItem>
}
