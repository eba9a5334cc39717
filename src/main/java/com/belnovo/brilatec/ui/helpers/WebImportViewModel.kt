package com.belnovo.brilatec.ui.helpers

import android.content.Context
import android.net.Uri
import android.util.Log
import android.webkit.CookieManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.article2.CookieLoader
import app.coroutines.ItemsViewState
import app.data.dao.CookieJarDao
import app.importing.ItemImporter
import app.util2.UrlHosts
import com.belnovo.brilatec.data.model.Cookie
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The in-app browser's model. Site cookies are kept per site ("https://example.com") in the
 * cookie jars table: the browser gets the kept ones back for the page it shows, and when it is
 * left the web view's cookies of the sites it showed are kept, so imports of those sites
 * (CookieLoader, ArticleLoader) are made as the signed-in user. Saving a page imports it through
 * the item importer.
 */
class WebImportViewModel(
    @param:ApplicationContext
    val context: Context,
    private val appScope: CoroutineScope,
    private val cookieJarDao: CookieJarDao,
    private val cookieLoader: Lazy<CookieLoader>,
    private val importer: Lazy<ItemImporter>,
    val sectionContainer: ItemsViewState,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /** The folder that saved pages go to; null for the top of the library. */
    val folderID: String? = savedStateHandle.get<String>("folderId")?.takeIf { it.isNotEmpty() }

    /** The importer that saved pages go through. */
    val inputService: ItemImporter
        get() = importer.get()

    private val working = mutableStateOf(false)

    /** The sites the browser showed, as cookie keys. */
    private val visitedSites = LinkedHashSet<String>()

    /** True while a saved page is being imported. */
    fun isWorking(): MutableState<Boolean> = working

    /**
     * The Cookie header ("a=1; b=2") kept for the site of [url]; null when none is kept or no
     * page is shown yet (an empty url).
     */
    fun cookies(url: String): Flow<String?> {
        // An empty url has no site, so nothing is recorded for it.
        if (url.isEmpty()) return flow { emit(null) }
        val site = UrlHosts.hostOf(Uri.parse(url))
        // Recorded so that clearSavedCookies(null) also keeps this site's cookies when the browser
        // is left.
        visitedSites.add(site)
        return flow { emit(cookieJarDao.getCookie(site)?.cookieHeader) }.flowOn(Dispatchers.IO)
    }

    /**
     * Replaces the kept cookies of [url]'s site (of every site the browser showed when null) by
     * the web view's: a site whose web view cookies are gone (cleared, logged out) keeps none. The
     * cookies the HTTP client loaded before are cleared, so its next request there reads the new
     * ones. Runs on the app's scope, as the browser is being left.
     */
    fun clearSavedCookies(url: String?) {
        // Keys must come from UrlHosts.hostOf, as in cookies(), or the rows written here and the
        // rows read there would not match.
        val sites = if (url != null) listOf(UrlHosts.hostOf(Uri.parse(url))) else visitedSites.toList()
        if (sites.isEmpty()) return
        val cookieManager = CookieManager.getInstance()
        // The web view's cookie manager is read on this (main) thread.
        val headers = sites.associateWith { cookieManager.getCookie(it) }
        // Uses the app's scope, not viewModelScope, so the saving outlives this model when the
        // browser closes.
        appScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    for ((site, header) in headers) {
                        // When the web view holds no cookie for the site any more, its kept row is
                        // removed.
                        if (header.isNullOrBlank()) {
                            cookieJarDao.deleteCookie(site)
                        } else {
                            cookieJarDao.insert(Cookie(site, header))
                        }
                    }
                }
                // Runs only after the table is written, so the loader reads the new cookies on its
                // next request.
                for (site in sites) {
                    cookieLoader.get().clearSavedCookies(site)
                }
            } catch (e: Exception) {
                // A failure is only logged. Rows written before it stay written.
                Log.e("WebView", "Cookies", e)
            }
        }
    }
}
