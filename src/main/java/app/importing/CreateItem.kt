package app.importing

import app.article.TextFormatter
import app.data.dao.HeadlineItemDao
import app.data.dao.LanguageCodeDao
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.data.model.HeadlineItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Adds a web site to the headlines: a headline that opens the site, with the page's title and
 * author, in [folder]. Without a page language the user's first reading language from these
 * language codes is taken. A private site is not kept. The insert runs on [scope].
 */
fun LanguageCodeDao.createItem(
    source: ItemSource,
    isPrivate: Boolean,
    folder: String?,
    headlineDao: HeadlineItemDao?,
    textFormatter: TextFormatter,
    scope: CoroutineScope,
): Job = scope.launch {
    // A private site returns before any lookup, so nothing is inserted.
    if (isPrivate) return@launch
    // The fallback order is the page language, then the first preferred reading language, then
    // "en".
    val language = source.language
        ?: Common.getPreferredLanguages(this@createItem, textFormatter.context).firstOrNull()?.code
        ?: "en"
    // With no headline DAO, the insert is skipped silently. A missing author or link is stored as
    // an empty string.
    headlineDao?.insertHeadline(
        HeadlineItem(
            language = language,
            title = source.title,
            author = source.author ?: "",
            imagePath = source.imagePath,
            webLink = source.webLink ?: "",
            parentFolderId = folder,
            isWebApp = true,
        )
    )
}
