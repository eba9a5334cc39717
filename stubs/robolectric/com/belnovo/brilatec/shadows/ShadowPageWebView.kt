package com.belnovo.brilatec.shadows

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import kotlin.concurrent.thread
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView

/**
 * Stand-in for the WebView engine under Robolectric, whose own WebView neither loads a page nor
 * runs a script. A page given by address is fetched over HTTP on a thread of its own, with the
 * CookieManager's cookies for it (the cookies the page sets are kept there); one given as HTML is
 * taken as it is. Then the client hears onPageStarted and onPageFinished on the main thread, as
 * from a WebView (onReceivedError first when the page can't be had); a new load or stopLoading
 * drops the load in progress. A script is not run: it is answered from the page loaded, as a
 * reader script's extracted article, a JSON text with the page's title, language and body HTML
 * ("null" before a page has loaded). Registered in src/test/resources/robolectric.properties.
 */
@Implements(WebView::class)
class ShadowPageWebView : ShadowWebView() {
    @RealObject
    lateinit var view: WebView

    private val main = Handler(Looper.getMainLooper())
    private val http = OkHttpClient()
    private var page: Document? = null
    /** Counts the loads: a new load (or stopLoading) drops the one in progress, as in a WebView. */
    private var loads = 0

    @Implementation
    override fun loadUrl(url: String) {
        super.loadUrl(url)
        val load = ++loads
        val cookies = CookieManager.getInstance().getCookie(url)
        thread {
            val result = runCatching {
                val request = Request.Builder().url(url).apply { cookies?.let { header("Cookie", it) } }.build()
                http.newCall(request).execute().use { response ->
                    response.headers("Set-Cookie").forEach { CookieManager.getInstance().setCookie(url, it) }
                    if (!response.isSuccessful) throw Exception("HTTP ${response.code}")
                    Jsoup.parse(response.body.byteStream(), response.body.contentType()?.charset()?.name(), url)
                }
            }
            main.post { if (load == loads) finish(url, result) }
        }
    }

    @Implementation
    override fun loadDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        val load = ++loads
        val url = baseUrl ?: "about:blank"
        main.post { if (load == loads) finish(url, Result.success(Jsoup.parse(data ?: "", if (baseUrl == null) "" else url))) }
    }

    @Implementation
    protected fun stopLoading() {
        loads++
    }

    @Implementation
    override fun getTitle(): String? = page?.title()

    @Implementation
    override fun evaluateJavascript(script: String?, callback: ValueCallback<String>?) {
        super.evaluateJavascript(script, callback)
        val document = page
        val answer = if (document == null) "null" else JSONObject.quote(
            JSONObject()
                .put("title", document.title())
                .put("language", document.selectFirst("html")?.attr("lang")?.ifBlank { null } ?: JSONObject.NULL)
                .put("content", document.body().html())
                .put("length", document.body().text().length)
                .toString()
        )
        if (callback != null) main.post { callback.onReceiveValue(answer) }
    }

    private fun finish(url: String, result: Result<Document>) {
        val client = webViewClient
        page = result.getOrNull()
        // onPageStarted is called only after the fetch has ended, unlike a WebView, which calls it
        // as loading begins.
        client?.onPageStarted(view, url, null)
        result.exceptionOrNull()?.let { e ->
            client?.onReceivedError(view, mainFrame(url), object : WebResourceError() {
                override fun getErrorCode() = -2
                override fun getDescription(): CharSequence = e.message ?: e.toString()
            })
        }
        client?.onPageFinished(view, url)
    }

    private fun mainFrame(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }
}
