/*
 * Signs form posts to the read-later service with OAuth 1.0 HMAC-SHA1 and sorts shared clipboard
 * items into text, link and file imports. SubmitCoroutine packs either job into one suspend
 * function of a CoroutineScope: kind 0 unpacks the repository and parameters and calls
 * submitRequest, kind 1 calls runImport and answers an empty string. submitRequest reads the
 * server base and stored credentials from the DataStore on every call, and bookmarkAction calls it
 * directly, catching its failures. runImport hands each item to the importer separately, so one
 * bad item does not stop the rest.
 */
package app.cytaren

import android.content.ClipData
import android.net.Uri
import android.util.Base64
import android.util.Log
import com.belnovo.brilatec.DataStoreProvider
import com.belnovo.brilatec.Common
import app.importer.ImportAction
import app.brilatec.startup.AlertHost
import app.importing.FileURL as FileUrlSource
import app.importing.Text as TextSource
import app.importing.WebUrl as WebUrlSource
import app.importing.ItemImporter
import app.article2.AbortException
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import ui.helpers.AlertState
import app.article.TextFormatter
import app.data.dao.HeadlineItemDao
import app.data.dao.LanguageCodeDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import okhttp3.FormBody
import okhttp3.Request
import java.io.IOException
import java.net.URLEncoder
import java.util.TreeMap
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

// Sign with OAuth and post x-www-form-urlencoded fields to {@code relativePath}.
private suspend fun CytarenRepository.submitRequest(relativePath: String, authenticated: Boolean, parameters: Map<String, String>): String {
    // The form body carries only the caller's parameters; the oauth_ values travel in the
    // Authorization header instead.
    val formBuilder = FormBody.Builder()
    for ((name, value) in parameters) {
        formBuilder.add(name, value)
    }
    val form = formBuilder.build()
    // The relative path is appended to the stored base as is, and this same full URL is both
    // requested and signed, so the two always match.
    val url = AppPrefs.readStringPref(PreferenceKeys.CYTAREN_SERVER, "https://www.cytaren.com/api/1/", DataStoreProvider.getDataStore(context)) + relativePath

    // Both credentials are read even for unauthenticated calls and dropped just below; a null
    // token leaves oauth_token out, and a null secret leaves the signing key ending in '&'.
    var token = AppPrefs.readCredentials("diioafisfhoisf", DataStoreProvider.getDataStore(context))
    var tokenSecret = AppPrefs.readCredentials("haihweiowaefwrew", DataStoreProvider.getDataStore(context))
    val consumerSecret = "CONSUMER_SECRET_PLACEHOLDER"
    val consumerKey = "CONSUMER_KEY_PLACEHOLDER"
    if (!authenticated) {
        token = null
        tokenSecret = null
    }

    // A UUID without hyphens gives a 32-character hex nonce, fresh for each request.
    val nonce = UUID.randomUUID().toString().replace("-", "")
    // OAuth timestamps are whole seconds, so the milliseconds are divided down, e.g. 12345 ms
    // gives "12".
    val timestamp = (System.currentTimeMillis() / 1000).toString()

    // A linked map keeps insertion order for the header; the signing order comes from the sorted
    // copy below.
    val oauth = linkedMapOf(
        "oauth_consumer_key" to consumerKey,
        "oauth_nonce" to nonce,
        "oauth_signature_method" to "HMAC-SHA1",
        "oauth_timestamp" to timestamp,
        "oauth_version" to "1.0"
    )
    if (token != null) {
        oauth["oauth_token"] = token
    }
    // Request parameters join the signature base; a parameter with the same name as an oauth_ key
    // would replace that key's value.
    oauth += parameters

    // Example: parameters {bookmark_id=7} sort first, giving
    // "bookmark_id=7&oauth_consumer_key=...&oauth_version=1.0" once each name and value is
    // URL-encoded.
    val sorted = TreeMap<String, String>(oauth)
    val keyValuePairs = sorted.map {
        val k = URLEncoder.encode(it.component1(), "UTF-8")
        val v = URLEncoder.encode(it.component2(), "UTF-8")
        "$k=$v"
    }.joinToString("&")
    val encodedURL = URLEncoder.encode(url, "UTF-8")
    val encodedParameters = URLEncoder.encode(keyValuePairs, "UTF-8")

    // The joined pairs were encoded a second time above, so '&' and '=' inside them appear as %26
    // and %3D in the base string.
    val baseString = "POST&$encodedURL&$encodedParameters"
    // Unauthenticated calls sign with the encoded consumer secret followed by a lone '&'.
    var signingKey = URLEncoder.encode(consumerSecret, "UTF-8") + "&"
    if (tokenSecret != null) {
        signingKey += URLEncoder.encode(tokenSecret, "UTF-8")
    }

    val mac = Mac.getInstance("HmacSHA1")
    mac.init(SecretKeySpec(signingKey.toByteArray(), "HmacSHA1"))
    // NO_WRAP keeps the Base64 signature on one line, as a header value needs; it is added after
    // signing, so it is not part of its own base string.
    val signature = Base64.encodeToString(mac.doFinal(baseString.toByteArray()), Base64.NO_WRAP)
    oauth["oauth_signature"] = signature

    val oauthPrefix = "OAuth "
    // Only oauth_ entries, now including the signature, go into the header; bookmark_id and other
    // parameters reach the server only through the form body.
    var authString = oauth
        .filter { it.key.startsWith("oauth_") }
        .map { "${it.key}=\"${it.value}\"" }
        .joinToString(", ")

    authString = oauthPrefix + authString

    val request = Request.Builder()
        .url(url)
        .header("Authorization", authString)
        .method("POST", form)
        .build()

    // execute blocks the calling thread until the response arrives; use closes the response on
    // both the return and the throw.
    client!!.newCall(request).execute().use { response ->
        val code = response.code
        // Any status outside 2xx becomes an IOException carrying the body text, which
        // bookmarkAction logs and a kind 0 caller receives.
        if (code !in 200..299) {
            val message = response.body?.string()
            throw IOException("Cytaren error $code: ${message.orEmpty()}")
        }
        return response.body?.string().orEmpty()
    }
}
/**
 * Items are grouped first and imported in three passes, so all texts go before all links and all
 * links before all files, whatever their order in the clip; an item with both text and a URI feeds
 * two lists.
 */
private suspend fun runImport(items: List<ClipData.Item>, importer: ItemImporter, authenticated: Boolean, folder: String?, action: ImportAction, host: AlertHost?) {
    val texts = mutableListOf<String>()
    val web = mutableListOf<String>()
    val files = mutableListOf<Uri>()

    items.forEach { item ->
        item.text?.toString()?.let { text ->
            if (Common.isHTTPURL(text)) {
                // A link that contains whitespace is imported as plain text
                if (text.none { it.isWhitespace() }) web.add(text) else texts.add(text)
            } else {
                texts.add(text)
            }
        }
        item.uri?.let { uri ->
            if (uri.scheme == "http" || uri.scheme == "https") {
                // An http or https URI with a path queues the whole URI as a web item; with no
                // path it is handled as a file.
                uri.path?.let { web.add(uri.toString()) } ?: files.add(uri)
            } else {
                files.add(uri)
            }
        }
    }

    // Each import has its own try, so a failing item is reported and the loop goes on with the
    // next.
    texts.forEach { text ->
        try { importer.importItem(TextSource(text, authenticated, folder, action, false, null)) } catch (e:Throwable) { reportError(e, host) }
    }
    web.forEach { url ->
        try { importer.importItem(WebUrlSource(url, authenticated, folder, action, null, false, importer.context, null)) } catch (e:Throwable) { reportError(e, host) }
    }
    files.forEach { uri ->
        try { importer.importItem(FileUrlSource(uri, authenticated, folder, action, false, true, false, null)) } catch (e:Throwable) { reportError(e, host) }
    }
}

/**
 * An AbortException clears the alert instead of showing one; any other failure shows its localized
 * message or "Error", and with no host it is only logged.
 */
private fun reportError(throwable: Throwable, host: AlertHost?) {
    Log.e("InputService", throwable.message ?: "")
    if (host != null) {
        host.setAlert(if (throwable is AbortException) null else AlertState(message = throwable.localizedMessage ?: "Error"))
    }
}

/**
 * Posts one bookmark action (archive, star, delete ...) to the read-later service; a failure is
 * only logged, the local change stands.
 */
suspend fun bookmarkAction(repository: CytarenRepository, endpoint: String, bookmarkID: String) {
    try {
        repository.submitRequest(endpoint, true, mapOf("bookmark_id" to bookmarkID))
    } catch (e: Exception) {
        Log.e("Cytaren", endpoint, e)
    }
}

/**
 * The two coroutine bodies of this file: kind 0 is a signed request to the read-later service,
 * run with a scope and answering the response text; kind 1 imports shared items one by one
 * (invoke()), reporting failures on the alert host.
 */
class SubmitCoroutine private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val flag: Boolean,
    private val folder: String?,
    private val action: ImportAction?,
    private val host: AlertHost?,
) : suspend (CoroutineScope) -> String {

    /**
     * Repository and parameters are paired into the second slot, which invoke unpacks for kind 0.
     */
    constructor(
        relativePath: String,
        repository: CytarenRepository,
        secure: Boolean,
        parameters: Map<String, String>,
    ) : this(0, relativePath, repository to parameters, secure, null, null, null)

    /**
     * The headline DAO, the language codes and the formatter are the importer's own; the sources
     * reach them through it.
     */
    constructor(
        items: List<ClipData.Item>,
        importer: ItemImporter,
        isPrivate: Boolean,
        folder: String?,
        action: ImportAction,
        headlineDao: HeadlineItemDao?,
        languageCodeDao: LanguageCodeDao?,
        textFormatter: TextFormatter,
        host: AlertHost?,
    ) : this(1, items, importer, isPrivate, folder, action, host)

    /**
     * The casts hold because the private primary constructor is reached only through the two
     * secondary ones, which fix the slot types for each kind; action is never null for kind 1.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): String = when (kind) {
        0 -> {
            val (repository, parameters) = second as Pair<CytarenRepository, Map<String, String>>
            repository.submitRequest(first as String, flag, parameters)
        }
        else -> {
            runImport(first as List<ClipData.Item>, second as ItemImporter, flag, folder, action!!, host)
            ""
        }
    }

    /**
     * Runs the body in its own coroutineScope and drops the result, which for imports is the empty
     * string.
     */
    suspend operator fun invoke() {
        coroutineScope { invoke(this) }
    }
}
