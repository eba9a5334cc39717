package app.data.dao

import app.util.CoroutineFlowUtils
import support.ContentDescriptionSemantics

interface RowExistenceDao {
    companion object {
        /**
         * Assumes txDao is a BookmarkDaoImpl; any other implementation throws ClassCastException.
         */
        suspend fun exists(
            txDao: RowExistenceDao,
            id: String,
        ): Boolean {
            val _count: Int =
                CoroutineFlowUtils.execute(
                    (txDao as BookmarkDaoImpl).database,
                    true,
                    false,
                    ContentDescriptionSemantics(id, 12),
                )
            // Any count above zero counts as present, so duplicate ids still give true.
            return _count > 0
        }
    }
}
