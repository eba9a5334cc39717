package com.belnovo.brilatec.viewmodels

import android.content.ClipData
import android.content.Context
import androidx.compose.material3.SheetState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.brilatec.startup.receiveDocumentCoroutine
import app.coroutines.ItemsViewState
import app.document.PlayerDocument
import app.importer.ImportAction
import app.importing.ItemImporter
import app.services.handleShareOptionClick
import app.settings.AppPrefs
import app.settings.PreferenceKeys

/**
 * The share sheet's model: what other apps share (texts, links, files) is imported on the app's
 * scope, so it goes on once the sheet has closed; "speak now" reads it in the player's [document].
 */
class ReceiveModel(
    val context: Context,
    val inputService: ItemImporter,
    private val itemsViewState: ItemsViewState,
    val document: PlayerDocument,
) : ViewModel() {
    /**
     * Imports [clips] as the sheet's row [mode] says: 2 adds them to now speaking, 3 speaks them
     * now (the share handler hides [sheetState] and opens the app first), 4 adds the site of the
     * first shared web address to the headlines. With [remember] the mode is kept,
     * and later shares are imported that way without asking.
     */
    suspend fun receive(context: Context, clips: List<ClipData.Item>, mode: Int, remember: Boolean, sheetState: SheetState) {
        // Saved before the import runs, so the choice is kept even when the import fails.
        if (remember) {
            AppPrefs.saveIntPref(PreferenceKeys.DONT_ASK_IMPORT_MODE, mode, context)
        }
        // Any other mode does nothing beyond keeping the choice.
        when (mode) {
            2 -> processRawItems(clips, ImportAction.ADD_TO_ARTICLES)
            // The mode is kept above, so the handler stores no choice of its own.
            3 -> handleShareOptionClick(1, sheetState, viewModelScope, context, this, mutableStateOf(false), mutableStateOf(false), clips)
            // Each clip offers its text when it contains "http", and otherwise its uri. The first
            // clip that offers either is added, and nothing is added when none does.
            4 -> clips.firstNotNullOfOrNull { clip -> clip.text?.toString()?.takeIf { "http" in it } ?: clip.uri?.toString() }
                ?.let { addWebsite(it.trim()) }
        }
    }

    suspend fun processRawItems(items: List<ClipData.Item>, action: ImportAction) {
        receiveDocumentCoroutine(action, this, items)
    }

    fun addWebsite(url: String) {
        inputService.addWebsite(url, null)
    }
}
