/*
 * Shows an in-app web browser screen: a top bar whose title, navigation icon and save action
 * depend on the browse type, and a WebView filling the content area. The WebView is built in the
 * AndroidView factory and stored in a shared WebViewHolder, which the start-URL effect, the back
 * handler and the dispose effect all read. The start URL from preferences is loaded only after
 * that holder is filled. Page callbacks push loading state and the finished page URL up into
 * WebBrowserView's state, and that URL then drives a one-time injection of cookies supplied by the
 * model; leaving the screen pauses and destroys the WebView.
 */
package ui.helpers

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.webkit.CookieManager
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.webkit.WebViewDatabase
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belnovo.brilatec.BrowseType
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.R
import app.cytaren.signin.VoiceSelectAction
import app.settings.AppPrefs
import app.settings.DefaultVoiceSource
import app.settings.PreferenceKeys
import insets.adjustForBottomBar
import com.belnovo.brilatec.ui.helpers.WebImportViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The model defaults to the Hilt-provided view model, and onDismiss is used both by the navigation
 * icon and by the save action built in topBarActions.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WebBrowserView(
    onDismiss: () -> Unit,
    type: BrowseType,
    showBack: Boolean = true,
    model: WebImportViewModel = hiltViewModel()
) {
    // Starts true so the spinner shows before the first onPageStarted fires; after that only the
    // WebViewClient callbacks change it.
    var loading by remember { mutableStateOf(true) }
    // Stays null until the first page finishes, because only onPageFinished writes it; cookie
    // injection waits for a non-null value.
    var currentUrl by remember { mutableStateOf<String?>(null) }
    var showMenu by remember { mutableStateOf(false) }
    // Read as state, so changing the listen-only preference recomposes the title and the save
    // action.
    val listenOnly by AppPrefs.getBooleanPreference(
        PreferenceKeys.LISTEN_ONLY,
        false
    )
    // Falls back to a fixed start address when the preference is unset; each distinct value
    // triggers one loadUrl through the effect below.
    val url by AppPrefs.getStringPreference(
        PreferenceKeys.BROWSER_START_URL,
        "https://www.google.com"
    )
    // Until the flow emits, the value is null, which the injection effect treats the same as no
    // cookies.
    val cookies by model.cookies(currentUrl ?: "")
        .collectAsStateWithLifecycle(null)
    // rememberSaveable keeps the flag across configuration changes, so cookies are injected at
    // most once even if the model emits again or the URL changes.
    var cookiesInjected by rememberSaveable { mutableStateOf(false) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // remember keeps one holder for the screen's lifetime; it is the only link between the WebView
    // created in the factory and the effects and handlers outside it.
    val webViewHolder = remember { WebViewHolder() }
    // Reloads only when the preference value changes. On first composition the WebView may not be
    // created yet, so this waits frame by frame until the factory has stored it; the start URL is
    // not loaded anywhere else in this function.
    LaunchedEffect(url) {
        while (webViewHolder.webView == null) {
            // withFrameNanos suspends until the next frame, so the loop yields to layout instead
            // of spinning while AndroidView creates the view.
            withFrameNanos { }
        }
        // The holder is read again here because its property is mutable and could be cleared by
        // the dispose effect.
        webViewHolder.webView?.loadUrl(url)
    }

    // The bar's pieces receive state as plain values and callbacks, so showMenu, loading and
    // currentUrl are owned only by WebBrowserView.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { showTitle(type, listenOnly) },
                navigationIcon = { navigationIcon(context, onDismiss,type) },
                actions = {
                    topBarActions(
                        type = type,
                        model = model,
                        context = context,
                        showMenu = showMenu,
                        onDismiss = onDismiss,
                        onToggleMenu = { showMenu = !showMenu },
                        listenOnly = listenOnly,
                        currentUrl = currentUrl,
                        scope = scope

                    )
                }
            )
        }
    ) { p: PaddingValues ->
        screenContent(context, showBack, webViewHolder, loading, p, {loading = it}, {currentUrl = it})
    }

    // Now handle:
    // - Injecting cookies when available
    // - Clearing cookies when leaving screen
    LaunchedEffect(webViewHolder.webView, cookies, currentUrl) {
        // Copying the delegated state into locals lets the null and empty checks below smart-cast
        // them.
        val pageUrl = currentUrl
        val cookieString = cookies
        // Injection needs all three: not yet done, a finished page URL to scope the cookies to,
        // and a non-empty cookie string.
        if (!cookiesInjected && pageUrl != null && !cookieString.isNullOrEmpty()) {
            val cookieManager = CookieManager.getInstance()
            // For example "a=1; b=2" becomes setCookie(pageUrl, "a=1") and setCookie(pageUrl,
            // "b=2"); trimming drops the space that follows each separator.
            cookieString.split(";").forEach { cookieManager.setCookie(pageUrl, it.trim()) }
            // flush writes the cookie store to persistent storage; the current page is not
            // reloaded here, so the cookies apply to later requests.
            cookieManager.flush()
            // Set only after all pieces are written, so later emissions or URL changes add nothing
            // more.
            cookiesInjected = true
        }
    }
    // Keyed on Unit, so the cleanup runs once, when the screen leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            // Pausing before destroying stops page activity first, and nulling the holder keeps
            // later code from touching a destroyed WebView.
            webViewHolder.webView?.onPause()
            webViewHolder.webView?.destroy()
            webViewHolder.webView = null
            // Lets the model clear its saved cookies, passing the currentUrl value this effect
            // captured.
            model.clearSavedCookies(currentUrl)
        }
    }

}

/**
 * Only ADDPAID consults listenOnly, switching its title to the Listen label.
 */
@Composable
private fun showTitle(type: BrowseType, listenOnly: Boolean) {
    Text(
        when (type) {
            BrowseType.ADD -> stringResource(R.string.BrowseAddSite_Text)
            BrowseType.LOGIN -> stringResource(R.string.BrowseLogIn_Text)
            BrowseType.ADDPAID -> {
                if (listenOnly) {
                    stringResource(R.string.Listen)
                } else {
                    stringResource(R.string.BrowseAddArticle_Text)
                }
            }
        }
    )
}


@Composable
private fun navigationIcon(context: Context, onDismiss: () -> Unit, type: BrowseType) {
    // Back/Close Button
    if (!Common.isChromeOs(context)){
        // No icon at all when Common.isChromeOs returns true; otherwise LOGIN gets a back arrow
        // and the other types a close icon, and both call onDismiss.
        IconButton(onClick = { onDismiss() }) {
            Icon(
                imageVector = if (type == BrowseType.LOGIN) {
                    Icons.AutoMirrored.Filled.ArrowBack
                } else {
                    Icons.Default.Close
                },
                contentDescription = if (type == BrowseType.LOGIN) stringResource(R.string.Back_Text) else stringResource(R.string.CloseToolTip_Content)
            )
        }
    }
}

@Composable
private fun topBarActions(
    type: BrowseType,
    model: WebImportViewModel,
    context: Context,
    listenOnly: Boolean,
    showMenu: Boolean,
    onToggleMenu: () -> Unit,
    onDismiss: () -> Unit,
    currentUrl: String?,
    scope: CoroutineScope
) {
    // Hamburger Menu
    IconButton({ onToggleMenu() }) {
        // The menu button shows for every browse type; the save button below does not appear for
        // LOGIN.
        Icon(Icons.Default.Menu, contentDescription = "Menu")
    }
    if (type != BrowseType.LOGIN) {
        // While the model reports work in progress, a spinner replaces the save button, so it
        // cannot be pressed twice.
        if (model.isWorking().value) {
            CircularProgressIndicator()
        } else {
            // The click handler is the value VoiceSelectAction returns for this type, model, URL
            // and listen-only setting.
            ConfirmationButton(
                text = stringResource(R.string.Save_Content),
                onClick = VoiceSelectAction(
                    type = type,
                    model = model,
                    context = context,
                    onDismiss = onDismiss,
                    currentUrl = currentUrl,
                    listenOnly = listenOnly
                )
            )
        }
    }
    // Dropdown Menu
    DropdownMenu(
        expanded = showMenu,
        onDismissRequest = { onToggleMenu() }
    ) {

        // Each menu item runs its work in the screen's coroutine scope, shows a toast and then
        // toggles the menu closed.
        DropdownMenuItem(
            onClick = {
                scope.launch {
                    // Clears every cookie in the app-wide CookieManager and then all web storage,
                    // not just the current site's data.
                    CookieManager.getInstance().removeAllCookies(null)
                    CookieManager.getInstance().flush()
                    WebStorage.getInstance().deleteAllData()
                    Toast.makeText(context, "Cleared cache & cookies", Toast.LENGTH_SHORT).show()
                    onToggleMenu()
                }
            },
            text = { Text("Clear Cookies") }
        )
        DropdownMenuItem(
            onClick = {
                scope.launch {
                    // Reports only whether any cookie exists; no cookie names or values are shown.
                    val message = if (CookieManager.getInstance().hasCookies()) "Cookies stored" else "No Cookies"
                    Toast.makeText(
                        context,
                        message,
                        Toast.LENGTH_LONG
                    ).show()
                    onToggleMenu()
                }
            },
            text = { Text("Show Cookies") }
        )
        DropdownMenuItem(
            onClick = {
                scope.launch {
                    // Removes HTTP authentication usernames and passwords saved in the WebView
                    // database.
                    WebViewDatabase.getInstance(context).clearHttpAuthUsernamePassword()
                    Toast.makeText(
                        context,
                        "Saved logins cleared",
                        Toast.LENGTH_SHORT
                    ).show()
                    onToggleMenu()
                }
            },
            text = { Text("Clear Logins") }
        )
    }
}

@Composable
private fun screenContent(
    context: Context,
    showBack: Boolean,
    webViewHolder: WebViewHolder,
    loading: Boolean,
    p: PaddingValues,
    loadingChange: (loading: Boolean) -> Unit,
    urlCurrentChange: (currentUrl: String?) -> Unit
) {
    // The Scaffold padding is passed through adjustForBottomBar together with showBack before it
    // is applied.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(adjustForBottomBar(p, showBack))
    ) {
        // Resolved here during composition because stringResource cannot be called inside the
        // semantics lambda.
        val waitingIndicator = stringResource(R.string.WaitingIndicator__using_Windows_UI_Xaml_Automation_AutomationProperties_Name)
        // The factory runs once per created view, and there is no update block, so the client,
        // settings and holder assignment are not redone on recomposition.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { ctx ->
                WebView(ctx).apply {
                    webViewClient = object : WebViewClient() {
                        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                            loadingChange(true)
                        }
                        override fun onPageFinished(view: WebView, url: String?) {
                            loadingChange(false)
                            // The URL is reported only when a page finishes, so currentUrl always
                            // names a page that has completed loading.
                            urlCurrentChange(url)
                        }
                    }
                    // Enable saving cookies
                    val webSettings = settings
                    // Enables script, DOM storage and the database API for every page loaded in
                    // this view.
                    webSettings.javaScriptEnabled = true
                    webSettings.domStorageEnabled = true
                    webSettings.databaseEnabled = true


                    // On API 21 and later, this WebView accepts third-party cookies; on older
                    // versions the call is skipped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
                    }
                    // Stored last, after all configuration, so the start-URL effect only loads
                    // into a fully configured view.
                    webViewHolder.webView = this
                }
            }
        )

        // Drawn after the WebView inside the Box, so the tip overlays the page at bottom center.
        SCTip(
            stringResource(R.string.ShareLabelLower_Label),
            stringResource(R.string.ShareTip),
            DefaultVoiceSource.webShareTipKey,
            Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 16.dp),
            Icons.Default.Share,
            true
        )

        if (loading) {
            // Drawn in the top-end corner while loading, with the waiting label as its
            // accessibility description.
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(16.dp)
                    .semantics {
                        this.contentDescription = waitingIndicator
                    }
            )
        }

        // Handle back button
        BackHandler(
            enabled = true,
            onBack = {
                if (webViewHolder.webView?.canGoBack() == true) {
                    // Back first steps through the WebView history; only when there is no earlier
                    // page does it finish the hosting Activity, if the context is one, rather than
                    // calling onDismiss.
                    webViewHolder.webView?.goBack()
                } else {
                    (context as? Activity)?.finish()
                }
            }
        )
    }
}
