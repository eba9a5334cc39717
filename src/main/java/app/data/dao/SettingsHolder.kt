package app.data.dao

import com.belnovo.brilatec.data.model.Highlight

/**
 * Access to the highlights table; HighlightDaoImpl is its implementation.
 */
interface SettingsHolder {
    /**
     * Adds one highlight row to the highlights table.
     */
    suspend fun insertHighlight(highlight: Highlight)
}
