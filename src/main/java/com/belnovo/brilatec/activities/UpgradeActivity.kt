package com.belnovo.brilatec.activities

import android.os.Bundle
import androidx.activity.compose.setContent
import app.dialogs.UpgradeScreen
import ui.helpers.ThemeSelector

/**
 * Takes the older version's database (files/localspeechstore.db) and settings over into the app's
 * own; the items screen starts it while that database is there and the upgrade isn't done.
 */
class UpgradeActivity : EntryPointActivity() {
    /**
     * super.onCreate runs first, so the saved-state holders exist before the screen's view models
     * are made.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ThemeSelector {
                UpgradeScreen()
            }
        }
    }
}
