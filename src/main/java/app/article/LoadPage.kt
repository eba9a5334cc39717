package app.article

import android.annotation.SuppressLint
import android.webkit.WebSettings
import android.webkit.WebView
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.withLock

@SuppressLint("SetJavaScriptEnabled")
internal suspend fun ArticleLoader.loadPage(source: typing.ArticleMapper) =
    lock.withLock {
        // Cancels the previous timeout so it cannot fail the new job.
        rateLimiter.pending?.cancel()
        
        // Create and configure the WebView if not already instantiated.
        val wv = webView ?: WebView(context).apply {
            settings.javaScriptEnabled = true
            settings.loadsImagesAutomatically = false
            settings.blockNetworkImage = true
            settings.domStorageEnabled = true
            settings.cacheMode = WebSettings.LOAD_DEFAULT

            // Report page completion and loading errors back to the loader.
            webViewClient = PageLoadClient(this@loadPage)
        }

        webView = wv
        job = CompletableDeferred()

        when (source) {
            is HtmlSource -> {
                // Prevent network access when content is provided directly.
                wv.settings.blockNetworkLoads = true
                wv.loadDataWithBaseURL(null, source.html, "text/html", "UTF-8", null)
            }

            is UrlSource -> {
                // Must be reset because the reused WebView keeps the block from an earlier Html
                // load.
                wv.settings.blockNetworkLoads = false
                loadArticle(source.url)
                wv.loadUrl(source.url)
            }

            else -> throw NoWhenBranchMatchedException()
        }
        
        rateLimiter.schedule {
            // If the extraction hasn't completed in time, abort and report failure.
            webView?.stopLoading()
            // Has no effect if the job already completed.
            job?.completeExceptionally(app.article.PageLoadTimeoutException())
        }
        job!!.await()
    }
