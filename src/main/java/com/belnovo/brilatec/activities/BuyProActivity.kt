package com.belnovo.brilatec.activities

import android.os.Bundle
import androidx.activity.compose.setContent
import ui.buypro.BuyProScreen
import ui.helpers.ThemeSelector

/** The pro version's screen, opened by the Extras tab's buy row; its second button closes it. */
class BuyProActivity : EntryPointActivity() {
    /**
     * super.onCreate runs first: it readies the saved-state holders the screen's view models need.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ThemeSelector {
                BuyProScreen()
            }
        }
    }
}
