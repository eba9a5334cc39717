/*
 * Forwards WebView page events to the loader's pending job: a finished page runs the extraction
 * script, whose ScriptResultCallback completes the job, while a null view, any thrown exception or
 * a main-frame error completes it with a failure instead.
 */
package app.article

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class PageLoadClient(val loader: ArticleLoader) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {

        try {
            // Run the extraction script on the loaded page; the script is read once and then reused.
            if (view != null) {
                val script = loader.lastUrl ?: loader.readReadabilityScript()
                loader.lastUrl = script
                view.evaluateJavascript(script, ScriptResultCallback(loader))
            } else {
                val err = Exception("WebView is null")
                loader.job?.complete(Result.failure(err))
            }
        } catch (@Suppress("CaughtExceptionsCondition") e: Exception) {
            loader.job?.complete(Result.failure(e))
        }
    }
    
    override fun onReceivedError(view: WebView, req: WebResourceRequest, err: WebResourceError) {
        // Errors for subresources are ignored, so only a main-frame failure ends the load.
        if (req.isForMainFrame) {
            loader.job?.complete(Result.failure(Exception(err.description.toString())))
        }
    }
}
