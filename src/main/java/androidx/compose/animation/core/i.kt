/*
 * Runs one of many small bodies picked by the integer kind, treating firstArg and secondArg as
 * captured values and the invoke argument as the call-time input. The bodies fall into a few
 * groups: passing values straight on to runtime helpers, writing to or reading from an
 * SQLiteConnection handed in as the argument, filling a LazyListScope with rows, and handling UI
 * events such as text edits, keyboard dismissal, export results, author and sort choices, and URL
 * entry. Instances hold no mutable state, so one object can be invoked repeatedly. The kind chosen
 * at construction must match the runtime types of both captured values, because every branch casts
 * without checking first.
 */
package androidx.compose.animation.core

import alerts.AlertData
import android.content.Context
import android.content.IntentSender
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.compose.foundation.contextmenu.ContextMenuArea_androidKt
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.changelist.Operations
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.saveable.serialization.SerializableSaverKt
import androidx.compose.runtime.snapshots.`SnapshotStateList$Companion$CREATOR$1`
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.EditProcessor
import androidx.lifecycle.viewModelScope
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.work.Data
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.NoBottomSheet
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.Chapter
import com.belnovo.brilatec.data.model.Comment
import com.belnovo.brilatec.data.model.Item
import com.belnovo.brilatec.viewmodels.CytarenViewModel
import com.belnovo.brilatec.viewmodels.items.ExportAudioFilesViewModel
import com.belnovo.brilatec.viewmodels.items.ExportWordDocumentViewModel
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import com.belnovo.brilatec.viewmodels.items.MoveToSCFolderViewModel
import com.belnovo.brilatec.viewmodels.items.PopularSitesViewModel
import controllers.ListController
import app.data.dao.ArticleDaoImpl
import app.data.dao.ChapterDaoImpl
import app.data.dao.CommentDaoImpl
import dao.RecordDaoImpl
import app.article2.AbortException
import exportaudio.ExportAudioTask
import folderlist.FolderItemContent
import itemedit.ItemEditor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lambdas.ContentTypeLambda
import lambdas.KeyLambda
import listkeys.IndexedKeyLambda
import sitekeys.SiteKeyLambda
import sitelist.PopularSiteItemContent
import sitelist.SiteItemContent
import sitelist.SiteListSingletons
import workmodel.Database
import app.work.db.Dependency

/**
 * Function object that runs one of several bodies, chosen by [kind].
 */
class i(
    val kind: Int,
    val firstArg: Any?,
    val secondArg: Any?
) : Function1<Any?, Any?> {

    /**
     * Each branch casts its inputs unchecked, so a wrong pairing of kind and arguments fails with
     * ClassCastException at the cast. Generic casts such as List<ArticleItem> are only checked
     * when elements are used. Side-effect branches return Unit; the two query branches return a
     * list; kinds 0 to 5 return whatever their callee returns. Any kind not listed, including
     * negatives and values above 28, goes to the final else branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {

        // Kinds 0 to 5 do no work of their own. They pass the two captured values and p1 on
        // unchanged and return the callee's result as it is.
        0 -> InfiniteTransitionKt.a(
            firstArg as InfiniteTransition,
            secondArg as InfiniteTransition.TransitionAnimationState<*, *>,
            p1 as DisposableEffectScope
        )

        1 -> ContextMenuArea_androidKt.d(firstArg as Function0<*>, secondArg as ContextMenuState, p1 as Offset)

        2 -> Operations.a(firstArg as Operations, secondArg as String, p1)

        // p1 is cast to nullable Int? and secondArg to ClassLoader?, so null passes both casts
        // here.
        3 -> `SnapshotStateList$Companion$CREATOR$1`.a(firstArg as Parcel, secondArg as ClassLoader?, p1 as Int?)

        4 -> EditProcessor.a(firstArg as EditCommand, secondArg as EditProcessor, p1 as EditCommand)

        5 -> SerializableSaverKt.a(firstArg as qh.a_2, secondArg as k4.d_2, p1 as Bundle)

        6 -> {
            // The connection arrives as the invoke argument, so the caller decides which
            // connection and transaction the insert runs in.
            val db = firstArg as Database
            val p0 = secondArg as Dependency
            val p1c = p1 as SQLiteConnection
            db.dependencyAdapter.insert(p1c, p0)
            Unit
        }

        7 -> {
            val output = firstArg as Data
            val id = secondArg as String
            val p1c = p1 as SQLiteConnection
            // The two placeholders are bound by 1-based position: the serialized Data fills the
            // first ? and the id fills the second. If no workspec row has that id, step completes
            // without changing anything. The finally block closes the statement even when binding
            // or stepping throws.
            val result = p1c.prepare("UPDATE workspec SET output=? WHERE id=?")
            try {
                result.bindBlob(1, Data.toByteArrayInternalV1(output))
                result.bindText(2, id)
                result.step()
            } finally {
                result.close()
            }
            Unit
        }

        8 -> {
            val folders = firstArg as List<*>
            val model = secondArg as MoveToSCFolderViewModel
            val scope = p1 as LazyListScope
            // The folder list goes both to IndexedKeyLambda, together with the key lambda, and to
            // ContentTypeLambda. Keys and content types are therefore derived from the same list
            // the rows draw from. The row count is folders.size, so an empty list adds no rows.
            val keyLambda = KeyLambda(23)
            scope.items(
                folders.size,
                IndexedKeyLambda(1, keyLambda, folders),
                ContentTypeLambda(folders, 1),
                composableLambdaInstance(802480018, true, FolderItemContent(folders, model))
                        as @Composable LazyItemScope.(Int) -> Unit
            )
            // Unit is returned explicitly so the branch result does not depend on what the last
            // call returned.
            Unit
        }

        9 -> {
            val controller = firstArg as SoftwareKeyboardController?
            val model = secondArg as CytarenViewModel
            // The safe call skips hiding when no keyboard controller is available; sign-in still
            // runs in that case.
            controller?.hide()
            model.signIn()
            Unit
        }

        10 -> {
            val text = firstArg as MutableState<String>
            val isBlank = secondArg as MutableState<Boolean>
            val value = p1 as String
            // The text state is written first and the blank flag is computed from the stored
            // value. For example, "  " trims to "", which sets isBlank true, while "a " gives
            // false.
            text.value = value
            isBlank.value = text.value.trim().isEmpty()
            Unit
        }

        11 -> {
            val controller = firstArg as SoftwareKeyboardController?
            val manager = secondArg as FocusManager
            // As in kind 9, a null controller only skips hiding; focus is cleared either way.
            controller?.hide()
            manager.clearFocus()
            Unit
        }

        12 -> {
            val editor = firstArg as ItemEditor
            val item = secondArg as Item
            val text = p1 as String
            // The title is stored trimmed, so "  Notes " becomes "Notes". An all-space input is
            // saved as an empty title rather than rejected.
            item.setTitle(text.trim())
            editor.saveItem(item, null)
            Unit
        }

        13 -> {
            val state = firstArg as State<*>
            val model = secondArg as PopularSitesViewModel
            val scope = p1 as LazyListScope
            // state.value is read once while the list is being built, so the rows reflect the list
            // at that moment. Its size sets how many site rows are added.
            val sites = state.value as List<*>
            val keyLambda = SiteKeyLambda(4)
            scope.items(
                sites.size,
                IndexedKeyLambda(7, keyLambda, sites),
                ContentTypeLambda(sites, 7),
                composableLambdaInstance(802480018, true, PopularSiteItemContent(sites, model))
                        as @Composable LazyItemScope.(Int) -> Unit
            )
            // This single keyed row is appended after the site rows every time, even when the list
            // is non-empty. Its key must not equal any key produced for a site, because Compose
            // lazy lists reject duplicate keys.
            scope.item(key = "empty", content = SiteListSingletons.emptyItemContent)
            Unit
        }

        14 -> {
            // Same row-building pattern as kind 8, using a ListController for each row. Unlike
            // kind 13, no trailing row is added.
            val sites = firstArg as List<*>
            val controller = secondArg as ListController
            val scope = p1 as LazyListScope
            val keyLambda = SiteKeyLambda(5)
            scope.items(
                sites.size,
                IndexedKeyLambda(8, keyLambda, sites),
                ContentTypeLambda(sites, 8),
                composableLambdaInstance(802480018, true, SiteItemContent(sites, controller))
                        as @Composable LazyItemScope.(Int) -> Unit
            )
            Unit
        }

        15 -> {
            val model = firstArg as ExportAudioFilesViewModel
            val onDone = secondArg as Function0<*>
            val uri = p1 as Uri?
            if (uri != null) {
                try {
                    model.writeToFile(uri)
                    onDone.invoke()
                } catch (error: Exception) {
                    model.setAlert(
                        if (error is AbortException) null
                        else AlertData(message = error.localizedMessage ?: "Error", buttonText = null)
                    )
                }
            } else {
                onDone.invoke()
            }
            Unit
        }

        16 -> {
            val model = firstArg as ExportAudioFilesViewModel
            val context = secondArg as Context
            val index = p1 as Int
            // launch returns immediately and its Job is discarded. The export runs in
            // viewModelScope, so it is cancelled when the ViewModel is cleared. The index p1 tells
            // ExportAudioTask which entry to work on.
            model.viewModelScope.launch(
                block = ExportAudioTask(model, index, context, null) as suspend CoroutineScope.() -> Unit
            )
            Unit
        }

        17 -> {
            val model = firstArg as ExportWordDocumentViewModel
            val onDone = secondArg as Function0<*>
            val uri = p1 as Uri?
            if (uri != null) {
                model.writeToFile(uri)
            }
            onDone.invoke()
            Unit
        }

        18 -> {
            val container = firstArg as ItemsContainer
            val authors = secondArg as State<*>
            val index = p1 as Int
            // Index 0 selects the empty author rather than list entry 0, so that entry is never
            // chosen through this branch. Other indexes read the list directly: index 2 selects
            // authors.value[2]. An index past the end throws IndexOutOfBoundsException.
            if (index == 0) {
                container.setSelectedAuthor("")
            } else {
                container.setSelectedAuthor((authors.value as List<String>)[index])
            }
            Unit
        }

        19 -> {
            val state = firstArg as SheetState
            val container = secondArg as ItemsContainer
            // p1 is ignored here. The bottom sheet is reset only once the sheet state reports that
            // it is no longer visible; while it is still visible, nothing changes.
            if (!state.isVisible) {
                container.setBottomSheet(NoBottomSheet)
            }
            Unit
        }

        20 -> {
            val launcher = firstArg as ActivityResultLauncher<IntentSenderRequest>
            val container = secondArg as ItemsContainer
            val sender = p1 as IntentSender?
            try {
                // If sender is null, the !! throws NullPointerException. That is an Exception, so
                // the catch turns it into an alert carrying its message, or "Error" when the
                // message is null.
                launcher.launch(IntentSenderRequest.Builder(sender!!).build())
            } catch (error: Exception) {
                container.setAlert(
                    if (error is AbortException) null
                    else AlertData(message = error.localizedMessage ?: "Error", buttonText = null)
                )
            }
            Unit
        }

        21 -> {
            val context = firstArg as Context
            val container = secondArg as ItemsContainer
            val urlString = p1 as String
            val trimmed = urlString.trim()
            val hasScheme = trimmed.startsWith("http://") || trimmed.startsWith("https://")
            if (!hasScheme && !trimmed.contains(".")) {
                Common.showInvalidUrlMessage(context)
            } else {
                container.addWebsite(if (!hasScheme) "https://" + trimmed else trimmed)
            }
            Unit
        }

        22 -> {
            val container = firstArg as ItemsContainer
            val onDone = secondArg as Function0<*>?
            container.setSortAscending(p1 as Int == 0)
            onDone?.invoke()
            Unit
        }

        23 -> {
            val dao = firstArg as ArticleDaoImpl
            val items = secondArg as List<ArticleItem>
            val p1c = p1 as SQLiteConnection
            // Kinds 23 to 28 hand the captured entity or list to a DAO's adapter on the supplied
            // connection. Kinds 23, 26 and 27 insert a list; 24 and 28 pass a single entity to the
            // adapter's handle method.
            dao.insertAdapter.insert(p1c, items)
            Unit
        }

        24 -> {
            val dao = firstArg as ArticleDaoImpl
            val article = secondArg as ArticleItem
            val p1c = p1 as SQLiteConnection
            dao.deleteOrUpdateAdapter.handle(p1c, article)
            Unit
        }

        25 -> {
            val folderId = firstArg as String
            val dao = secondArg as ArticleDaoImpl
            val p1c = p1 as SQLiteConnection
            // Column positions are looked up by name once, before any row is read, so the physical
            // column order of the table does not matter. If a named column is absent, the lookup
            // throws before iteration starts.
            val statement = p1c.prepare("SELECT * FROM articles WHERE parentFolderId = ?")
            try {
                statement.bindText(1, folderId)
                val uuidIndex = getColumnIndexOrThrow(statement, "uuid")
                val dateAccessedIndex = getColumnIndexOrThrow(statement, "dateAccessed")
                val dateDeletedIndex = getColumnIndexOrThrow(statement, "dateDeleted")
                val dateModifiedIndex = getColumnIndexOrThrow(statement, "dateModified")
                val favoriteDateIndex = getColumnIndexOrThrow(statement, "favoriteDate")
                val isArchivedIndex = getColumnIndexOrThrow(statement, "isArchived")
                val isDeletedIndex = getColumnIndexOrThrow(statement, "isDeletedSC")
                val isFavoriteIndex = getColumnIndexOrThrow(statement, "isFavorite")
                val languageIndex = getColumnIndexOrThrow(statement, "language")
                val orderIndexIndex = getColumnIndexOrThrow(statement, "orderIndex")
                val speedIndex = getColumnIndexOrThrow(statement, "speed")
                val titleIndex = getColumnIndexOrThrow(statement, "title")
                val versionIndex = getColumnIndexOrThrow(statement, "version")
                val authorIndex = getColumnIndexOrThrow(statement, "author")
                val cpsIndex = getColumnIndexOrThrow(statement, "cps")
                val imagePathIndex = getColumnIndexOrThrow(statement, "imagePath")
                val itemColorIndex = getColumnIndexOrThrow(statement, "itemColor")
                val mostLikelyLanguageIndex = getColumnIndexOrThrow(statement, "mostLikelyLanguage")
                val webFailureCountIndex = getColumnIndexOrThrow(statement, "webFailureCount")
                val webLinkIndex = getColumnIndexOrThrow(statement, "webLink")
                val parentFolderIdIndex = getColumnIndexOrThrow(statement, "parentFolderId")
                val imageExtensionIndex = getColumnIndexOrThrow(statement, "imageExtension")
                val isHtmlIndex = getColumnIndexOrThrow(statement, "isHtml")
                val isReadIndex = getColumnIndexOrThrow(statement, "isRead")
                val isSsmlIndex = getColumnIndexOrThrow(statement, "isSSML")
                val lengthCharactersIndex = getColumnIndexOrThrow(statement, "lengthCharacters")
                val lengthReadIndex = getColumnIndexOrThrow(statement, "lengthRead")
                val paragraphIndex = getColumnIndexOrThrow(statement, "paragraph")
                val sentenceIndex = getColumnIndexOrThrow(statement, "sentence")
                val publisherIndex = getColumnIndexOrThrow(statement, "publisher")
                val sourceTypeIndex = getColumnIndexOrThrow(statement, "sourceType")
                val typeIndex = getColumnIndexOrThrow(statement, "type")
                val currentChapterIdIndex = getColumnIndexOrThrow(statement, "currentChapterId")
                val foreignIdIndex = getColumnIndexOrThrow(statement, "foreign_id")
                val result = ArrayList<ArticleItem>()
                // Each step advances one row and returns false when the rows run out. A folder
                // with no articles yields an empty list.
                while (statement.step()) {
                    val uuid = statement.getText(uuidIndex)
                    val dateAccessedText =
                        if (statement.isNull(dateAccessedIndex)) null else statement.getText(dateAccessedIndex)
                    val converter = dao.dateConverter
                    // All four date columns must convert to a non-null LocalDateTime. A NULL
                    // value, or one the converter maps to null, throws IllegalStateException and
                    // abandons the whole query. The finally block still closes the statement.
                    val dateAccessed = converter.toLocalDateTime(dateAccessedText)
                        ?: throw IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
                    val dateDeleted = converter.toLocalDateTime(
                        if (statement.isNull(dateDeletedIndex)) null else statement.getText(dateDeletedIndex)
                    ) ?: throw IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
                    val dateModified = converter.toLocalDateTime(
                        if (statement.isNull(dateModifiedIndex)) null else statement.getText(dateModifiedIndex)
                    ) ?: throw IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
                    val favoriteDate = converter.toLocalDateTime(
                        if (statement.isNull(favoriteDateIndex)) null else statement.getText(favoriteDateIndex)
                    ) ?: throw IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
                    // Boolean columns are stored as integers, and any non-zero value reads as
                    // true, so 2 gives true.
                    val isArchived = statement.getLong(isArchivedIndex).toInt() != 0
                    val isDeleted = statement.getLong(isDeletedIndex).toInt() != 0
                    val isFavorite = statement.getLong(isFavoriteIndex).toInt() != 0
                    val language = statement.getText(languageIndex)
                    // Short-typed fields are narrowed from Long to Int to Short, which wraps
                    // out-of-range values: 70000 becomes 70000 − 65536 = 4464.
                    val orderIndex = statement.getLong(orderIndexIndex).toInt().toShort()
                    val speed = statement.getDouble(speedIndex)
                    val title = statement.getText(titleIndex)
                    val version = statement.getLong(versionIndex).toInt().toShort()
                    val author = statement.getText(authorIndex)
                    val cps = statement.getDouble(cpsIndex)
                    // Nullable text columns are tested with isNull before reading. The others are
                    // read with getText directly.
                    val imagePath = if (statement.isNull(imagePathIndex)) null else statement.getText(imagePathIndex)
                    val itemColor = statement.getLong(itemColorIndex)
                    val mostLikelyLanguage =
                        if (statement.isNull(mostLikelyLanguageIndex)) null else statement.getText(mostLikelyLanguageIndex)
                    val webFailureCount = statement.getLong(webFailureCountIndex).toInt().toShort()
                    val webLink = if (statement.isNull(webLinkIndex)) null else statement.getText(webLinkIndex)
                    val parentFolderId =
                        if (statement.isNull(parentFolderIdIndex)) null else statement.getText(parentFolderIdIndex)
                    val imageExtension =
                        if (statement.isNull(imageExtensionIndex)) null else statement.getText(imageExtensionIndex)
                    val isHtml = statement.getLong(isHtmlIndex).toInt() != 0
                    val isRead = statement.getLong(isReadIndex).toInt() != 0
                    val isSsml = statement.getLong(isSsmlIndex).toInt() != 0
                    val lengthCharacters = statement.getLong(lengthCharactersIndex).toInt()
                    val lengthRead = statement.getLong(lengthReadIndex).toInt()
                    val paragraph = statement.getLong(paragraphIndex).toInt()
                    val sentence = statement.getLong(sentenceIndex).toInt()
                    val publisher = if (statement.isNull(publisherIndex)) null else statement.getText(publisherIndex)
                    val sourceType = statement.getLong(sourceTypeIndex).toInt().toShort()
                    val type = statement.getText(typeIndex)
                    val currentChapterId = statement.getText(currentChapterIdIndex)
                    val foreignId = if (statement.isNull(foreignIdIndex)) null else statement.getText(foreignIdIndex)
                    // Arguments are positional and must follow the ArticleItem constructor's
                    // order. Swapping two values of the same type compiles but stores them in the
                    // wrong fields.
                    result.add(
                        ArticleItem(
                            uuid, dateAccessed, dateDeleted, dateModified, favoriteDate, isArchived, isDeleted,
                            isFavorite, language, orderIndex, speed, title, version, author, cps, imagePath,
                            itemColor, mostLikelyLanguage, webFailureCount, webLink, parentFolderId,
                            imageExtension, isHtml, isRead, isSsml, lengthCharacters, lengthRead, paragraph,
                            sentence, publisher, sourceType, type, currentChapterId, foreignId
                        )
                    )
                }
                // The list is the value of the try block; the finally block closes the statement
                // after the list has been computed.
                result
            } finally {
                statement.close()
            }
        }

        26 -> {
            val dao = firstArg as RecordDaoImpl
            val items = secondArg as List<Nothing>
            val p1c = p1 as SQLiteConnection
            dao.insertAdapter.insert(p1c, items)
            Unit
        }

        27 -> {
            val dao = firstArg as ChapterDaoImpl
            val chapters = secondArg as List<Chapter>
            val p1c = p1 as SQLiteConnection
            dao.insertAdapter.insert(p1c, chapters)
            Unit
        }

        28 -> {
            val dao = firstArg as ChapterDaoImpl
            val chapter = secondArg as Chapter
            val p1c = p1 as SQLiteConnection
            dao.deleteOrUpdateAdapter.handle(p1c, chapter)
            Unit
        }

        else -> {
            // This branch handles every kind not matched above. It returns the comments whose
            // itemId equals the captured string, with columns resolved by name as in kind 25.
            val itemId = firstArg as String
            val dao = secondArg as CommentDaoImpl
            val p1c = p1 as SQLiteConnection
            val statement = p1c.prepare("SELECT * FROM comments WHERE itemId = ?")
            try {
                statement.bindText(1, itemId)
                val uuidIndex = getColumnIndexOrThrow(statement, "uuid")
                val dateIndex = getColumnIndexOrThrow(statement, "date")
                val paragraphIndex = getColumnIndexOrThrow(statement, "paragraph")
                val textIndex = getColumnIndexOrThrow(statement, "text")
                val itemIdIndex = getColumnIndexOrThrow(statement, "itemId")
                val chapterIdIndex = getColumnIndexOrThrow(statement, "chapterId")
                val chapterIndex = getColumnIndexOrThrow(statement, "chapter")
                val result = ArrayList<Comment>()
                while (statement.step()) {
                    val uuid = statement.getText(uuidIndex)
                    val dateText = if (statement.isNull(dateIndex)) null else statement.getText(dateIndex)
                    // A NULL or unconvertible date throws IllegalStateException, just as the
                    // article dates do in kind 25.
                    val date = dao.dateConverter.toLocalDateTime(dateText)
                        ?: throw IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
                    val paragraph = statement.getLong(paragraphIndex).toInt()
                    val text = statement.getText(textIndex)
                    val commentItemId = statement.getText(itemIdIndex)
                    val chapterId = statement.getText(chapterIdIndex)
                    // The chapter number is narrowed to Short, so values outside −32768..32767
                    // wrap.
                    val chapter = statement.getLong(chapterIndex).toInt().toShort()
                    result.add(Comment(uuid, date, paragraph, text, commentItemId, chapterId, chapter))
                }
                result
            } finally {
                // The statement is closed whether the loop finishes normally or a row conversion
                // throws.
                statement.close()
            }
        }
    }
}
