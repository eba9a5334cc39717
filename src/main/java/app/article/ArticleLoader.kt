/*
 * Turns web pages into article data: parseArticleJson maps an extracted JSON result to
 * ParsedArticle, fetchArticle runs the fetch block on the main dispatcher, and
 * getArticleAsMarkdown wraps that result in a small HTML page and converts it to Markdown. On
 * construction the loader subscribes to memory events on the given scope and calls refreshState
 * for every level other than UI_HIDDEN, forcing recreation only on LOW_MEMORY. refreshState
 * launches nothing while the mutex is held. loadArticle looks up cookies for the URL's host on the
 * IO dispatcher and, when any exist, hands them to a main-thread block.
 */
@file:Suppress("UNCHECKED_CAST")

package app.article

import android.content.Context
import android.text.TextUtils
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
import typing.ArticleMapper as ArticleRequest
import app.util2.UrlHosts
import okhttp3.HttpUrl
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import app.data.dao.CookieJarDao as Preferences
import app.article2.MemoryPressureObserver as AppMemoryObserver
import app.article2.MemoryLevel
import app.article2.RateLimiter
import android.net.Uri as Urls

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
            // Image fallback order is ogImage, then twitterImage, then favIcon, and null when all
            // three are absent or JSON null; for example
            // {"twitterImage":"a.png","favIcon":"f.ico"} yields "a.png".
            val ogImage = if (jsonobj.isNull("ogImage")) {
                if (jsonobj.isNull("twitterImage"))
                    if (jsonobj.isNull("favIcon")) null
                    else jsonobj.getString("favIcon")
                else jsonobj.getString("twitterImage")
            } else jsonobj.getString("ogImage")

            // Title and content default to an empty string and length to 0; language and excerpt
            // become null when absent or JSON null; nextPageLink is also null when its value is
            // not a string.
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
    var job: CompletableDeferred<Result<ParsedArticle>>? = null

    init {
        this.scope = scope
        this.context = context

        appMemoryObserver.eventSource
            .onEach { level: MemoryLevel -> if (level != MemoryLevel.UI_HIDDEN) refreshState(level == MemoryLevel.LOW_MEMORY) }
            .launchIn(scope)
    }

    val lock: Mutex = Mutex()
    val rateLimiter: RateLimiter = RateLimiter(90.seconds, 2)

    fun refreshState(forceRecreation: Boolean) {
        // The mutex is only checked, not acquired, so a request arriving while it is held is
        // dropped rather than queued.
        if (lock.isLocked) return

        scope.launch(
            Dispatchers.Main,
            block = RefreshLambda(this, forceRecreation, null) as suspend CoroutineScope.() -> Unit
        )
    }

    suspend fun fetchArticle(request: ArticleRequest): Result<ParsedArticle> {
        // The caller suspends until the block finishes on the main thread; failures come back
        // inside the Result instead of being thrown.
        return withContext(
            Dispatchers.Main,
            FetchLambda(this, request, null) as suspend CoroutineScope.() -> Result<ParsedArticle>
        )
    }

    fun readReadabilityScript(): String {
        // Reads the whole asset as text, and use closes the reader even if reading fails; a
        // missing asset throws.
        return context.assets.open("Readability.js")
            .bufferedReader().use { it.readText() }
    }

    suspend fun loadArticle(url: String) {
        val host = UrlHosts.hostOf(Urls.parse(url))
        val cookies = withContext(
            Dispatchers.IO,
            s0_2<String?>(this, host, null, 2)
        )
        // Null or blank cookies end the call early, so no main-thread work is started for hosts
        // without cookies.
        if (cookies == null || cookies.isBlank()) return

        // Any Throwable from the main-thread cookie block is logged and swallowed, so loadArticle
        // does not throw from this step.
        try {
            withContext(
                Dispatchers.Main,
                CookieLambda(url, cookies, null, 1) as suspend CoroutineScope.() -> Serializable
            )
        } catch (e: Throwable) {
            Log.e("WebHanlder", "Cookie", e)
        }
    }

    /**
     * Loads the page at [url] and extracts its article, answered as HTML (with the page's
     * language and the title as heading) and as Markdown; fails when no article is found.
     */
    suspend fun getArticleAsMarkdown(url: HttpUrl): ArticleMarkdown {
        // getOrThrow rethrows the fetch failure, which is how a page without an article makes this
        // call fail.
        val article = fetchArticle(UrlSource(url.toString())).getOrThrow()
        val title = article.title.ifBlank { url.host }
        // The lang attribute is added only when a language exists, escaped, e.g. "en" gives `
        // lang="en"`.
        val lang = article.lang?.let { " lang=\"${TextUtils.htmlEncode(it)}\"" } ?: ""
        // The title is escaped in both title and h1, while the content is inserted as-is because
        // it is already HTML.
        val html = "<html$lang><head><title>${TextUtils.htmlEncode(title)}</title></head>" +
            "<body><h1>${TextUtils.htmlEncode(title)}</h1>${article.content}</body></html>"
        return ArticleMarkdown(title, html, HtmlMarkdown.convert(html))
    }
}
