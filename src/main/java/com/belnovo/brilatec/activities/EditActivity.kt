package com.belnovo.brilatec.activities

import android.os.Bundle
import androidx.activity.compose.setContent
import app.tasks.viewmodel.TypeScreen
import ui.helpers.ThemeSelector

/**
 * The editor. Its one extra, "SC_value", is the id of the article to edit (empty for a new text),
 * then, on a second line, the folder a new text goes to; a third line makes the new text private.
 */
class EditActivity : EntryPointActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // split always gives at least one element, so value[0] exists: no extra gives [""], a new
        // text at the top. "\nf1\nx" is a new private text in f1.
        val value = intent.getStringExtra("SC_value").orEmpty().split("\n")
        setContent {
            ThemeSelector {
                TypeScreen(value.getOrNull(1)?.ifEmpty { null }, value[0].ifEmpty { null }, value.size > 2)
            }
        }
    }
}
