/*
 * Extension functions on ReaderViewModel that import an article by uuid through itemImporter and
 * record the resulting uuid in articleUuids, either appended or placed first. A reset-then-import
 * entry point builds on the placed-first path, and two helpers send a uuid to bookmarkStore, one
 * of them on the main dispatcher.
 */
package app.document

import android.util.Log
import app.article2.AbortException
import app.importer.ImportAction
import app.importing.WebUrlSource
import com.belnovo.brilatec.data.model.ArticleItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.helpers.AlertState

internal suspend fun ReaderViewModel.addToArticles(articleUuid: String) {
    try {
        // A result that is not an ArticleItem fails the cast and lands in the catch. There an
        // AbortException clears the alert with null, and any other error shows its localized
        // message or "Error".
        val item = itemImporter.importItem(
            WebUrlSource(
                input = articleUuid,
                action = ImportAction.ADD_TO_ARTICLES,
                context = context
            )
        ) as ArticleItem
        articleUuids.add(item.uuid)
    } catch (e: Throwable) {
        setAlert(
            if (e !is AbortException)
                AlertState(message = e.localizedMessage ?: "Error")
            else null
        )
        Log.e("Error", e.message.toString())
    }
}

internal suspend fun ReaderViewModel.addToArticlesFirst(articleUuid: String) {
    try {
        val item = itemImporter.importItem(
            WebUrlSource(
                input = articleUuid,
                action = ImportAction.SPEAK_NOW,
                context = context
            )
        ) as ArticleItem
        // Index 0 puts the new uuid first, so [a, b] becomes [new, a, b].
        articleUuids.add(0, item.uuid)
    } catch (e: Throwable) {
        setAlert(
            if (e !is AbortException)
                AlertState(message = e.localizedMessage ?: "Error")
            else null
        )
    }
}

internal suspend fun ReaderViewModel.resetAndSpeak(articleUuid: String) {
    resetState(soft = false)
    setAutoPlay(true)
    setLoading(true)
    // Launched rather than awaited, so the flags are already set when this returns and the import
    // finishes later.
    scope.launch {
        addToArticlesFirst(articleUuid)
    }
}

internal suspend fun ReaderViewModel.removeBookmark(articleUuid: String) =
    bookmarkStore.send(articleUuid)

internal suspend fun ReaderViewModel.removeBookmarkOnMain(articleUuid: String) {
    withContext(Dispatchers.Main) {
        removeBookmark(articleUuid)
    }
}
