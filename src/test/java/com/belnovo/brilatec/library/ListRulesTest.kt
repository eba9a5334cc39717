/*
 * Checks the items list's sorting, filters, search and undo against the items view model. Each
 * test inserts rows straight into the app's database with `article`, then builds the view model
 * with `container`. `container` stores the tab first, builds the view model with the folder id,
 * and waits for the folder and first section to load. `shows` then polls the filtered flow until
 * its titles match in order, so a check waits out later emissions instead of reading the flow
 * once.
 */
package com.belnovo.brilatec.library

import android.os.Looper
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.coroutines.loadInitialSection
import app.settings.PreferenceKeys
import com.belnovo.brilatec.FolderScope
import com.belnovo.brilatec.MainApplication
import com.belnovo.brilatec.SourceFilter
import com.belnovo.brilatec.ViewModelComponentImpl
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.Bookmark
import com.belnovo.brilatec.data.model.Chapter
import com.belnovo.brilatec.data.model.FolderItem
import com.belnovo.brilatec.data.model.HeadlineItem
import com.belnovo.brilatec.dataStore
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import java.time.LocalDateTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.itemsscreen.ItemsCallback

/** The rules of the items list, through the items view model as the app builds it. */
@RunWith(RobolectricTestRunner::class)
class ListRulesTest {
    private val app: MainApplication = ApplicationProvider.getApplicationContext()
    private val c = app.component
    /**
     * Fixed reference time: every article date is an offset from it, so the date orders below come
     * out the same on every run.
     */
    private val day = LocalDateTime.of(2024, 5, 1, 12, 0)

    /**
     * The uuid is the title, so titles must differ within a test. `days` moves dateAccessed
     * forward and dateModified back by the same count: days = 3 gives accessed May 4 and modified
     * April 28. A non-null `deleted` marks the row deleted that many days before `day`. The folder
     * is only referenced by uuid and is not inserted here.
     */
    private fun article(title: String, folder: FolderItem? = null, archived: Boolean = true, length: Int = 100,
                        source: Int = 0, author: String = "Ann", order: Int = 0, days: Long = 0, deleted: Long? = null) =
        ArticleItem(uuid = title, language = "en", title = title, author = author, imagePath = null, webLink = null,
            parentFolderId = folder?.uuid, lengthCharacters = length, sourceType = source.toShort(), type = "web",
            currentChapterId = "c", isArchived = archived, orderIndex = order.toShort(), dateAccessed = day.plusDays(days),
            dateModified = day.minusDays(days), isDeletedSC = deleted != null, dateDeleted = day.minusDays(deleted ?: 0))
            .also { runBlocking { c.articleItemDao().insertArticle(it) } }

    /** The items view model of [tab], at its top or in [folder], as the app's view-model component builds it. */
    private fun container(tab: String = "archive", folder: FolderItem? = null): ItemsContainer {
        // Stored before the view model is built and its section loaded.
        runBlocking { app.dataStore.edit { it[PreferenceKeys.selectedTab] = tab } }
        // An empty folderId stands for the top of the tab.
        val vm = ViewModelComponentImpl(c, SavedStateHandle(mapOf("folderId" to (folder?.uuid ?: ""))))
            .hiltViewModelMap[ItemsContainer::class.java]!!.get() as ItemsContainer
        vm.loadCurrentFolder()
        // Only with a folder: runs the main looper's pending tasks and sleeps until currentFolder
        // is set, so the section below loads inside that folder.
        while (folder != null && vm.currentFolder.value == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        runBlocking { vm.loadInitialSection() }
        return vm
    }

    /**
     * An empty `titles` waits for an empty list.
     */
    private fun ItemsContainer.shows(vararg titles: String) {
        val want = titles.toList()
        var seen: List<String> = emptyList()
        try {
            // `seen` keeps the last emission. If nothing matches within 10 seconds, or the flow
            // ends, the exception is caught. The assertEquals below then reports the wanted titles
            // against the last list seen.
            runBlocking { withTimeout(10_000) { filteredItemsFlow.map { l -> l.map { it.title } }.first { seen = it; it == want } } }
        } catch (e: Exception) { assertEquals(want, seen) }
    }

    @Test
    fun sortOrders() {
        // Each article differs in length, manual order and days. This gives the expected sort
        // orders: accessed latest B(3), C(2), A(1); modified newest A, C, B; longest B 300, C 200,
        // A 100; manual C 0, A 1, B 2.
        article("B", length = 300, order = 2, days = 3); article("A", length = 100, order = 1, days = 1)
        article("C", length = 200, order = 0, days = 2)
        runBlocking { c.headlineItemDao().insertHeadline(HeadlineItem(language = "en", title = "Headline", author = "",
            imagePath = null, webLink = "http://127.0.0.1/h", parentFolderId = null)) }
        val vm = container()
        fun sorted(type: Int, ascending: Boolean, vararg titles: String) {
            vm.setSortType(type, save = false); vm.setSortAscending(ascending, save = false); vm.shows(*titles)
        }
        sorted(1, true, "A", "B", "C")
        sorted(1, false, "C", "B", "A")
        sorted(2, false, "B", "C", "A") // last accessed first
        sorted(3, false, "A", "C", "B") // newest first
        sorted(4, false, "B", "C", "A") // longest first; the headline, sorted by title, is not in the library
        // Asked for descending, manual order still follows orderIndex upward.
        sorted(0, false, "C", "A", "B") // manual order is always ascending
        // The recycle bin: whatever was deleted, from either list and any folder; newest deletion first.
        runBlocking { c.folderItemDao().insert(FolderItem(title = "Old box", parentFolderId = null, isArchived = true,
            isHeadlines = false, sortType = 0, isDeletedSC = true)) }
        // The second article sits in a folder that is never inserted and on the other list,
        // deleted at `day`. The first is deleted nine days earlier.
        article("Deleted long ago", deleted = 9); article("Deleted now", FolderItem(title = "Kept box", parentFolderId = null,
            isArchived = false, isHeadlines = false, sortType = 0), archived = false, deleted = 0)
        // The deleted folder comes first, then the articles with the latest dateDeleted first.
        container("extras").shows("Old box", "Deleted now", "Deleted long ago")
    }

    @Test
    fun filters() {
        // Favorite is set after the insert and written back with updateArticle.
        article("Fav").also { it.isFavorite = true; runBlocking { c.articleItemDao().updateArticle(it) } }
        // Sources 1 to 3 line up with the FILE, SCANNED and OTHER filters below, and the default 0
        // with WEB. Bob is the only author apart from Ann.
        article("Marked", source = 1, author = "Bob")
        article("Parts", source = 2)
        article("Typed", source = 3)
        runBlocking {
            // The bookmark and both chapters name their article by its uuid, which the helper
            // makes its title.
            c.bookmarkDao().insertBookmark(Bookmark("b", day, 1, "x", "Marked", "c", 0))
            c.chapterDao().insertChapter(Chapter("p1", "One", 0, 50, "Parts"))
            c.chapterDao().insertChapter(Chapter("p2", "Two", 1, 50, "Parts"))
        }
        val vm = container()
        // Title order makes each expected list fixed.
        vm.setSortType(1, save = false); vm.setSortAscending(true, save = false)
        vm.shows("Fav", "Marked", "Parts", "Typed")
        assertFalse(runBlocking { vm.isFilterOn.first() })
        vm.setIsFavoriteFilter(true); vm.shows("Fav")
        // Filters are cleared between checks, so each check tests one filter alone.
        vm.clearAllFilters(); vm.setHasBookmarks(true); vm.shows("Marked")
        vm.clearAllFilters(); vm.setHasChapters(true); vm.shows("Parts")
        vm.clearAllFilters()
        listOf(SourceFilter.WEB to "Fav", SourceFilter.FILE to "Marked", SourceFilter.SCANNED to "Parts", SourceFilter.OTHER to "Typed")
            .forEach { (source, title) -> vm.setFilterSource(source); vm.shows(title) }
        assertTrue(runBlocking { vm.isFilterOn.first() })
        vm.clearAllFilters()
        // Waits until the list holds three entries, with "None" ahead of the two authors.
        assertEquals(listOf("None", "Ann", "Bob"), runBlocking { vm.authors.first { it.size == 3 } })
        vm.setSelectedAuthor("Bob"); vm.shows("Marked")
        vm.clearAllFilters(); vm.shows("Fav", "Marked", "Parts", "Typed")
    }

    @Test
    fun searchWordsAndScope() {
        // Sorted by title, ascending, so the folder's list order is fixed.
        val box = FolderItem(title = "Box", parentFolderId = null, isArchived = true, isHeadlines = false, sortType = 1, sortAscending = true)
        runBlocking { c.folderItemDao().insert(box) }
        // Only the first two are live items of Box. The third is on the other list at the top, and
        // the fourth is in Box but deleted.
        article("Car is red", box); article("Red bike", box); article("Red car elsewhere", archived = false)
        article("Red car deleted", box, deleted = 1)
        val vm = container(folder = box)
        val search = ItemsCallback(vm, 0)
        // "Red bike" lacks "car", and the deleted item never shows.
        search("car red"); vm.shows("Car is red") // every word, in any order
        // The wider scope adds the item from the other list.
        search("red"); vm.setSearchScope(FolderScope.ALL_FOLDERS); vm.shows("Car is red", "Red bike", "Red car elsewhere")
        // Clearing the search puts the scope back to the current folder, and the list to Box's two
        // items.
        search(""); assertEquals(FolderScope.CURRENT_FOLDER, vm.searchScope.value)
        vm.shows("Car is red", "Red bike")
    }

    @Test
    fun undoRestoresTheLastDeletion() {
        val items = listOf("One", "Two", "Three").map { article(it) }
        val vm = container()
        vm.setSortType(1, save = false); vm.setSortAscending(true, save = false)
        vm.shows("One", "Three", "Two")
        vm.deleteItem(items[0]); vm.shows("Three", "Two")
        vm.deleteItems(items.drop(1)); vm.shows()
        // Undo brings back only the last deletion, the two from deleteItems, so One stays deleted.
        vm.undoDelete(); vm.shows("Three", "Two")
        vm.eraseItems(items); vm.shows("Three", "Two")
        // Erasing runs on the app's scope: the row goes a moment later.
        runBlocking { withTimeout(10_000) { while (c.articleItemDao().loadArticle("One") != null) delay(10) } }
    }
}
