package com.belnovo.brilatec.activities

import android.os.Bundle
import androidx.activity.compose.setContent
import app.tasks.viewmodel.MoveToFolderScreen
import ui.helpers.ThemeSelector

/**
 * The folder picker of the move action. Its one extra, "SC_value", is the section the items come
 * from, then the items' ids, one a line; it finishes with RESULT_OK once the items are moved.
 */
class MoveToFolderActivity : EntryPointActivity() {
    /**
     * The activity reads no extra itself; SC_value stays on the intent, and the caller learns of
     * the move only through RESULT_OK.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ThemeSelector {
                MoveToFolderScreen()
            }
        }
    }
}
