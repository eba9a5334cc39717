package ui.helpers

import android.webkit.WebView

/**
 * Keeps the web view an AndroidView factory created, so effects and the back handler can reach it;
 * null before it is created and after it is destroyed.
 */
class WebViewHolder {
    var webView: WebView? = null
}
