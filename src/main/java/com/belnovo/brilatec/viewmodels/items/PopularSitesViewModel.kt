/*
 * The asset is read and parsed off the main thread in loadJsonItems. itemsFlow then joins
 * _jsonItems with a live headlines query, so each source's "already added" flag changes whenever
 * the headlines change, without the asset being read again.
 */
package com.belnovo.brilatec.viewmodels.items

import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.sqlite.db.SimpleSQLiteQuery
import app.article2.CookieLoader
import app.coroutines.loadFeedsByLanguage
import app.data.dao.HeadlineItemDao
import app.data.dao.LanguageCodeDao
import app.importing.ItemsService
import com.belnovo.brilatec.data.model.FeedItem
import com.belnovo.brilatec.data.model.HeadlineItem
import com.belnovo.brilatec.data.model.Root
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * The popular headline sources: a category's sources from its asset (`<category>.json`), in the
 * reader's languages, each paired with whether it is already among the headlines. A source picked
 * goes to the folder given as "SC_value" (the top when none).
 */
class PopularSitesViewModel(
    val context: Context,
    savedStateHandle: SavedStateHandle,
    val headlineItemDao: HeadlineItemDao,
    val languageCodeDao: LanguageCodeDao,
    val itemsService: ItemsService,
    val loader: dagger.Lazy<CookieLoader>,
) : ViewModel() {
    /**
     * An empty value counts as no folder, so a missing "SC_value" and an empty one both mean the
     * top.
     */
    val folderId: String? = savedStateHandle.get<String>("SC_value")?.takeIf { it.isNotEmpty() }

    val newsFlashes = mutableStateListOf<FeedItem>()
    val newsFeeds = mutableStateListOf<FeedItem>()
    val podcasts = mutableStateListOf<FeedItem>()

    val _jsonItems = MutableStateFlow<List<FeedItem>>(emptyList())

    /**
     * Rows with isDeletedSC set are left out, so a source whose headline was deleted shows as not
     * yet added.
     */
    val headlines: Flow<List<HeadlineItem>> =
        headlineItemDao.observeHeadlines(SimpleSQLiteQuery("SELECT * FROM headlines WHERE isDeletedSC = 0"))

    /**
     * Matching is exact string equality of webLink and url. For example, with two feeds and one
     * headline whose webLink equals the second feed's url, the result is [(first, false), (second,
     * true)]. An empty _jsonItems gives an empty list.
     */
    val itemsFlow: Flow<List<Pair<FeedItem, Boolean>>> = combine(_jsonItems, headlines) { feeds, rows ->
        feeds.map { feed -> feed to rows.any { it.webLink == feed.url } }
    }

    fun loadJsonItems(name: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // [name] is given without the extension. If there is no such asset, open throws inside
            // the launched coroutine.
            val json = context.assets.open("$name.json").bufferedReader().use { it.readText() }
            loadFeedsByLanguage(Gson().fromJson(json, Root::class.java))
        }
    }
}
