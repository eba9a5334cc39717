package app.article

import android.webkit.ValueCallback

class ScriptResultCallback(val loader: ArticleLoader) : ValueCallback<String> {
    /**
     * Callback for the result from the article extraction JavaScript snippet.
     *
     * @param response result of the script, or null.
     */
    override fun onReceiveValue(response: String?) {
        try {
            // A null response throws here and is reported as a failure by the catch below.
            val article = ArticleLoader.parseArticleJson(response!!)
            // If job is null, the result is dropped.
            loader.job?.complete(Result.success(article))
        } catch (@Suppress("TooGenericException") e: Exception) {
            loader.job?.complete(Result.failure(e))
        }
    }
}
