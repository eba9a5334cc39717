/*
 * Links a bookmark web service to the local article store. authenticate exchanges a username and
 * password for a token pair, stores both, marks the user as logged in and starts an immediate
 * sync. startSync runs in the background on the shared scope. It is guarded by isSyncing and
 * throttled by lastSyncTime. It loads local articles, fetches up to 100 unread bookmarks, imports
 * the ones not yet stored and unarchives stored ones that were archived. The bookmark actions each
 * launch bookmarkAction on the same scope and return before it finishes.
 */
package app.cytaren

import android.content.Context
import android.util.Log
import app.coroutines.ItemsViewState
import app.data.dao.ArticleDaoImpl
import app.data.dao.ArticleItemDao
import app.data.dao.ArticleListQuery
import app.importer.ImportAction
import app.importing.ItemImporter
import app.importing.WebUrl as WebUrlSource
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.settings.SetPreferenceCoroutine
import com.belnovo.brilatec.DataStoreProvider
import com.belnovo.brilatec.SyncMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.room.util.performSuspending
import com.google.gson.Gson
import okhttp3.OkHttpClient as x
import java.time.Duration
import java.time.LocalDateTime

class CytarenRepository(
    val client: x,
    val sectionContainer: ItemsViewState,
    val inputService: dagger.Lazy<ItemImporter>,
    val articleDao: ArticleItemDao,
    private val scope: CoroutineScope,
    val context: Context
) {
    /**
     * Set at the start of a sync and cleared at its end. A startSync call made while it is true
     * returns without doing anything.
     */
    internal var isSyncing = false
    /**
     * Checked once per bookmark in the sync loop; authenticate resets it to false before it starts
     * syncing.
     */
    internal var isCancelled = false
    /**
     * Starting at MIN makes the first elapsed time huge, so neither throttle check skips the first
     * sync.
     */
    internal var lastSyncTime: LocalDateTime = LocalDateTime.MIN

    /**
     * Sends the credentials with x_auth_mode client_auth. The reply is read as key=value pairs.
     */
    suspend fun authenticate(username: String, password: String) {
        val response = withContext(
            Dispatchers.IO,
            SubmitCoroutine(
                "oauth/access_token",
                this@CytarenRepository,
                secure = false,
                mapOf(
                    "x_auth_username" to username,
                    "x_auth_password" to password,
                    "x_auth_mode" to "client_auth"
                )
            )
        )

        // The response is form-encoded: key=value pairs joined by '&'
        val params = response.split("&")
            .associate { it.split("=")[0] to it.split("=")[1] }

        // If either key is missing, this throws before anything is saved, so no partial login is
        // stored.
        val token = params["oauth_token"] ?: throw IllegalStateException("No oauth_token in response")
        val secret = params["oauth_token_secret"] ?: throw IllegalStateException("No oauth_token_secret in response")

        // The token and the secret are kept under separate keys; isAuthorized looks only at the
        // first one.
        AppPrefs.saveCredentials("diioafisfhoisf", token, context)
        AppPrefs.saveCredentials("haihweiowaefwrew", secret, context)

        val dataStore = DataStoreProvider.dataStore(context)
        withContext(
            Dispatchers.IO,
            SetPreferenceCoroutine(dataStore, PreferenceKeys.CYTAREN_LOGGED_IN, true)
        )

        // Clears any earlier cancellation so the first sync loop runs through. IMMEDIATE matches
        // neither throttle check.
        isCancelled = false
        startSync(SyncMode.IMMEDIATE)
    }

    /**
     * Returns at once; the request runs later on the repository's scope.
     */
    fun archive(bookmarkID: String) {
        sendBookmarkAction(this, "bookmarks/archive", bookmarkID)
    }

    fun delete(bookmarkID: String) {
        sendBookmarkAction(this, "bookmarks/delete", bookmarkID)
    }

    /**
     * Asks only for the unread folder. The reply must be a JSON array of bookmark objects.
     */
    suspend fun fetchBookmarks(limit: Int): List<CytarenItem> {
        val params = mapOf(
            "limit" to limit.toString(),
            "folder_id" to "unread"
        )
        val response = withContext(
            Dispatchers.IO,
            SubmitCoroutine("bookmarks/list", this@CytarenRepository, secure = true, params)
        )
        // The TypeToken subclass keeps List<CytarenItem> at runtime, so Gson builds CytarenItem
        // elements instead of generic maps.
        val type = object : com.google.gson.reflect.TypeToken<List<CytarenItem>>() {}.type
        return Gson().fromJson(response, type)
    }

    fun star(bookmarkID: String) {
        sendBookmarkAction(this, "bookmarks/star", bookmarkID)
    }

    fun startSync(mode: SyncMode) {
        scope.launch(Dispatchers.IO) {
            // The guard runs inside the coroutine, so startSync itself never blocks.
            if (isSyncing) return@launch

            val now = LocalDateTime.now()
            val difference = Duration.between(lastSyncTime, now).seconds

            // Skip when the last sync is more recent than the mode allows
            if (mode == SyncMode.SHORT_TERM && difference < 60) return@launch
            // Example: the last sync was 30 s ago, so difference is 30. SHORT_TERM skips (30 <
            // 60), LONG_TERM skips (30 < 3600), and IMMEDIATE goes on.
            if (mode == SyncMode.LONG_TERM && difference < 3600) return@launch

            isSyncing = true
            // Raised by one for the length of the sync and lowered again in the reset at the end.
            sectionContainer.unreadCount.value = sectionContainer.unreadCount.value + 1
            // Stamped at the start, so the throttle counts from when the previous sync began, even
            // if that sync failed.
            lastSyncTime = LocalDateTime.now()

            try {
                // A DAO of any other class throws here, and the general catch below logs it.
                val articleDao = articleDao as ArticleDaoImpl
                // Local articles are loaded before the network call so that each bookmark can be
                // matched against them in memory.
                val articles = performSuspending(
                    articleDao.database, true, false,
                    ArticleListQuery(articleDao, 0)
                )

                val bookmarks: List<CytarenItem> = fetchBookmarks(100)

                for (bookmark in bookmarks) {
                    // Leaving the loop here still reaches the reset below, so isSyncing is cleared
                    // and the count lowered.
                    if (isCancelled) break

                    // Matches by string: bookmark_id 42 pairs with an article whose foreignID is
                    // "42".
                    val article = articles.find { it.foreignID == bookmark.bookmark_id.toString() }
                    val url = bookmark.url

                    // New bookmarks with a URL are imported. Stored, archived ones are unarchived.
                    // All others, and new ones without a URL, are left alone.
                    if (article == null && url != null) {
                        try {
                            // A failed import is logged and skipped, so the remaining bookmarks
                            // are still processed.
                            inputService.get().importItem(
                                WebUrlSource(
                                    url = url,
                                    isPrivate = false,
                                    folder = null,
                                    importAction = ImportAction.ADD_TO_ARTICLES,
                                    foreignID = bookmark,
                                    linked = false,
                                    context = context,
                                    activity = null
                                )
                            )
                        } catch (e: Exception) {
                            Log.e("Cytaren", "create", e)
                        }
                    } else if (article != null && article.isArchived) {
                        // The flag is changed in memory before the write; if the write fails, the
                        // error is only logged.
                        article.isArchived = false
                        try {
                            articleDao.updateArticle(article)
                        } catch (e: Exception) {
                            Log.e("Cytaren", "sql", e)
                        }
                    }
                }
            } catch (e: Exception) {
                // Covers failures of the query, the cast and the fetch; the reset below still runs
                // afterwards.
                Log.e("Cytaren", "general", e)
            }

            if (isSyncing) {
                sectionContainer.unreadCount.value = sectionContainer.unreadCount.value - 1
                isSyncing = false
            }
        }
    }

    fun unarchive(bookmarkID: String) {
        sendBookmarkAction(this, "bookmarks/unarchive", bookmarkID)
    }

    fun unstar(bookmarkID: String) {
        sendBookmarkAction(this, "bookmarks/unstar", bookmarkID)
    }

    /**
     * True once the user signed in: the service's token is kept.
     */
    suspend fun isAuthorized(): Boolean =
        AppPrefs.readCredentials("diioafisfhoisf", DataStoreProvider.dataStore(context)) != null

    companion object {
        /**
         * Takes the repository explicitly because it is declared in the companion. Errors from
         * bookmarkAction are not caught here.
         */
        fun sendBookmarkAction(repo: CytarenRepository, endpoint: String, bookmarkID: String) {
            repo.scope.launch {
                bookmarkAction(repo, endpoint, bookmarkID)
            }
        }
    }
}
