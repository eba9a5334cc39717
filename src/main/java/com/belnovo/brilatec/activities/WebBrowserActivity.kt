package com.belnovo.brilatec.activities

import android.os.Bundle
import androidx.activity.compose.setContent
import com.belnovo.brilatec.BrowseType
import ui.helpers.ModalWebBrowserView
import ui.helpers.ThemeSelector

/**
 * The in-app browser of the headlines sheet's website row: saving adds the site shown to the
 * headlines. Its one extra, "SC_value", is the folder the site goes to (empty for the top); the
 * browser's model reads it as "folderId".
 */
class WebBrowserActivity : EntryPointActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Copied before super.onCreate, so "folderId" is on the intent when view models take its
        // extras as defaults; a missing SC_value puts null there.
        intent.putExtra("folderId", intent.getStringExtra("SC_value"))
        super.onCreate(savedInstanceState)
        setContent {
            ThemeSelector {
                ModalWebBrowserView(BrowseType.ADD)
            }
        }
    }
}
