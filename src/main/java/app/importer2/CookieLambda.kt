package app.importer2

import android.webkit.CookieManager
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine bodies for the web view's cookies, chosen by [kind]; [completion] is always null.
 * Kind 1 hands the web view the kept cookies ("a=1; b=2") for [url] and writes them to its store;
 * the answer is the result of that write.
 */
class CookieLambda(
    private val url: String,
    private val cookies: String,
    private val completion: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Serializable {
    override suspend fun invoke(scope: CoroutineScope): Serializable {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Each "name=value" pair is set separately because setCookie takes one cookie at a time.
        // Empty pieces from stray semicolons are dropped.
        cookies.split(";").map { it.trim() }.filter { it.isNotEmpty() }
            .forEach { cookieManager.setCookie(url, it) }
        // runCatching returns a Result (success or the caught exception) instead of throwing.
        return runCatching { cookieManager.flush() }
    }
}
