package com.belnovo.brilatec.activities

import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
import app.services.ReceiveScreen
import ui.helpers.ThemeSelector

/**
 * The share target: what another app sends (ACTION_SEND or SEND_MULTIPLE: a text, links, files)
 * is offered in the receive sheet, one item a shared text or file.
 */
class ReceiveActivity : EntryPointActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The shared text comes first, then each file or link in the order the intent gives them;
        // with neither extra the list is empty.
        val clips = ArrayList<ClipData.Item>()
        intent.getCharSequenceExtra(Intent.EXTRA_TEXT)?.let { clips.add(ClipData.Item(it)) }
        // SEND_MULTIPLE carries a list of Uris, any other action at most one; a missing extra
        // gives null and adds nothing.
        if (intent.action == Intent.ACTION_SEND_MULTIPLE) {
            IntentCompat.getParcelableArrayListExtra(intent, Intent.EXTRA_STREAM, Uri::class.java)
        } else {
            IntentCompat.getParcelableExtra(intent, Intent.EXTRA_STREAM, Uri::class.java)?.let { listOf(it) }
        }?.forEach { clips.add(ClipData.Item(it)) }
        setContent {
            ThemeSelector {
                ReceiveScreen(clips)
            }
        }
    }
}
