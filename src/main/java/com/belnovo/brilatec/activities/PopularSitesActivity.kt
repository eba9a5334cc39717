package com.belnovo.brilatec.activities

import android.os.Bundle
import androidx.activity.compose.setContent
import app.dialogs.PopularSitesSelector
import ui.helpers.ThemeSelector

/**
 * The popular headline sources of the headlines sheet's row; its extra "SC_value" is the folder
 * the sources picked go to (empty for the top).
 */
class PopularSitesActivity : EntryPointActivity() {
    /**
     * Nothing is read from the intent here; SC_value, empty for the top folder, stays on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ThemeSelector {
                PopularSitesSelector()
            }
        }
    }
}
