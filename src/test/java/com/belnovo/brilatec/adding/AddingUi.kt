package com.belnovo.brilatec.adding

import android.os.Looper
import androidx.sqlite.db.SimpleSQLiteQuery
import app.importing.ItemsService
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.HeadlineItem
import com.belnovo.brilatec.library.LibraryUi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** The app started from its launcher intent, with the articles that an import saved. */
abstract class AddingUi : LibraryUi() {
    /** The article saved under [title], or null. */
    fun saved(title: String): ArticleItem? = all().firstOrNull { it.title == title }

    /**
     * first() takes one snapshot of the table and then stops collecting.
     */
    fun all(): List<ArticleItem> = runBlocking { articles.observeArticlesRaw(SimpleSQLiteQuery("SELECT * FROM articles")).first() }

    /** The headline saved under [title], or null. */
    fun headline(title: String): HeadlineItem? = runBlocking {
        // The title is bound as a parameter, not pasted into the SQL.
        app.component.headlineItemDao().observeHeadlines(SimpleSQLiteQuery("SELECT * FROM headlines WHERE title = ?", arrayOf(title))).first().firstOrNull()
    }

    /** Runs what the app posted to the main thread. */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The text of the article's chapters, as the player reads it. */
    fun chapterText(item: ArticleItem): String = runBlocking { (app.component.delegate.get() as ItemsService).getFullText(item) }
}
