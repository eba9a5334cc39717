package com.belnovo.brilatec.activities

import android.os.Bundle
import androidx.activity.compose.setContent
import ui.helpers.ThemeSelector
import ui.player.PlayerScreen

/**
 * The player: the current item's text, read aloud. Its one extra, "SC_value", is the item's title
 * and id ("title\nid"); the item is made the player's current one before the activity starts.
 */
class PlayerActivity : EntryPointActivity() {
    /**
     * No extra is read here; the item was made current before the start, and SC_value stays on the
     * intent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ThemeSelector {
                PlayerScreen()
            }
        }
    }
}
