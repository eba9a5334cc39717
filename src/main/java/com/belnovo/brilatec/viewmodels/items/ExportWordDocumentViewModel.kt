package com.belnovo.brilatec.viewmodels.items

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.article2.AbortException
import app.brilatec.startup.AlertHost
import app.importing.ItemsService
import app.util.WordDocumentWriter
import com.belnovo.brilatec.data.model.ArticleItem
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ui.helpers.AlertState

/**
 * Writes an article as a Word document: the document is made in the cache first, then copied to
 * the document the user picks in the save dialog.
 */
class ExportWordDocumentViewModel @Inject constructor(
    @param:ApplicationContext
    val context: Context,
    val itemService: ItemsService,
) : ViewModel(), AlertHost {

    override val alert: MutableState<AlertState?> = mutableStateOf(null)

    override fun setAlert(value: AlertState?) {
        alert.value = value
    }

    /** Set once the document is made; the save dialog opens on the first count after that. */
    val isCompleted: MutableState<Boolean> = mutableStateOf(false)
    val completedCounter: MutableIntState = mutableIntStateOf(0)

    private var documentFile: File? = null

    /** Makes the Word document of [item]: one paragraph for each line of its chapters' texts. */
    suspend fun exportDocument(item: ArticleItem) {
        // Cleared first, so a second export never opens the save dialog on the earlier flag.
        isCompleted.value = false
        completedCounter.intValue = 0
        try {
            val text = itemService.getFullText(item)
            // The file is written on the IO dispatcher; only the text is read before that.
            documentFile = withContext(Dispatchers.IO) {
                val dir = File(context.cacheDir, "docx")
                dir.mkdirs()
                // The name never changes, so each export overwrites the one before.
                val file = File(dir, "export.docx")
                file.outputStream().use { output ->
                    WordDocumentWriter.write(output, text.split('\n').filter { it.isNotBlank() })
                }
                file
            }
            isCompleted.value = true
        } catch (e: Exception) {
            // An AbortException clears the alert instead of showing one; other errors show their
            // message, or "Error" when they have none.
            setAlert(if (e is AbortException) null else AlertState(message = e.localizedMessage ?: "Error"))
        }
    }

    /** Copies the document made to [uri], then removes it from the cache. */
    fun writeToFile(uri: Uri) {
        // Returns when nothing was made, or when the document was already copied.
        val file = documentFile ?: return
        // When no stream can be opened, nothing is copied, yet the cached file is still deleted
        // below.
        context.contentResolver.openOutputStream(uri)?.use { output ->
            file.inputStream().use { it.copyTo(output) }
        }
        file.delete()
        documentFile = null
    }
}
