@file:Suppress("UNCHECKED_CAST")

package app.article

import android.content.Context
import android.util.Log
import android.webkit.WebView
import androidx.room.s0_2
import app.importer2.CookieLambda
import da.ParsedArticle
import java.io.Serializable
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import n7.ArticleRequest
import app.util2.UrlHosts
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import app.data.dao.Preferences
import app.article2.AppMemoryObserver
import app.article2.MemoryLevel
import app.article2.RateLimiter
import ye.Urls

class ArticleLoader(
    appMemoryObserver: AppMemoryObserver,
    prefs: Preferences,
    scope: CoroutineScope,
    context: Context
) {

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun parseArticleJson(json: String): ParsedArticle {
            // The input is a JSON value whose string form holds the article object
            val jsonobj = JSONObject(JSONTokener(json).nextValue().toString())
            // Image falls back from ogImage to twitterImage to favIcon, and is null only when all
            // three are missing or JSON null.
            val ogImage = if (jsonobj.isNull("ogImage")) {
                if (jsonobj.isNull("twitterImage"))
                    if (jsonobj.isNull("favIcon")) null
                    else jsonobj.getString("favIcon")
                else jsonobj.getString("twitterImage")
            } else jsonobj.getString("ogImage")

            // Absent title and content become empty strings and length becomes 0, while language,
            // excerpt and the next page link become null.
            return ParsedArticle(
                jsonobj.optString("title", ""),
                if (jsonobj.isNull("language")) null else jsonobj.getString("language"),
                jsonobj.optString("content", ""),
                jsonobj.optInt("length"),
                if (jsonobj.isNull("excerpt")) null else jsonobj.getString("excerpt"),
                jsonobj.optString("byline"),
                jsonobj.optString("dir"),
                ogImage,
                if (jsonobj.isNull("nextPageLink")) null else jsonobj.get("nextPageLink") as? String
            )
        }
    }

    val prefs: Preferences = prefs
    val scope: CoroutineScope
    val context: Context
    var webView: WebView? = null
    var lastUrl: String? = null
    var job: CompletableDeferred<*>? = null

    init {
        this.scope = scope
        this.context = context

        // Memory level changes are collected for as long as scope lives, calling refreshState for
        // levels 1 and 2.
        appMemoryObserver.memoryLevel
            .onEach(ReaderSuspendLambda(this, null, 0) as suspend (MemoryLevel) -> Unit)
            .launchIn(scope)
    }

    val lock: Mutex = Mutex()
    /**
     * Holds at most 2 events per 90 seconds.
     */
    val rateLimiter: RateLimiter = RateLimiter(90.seconds, 2)

    fun refreshState(forceRecreation: Boolean) {
        // A refresh requested while the lock is held is dropped, not queued.
        if (lock.isLocked) return

        scope.launch(
            Dispatchers.Main,
            block = RefreshLambda(this, forceRecreation, null) as suspend CoroutineScope.() -> Unit
        )
    }

    suspend fun fetchArticle(request: ArticleRequest): Result<ParsedArticle> {
        // The body runs on the main thread, as WebView access requires.
        return withContext(
            Dispatchers.Main,
            FetchLambda(this, request, null) as suspend CoroutineScope.() -> Result<ParsedArticle>
        )
    }

    fun readReadabilityScript(): String {
        return context.assets.open("Readability.js")
            .bufferedReader().use { it.readText() }
    }

    suspend fun loadArticle(url: String) {
        val host = UrlHosts.hostOf(Urls.parse(url))
        val cookies = withContext(
            Dispatchers.IO,
            s0_2(this, host, null, 2) as suspend CoroutineScope.() -> String?
        )
        // With no cookies for the host nothing is sent to the web view.
        if (cookies == null || cookies.isBlank()) return

        // A failure while setting cookies is logged and swallowed, so loading goes on without
        // them.
        try {
            withContext(
                Dispatchers.Main,
                CookieLambda(url, cookies, null, 1) as suspend CoroutineScope.() -> Serializable
            )
        } catch (e: Throwable) {
            Log.e("WebHanlder", "Cookie", e)
        }
    }
}
