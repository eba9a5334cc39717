/*
 * Runs one of eight jobs picked by the integer kind, and casts the untyped subject, first and
 * second values to the types that branch needs. Kinds 0 and 6 parse XML. Kinds 1 and 4 write into
 * the shared WebView CookieManager. Kinds 2 and 3 drive audio export through a view model, kind 5
 * triggers a Word document launch, and every other kind starts an in-app purchase. Callers must
 * pass exactly the expected types, because each branch casts without checking and a mismatch
 * throws ClassCastException. Results come back through the return value of run or through state
 * held by the view models passed in.
 */
package app.importer2

import ui.helpers.AlertState as AlertData
import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.webkit.CookieManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.belnovo.brilatec.R
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.viewmodels.items.ExportAudioFilesViewModel
import com.belnovo.brilatec.viewmodels.items.ExportWordDocumentViewModel
import androidx.activity.result.ActivityResultLauncher
import com.android.billingclient.api.BillingFlowParams
import kotlinx.coroutines.CoroutineScope as z_2
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream
import java.io.StringReader
import javax.xml.parsers.SAXParser
import app.post.AttributeKey
import app.post.NamedKey
import app.post.ParseContext
import app.post.TagKey
import app.util2.XmlParserUtils as ja_2
import app.util2.parseAtomFeed
import app.util2.parseRdfFeed
import app.util2.parseRssFeed
import org.xml.sax.InputSource
import org.xml.sax.helpers.DefaultHandler
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import app.article2.AbortException
import app.article2.BillingViewModel2

/**
 * One of several background actions, chosen by [kind]; [run] performs it and returns its result.
 */
class AppActionCoroutine(
    private val kind: Int,
    private val subject: Any?,
    private val first: Any?,
    private val second: Any?
) {

    /**
     * Sets subject to null, so it suits only the branches that never read subject: kind 1, kind 6
     * and the billing branch.
     */
    constructor(kind: Int, first: Any?, second: Any?) : this(kind, null, first, second)

    /**
     * Returns the Result of the cookie flush for kind 1 and the parsed feed for kind 6; every
     * other kind returns Unit. The scope is used only by kind 6, which passes it to the feed
     * parsers as their receiver.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun run(scope: z_2): Any? {
        when (kind) {
            0 -> {
                val saxParser = subject as SAXParser
                val reader = first as StringReader
                val parserHandler = second as DefaultHandler
                // The handler receives every SAX callback, so whatever the parse produces lives in
                // that handler and this branch returns Unit.
                saxParser.parse(InputSource(reader), parserHandler)
            }

            1 -> {
                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptCookie(true)
                cookieManager.setCookie(first as String, second as String)
                // Only the flush is wrapped, so a failure there comes back as a failed Result,
                // while errors from setAcceptCookie or setCookie still throw.
                return runCatching { cookieManager.flush() }
            }

            2 -> {
                val exportAudioFilesViewModel = subject as ExportAudioFilesViewModel
                try {
                    // Does nothing when the view model has no engine or the engine has no tts
                    // instance. Errors are only logged, so the caller cannot tell from the return
                    // value that synthesis failed.
                    exportAudioFilesViewModel.localTtsEngine?.tts?.synthesizeToFile(first as String, second as Bundle, exportAudioFilesViewModel.file, exportAudioFilesViewModel.currentUtteranceID)
                } catch (exception: Exception) {
                    Log.e("MP3", exception.message ?: "")
                }
            }

            3 -> {
                val exportAudioFilesViewModel = first as ExportAudioFilesViewModel
                try {
                    // use closes both streams even when copying throws, and the output stream is
                    // closed first because it is opened inside the input one.
                    FileInputStream(subject as File).use { fileInputStream ->
                        (second as OutputStream).use { outputStream ->
                            fileInputStream.copyTo(outputStream)
                            outputStream.flush()
                        }
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    exportAudioFilesViewModel.isWorking.value = false
                    // An AbortException clears any alert, so an abort ends without a message.
                    // Other failures show their localized message, or "Error" when there is none.
                    val alert = if (exception is AbortException) {
                        null
                    } else {
                        AlertData(null, exception.localizedMessage ?: "Error", null, null)
                    }
                    exportAudioFilesViewModel.alert.value = alert
                    // close(false) runs only on failure; a successful copy leaves the view model
                    // open.
                    exportAudioFilesViewModel.close(false)
                }
            }

            4 -> {
                val mutableState = subject as MutableState<Boolean>
                // The flag in subject records that cookies were already applied, so later runs do
                // nothing after the first success. If anything throws, the flag stays false and
                // the next run tries again.
                if (!mutableState.value) {
                    try {
                        val cookieString = (first as State<String?>).value
                        if (cookieString != null && !cookieString.isBlank()) {
                            val cookieManager = CookieManager.getInstance()
                            // Splits a header-style string into separate pairs. For example, "a=1;
                            // b=2;" becomes ["a=1", "b=2"] after trimming and dropping the empty
                            // tail, and each pair is then set for the URL held in second.
                            val cookies = cookieString.split(";")
                                .map { it.trim() }
                                .filter { it.isNotEmpty() }
                            val urlState = second as MutableState<String>
                            for (cookie in cookies) {
                                cookieManager.setCookie(urlState.value, cookie)
                            }
                            cookieManager.flush()
                        }
                        // Also runs when the cookie string is null or blank, so an empty cookie
                        // state counts as done too.
                        mutableState.value = true
                    } catch (_: Throwable) {
                    }
                }
            }

            5 -> {
                val exportWordDocumentViewModel = subject as ExportWordDocumentViewModel
                // Each run after completion raises the counter, and only the run that moves it
                // from 0 to 1 launches. The next run moves it to 2 and launches nothing, so the
                // launcher fires once until the counter is reset elsewhere.
                if (exportWordDocumentViewModel.isCompleted.value) {
                    val completedCounter = exportWordDocumentViewModel.completedCounter
                    completedCounter.intValue = completedCounter.intValue + 1
                    if (exportWordDocumentViewModel.completedCounter.intValue == 1) {
                        val documentLauncher = first as ActivityResultLauncher<String>
                        val articleItem = second as ArticleItem
                        // The launcher input is the article title plus ".docx", so a title of
                        // "Notes" gives "Notes.docx".
                        documentLauncher.launch(articleItem.title + ".docx")
                    }
                }
            }

            6 -> {
                val feedSource = first as ParseContext
                val inputStream = feedSource.inputStream
                var parsedResult: Any? = null
                try {
                    val parserFactory = XmlPullParserFactory.newInstance()
                    // Namespace processing is off, so tag names are reported as written, with any
                    // prefix.
                    parserFactory.setNamespaceAware(false)
                    val parser = parserFactory.newPullParser()
                    // A null encoding lets the parser detect the encoding from the stream itself.
                    parser.setInput(inputStream, null as String?)
                    var eventType = parser.getEventType()
                    // Event type 1 is XmlPullParser.END_DOCUMENT and 2 is START_TAG, so each start
                    // tag is checked against the three feed roots until the input ends.
                    while (eventType != 1) {
                        if (eventType == 2) {
                            if (ja_2.isTagNamed(parser, NamedKey.RSS)) {
                                parsedResult = scope.parseRssFeed(parser)
                            } else if (ja_2.isTagNamed(parser, AttributeKey.ATOM)) {
                                parsedResult = scope.parseAtomFeed(parser, feedSource)
                            } else if (ja_2.isTagNamed(parser, TagKey.RDF)) {
                                parsedResult = scope.parseRdfFeed(parser)
                            }
                        }
                        eventType = parser.next()
                    }
                    // A document with none of the three root tags leaves the result null and is
                    // rejected here.
                    if (parsedResult == null) {
                        throw IllegalArgumentException("The provided XML is not supported. Only RSS and Atom feeds are supported")
                    }
                } catch (exception: XmlPullParserException) {
                    // Malformed XML is rethrown as IllegalArgumentException, the same type as the
                    // unsupported-format case, so callers can handle both alike.
                    throw IllegalArgumentException(exception)
                } finally {
                    // The stream is always closed. A RuntimeException from close is rethrown and
                    // replaces any exception already in flight, while other exceptions from close
                    // are ignored.
                    try {
                        inputStream.close()
                    } catch (exception: RuntimeException) {
                        throw exception
                    } catch (_: Exception) {
                    }
                }
                return parsedResult
            }

            else -> {
                val handler = first as BillingViewModel2
                val stateFlow = handler.uiState

                // Each state change below uses a compareAndSet retry loop: it copies the current
                // value and stores the copy only if the flow still holds the value it read, so
                // concurrent updates to uiState are not lost.
                if (!handler.getBillingClient().isReady) {
                    do {
                        val currentState = stateFlow.value
                        val updatedState = currentState.copy(
                            alert = handler.context.getString(R.string.billing_not_ready)
                        )
                    } while (!stateFlow.compareAndSet(currentState, updatedState))
                } else {
                    val productDetails = handler.selectedDetails
                    // Without selected product details no purchase can be built, so the alert gets
                    // the literal "product_not_loaded" instead of a string resource.
                    if (productDetails == null) {
                        do {
                            val currentState = stateFlow.value
                            val updatedState = currentState.copy(
                                alert = "product_not_loaded"
                            )
                        } while (!stateFlow.compareAndSet(currentState, updatedState))
                    } else {
                        try {
                            // isBuying is set before the flow is built, so an exception from
                            // building or launching resets it in the catch below.
                            do {
                                val currentState = stateFlow.value
                                val updatedState = currentState.copy(
                                    isBuying = true
                                )
                            } while (!stateFlow.compareAndSet(currentState, updatedState))

                            val flowParamsBuilder = BillingFlowParams.newBuilder()

                            val productParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
                            productParamsBuilder.setProductDetails(productDetails)
                            // The offer token is set only when both the offer and its token are non-null.
                            if (productDetails.oneTimePurchaseOfferDetails != null) {
                                val offerToken = productDetails.oneTimePurchaseOfferDetails!!.offerToken
                                if (offerToken != null) {
                                    productParamsBuilder.setOfferToken(offerToken)
                                }
                            }

                            // Each flow buys exactly one product, and the list is copied into an
                            // ArrayList before it is handed to the builder.
                            val productDetailsParamsList = listOf(productParamsBuilder.build())
                            flowParamsBuilder.setProductDetailsParamsList(ArrayList(productDetailsParamsList))

                            val billingFlowParams = flowParamsBuilder.build()
                            // second must be the Activity that hosts the purchase screen.
                            handler.getBillingClient().launchBillingFlow(second as Activity, billingFlowParams)
                        } catch (exception: Exception) {
                            // Clears the buying flag and shows the exception message, which may be
                            // null.
                            do {
                                val currentState = stateFlow.value
                                val updatedState = currentState.copy(
                                    isBuying = false,
                                    alert = exception.message
                                )
                            } while (!stateFlow.compareAndSet(currentState, updatedState))
                        }
                    }
                }
            }
        }
        // Every kind reaches this line except 1 and 6, which return or throw earlier.
        return Unit
    }
}
