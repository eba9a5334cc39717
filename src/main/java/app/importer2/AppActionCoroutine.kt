package app.importer2

import alerts.AlertData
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
import d.m_2
import gh.z_2
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream
import java.io.StringReader
import javax.xml.parsers.SAXParser
import l2.j0_2
import app.util2.cc_2
import app.util2.ja_2
import app.util2.nb_2
import app.util2.va_2
import org.xml.sax.InputSource
import org.xml.sax.helpers.DefaultHandler
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import app.article2.AbortException
import app.article2.BillingViewModel2
import xf.g_2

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
     * For kinds that only use first and second, subject is null.
     */
    constructor(kind: Int, first: Any?, second: Any?) : this(kind, null, first, second)

    @Suppress("UNCHECKED_CAST")
    suspend fun run(scope: z_2): Any? {
        // kind fixes the expected argument types. A mismatch fails with ClassCastException.
        when (kind) {
            0 -> {
                val saxParser = subject as SAXParser
                val reader = first as StringReader
                val parserHandler = second as DefaultHandler
                saxParser.parse(InputSource(reader), parserHandler)
            }

            1 -> {
                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptCookie(true)
                cookieManager.setCookie(first as String, second as String)
                // Any flush failure is captured in the returned Result, not thrown.
                return runCatching { cookieManager.flush() }
            }

            2 -> {
                val exportAudioFilesViewModel = subject as ExportAudioFilesViewModel
                try {
                    // If the engine or its tts is null, nothing is synthesized. Errors are only
                    // logged under the tag "MP3".
                    exportAudioFilesViewModel.localTtsEngine?.tts?.synthesizeToFile(first as String, second as Bundle, exportAudioFilesViewModel.file, exportAudioFilesViewModel.currentUtteranceID)
                } catch (exception: Exception) {
                    Log.e("MP3", exception.message ?: "")
                }
            }

            3 -> {
                val exportAudioFilesViewModel = first as ExportAudioFilesViewModel
                try {
                    // use closes both streams even on failure, so the caller's OutputStream is
                    // consumed here.
                    FileInputStream(subject as File).use { fileInputStream ->
                        (second as OutputStream).use { outputStream ->
                            fileInputStream.copyTo(outputStream)
                            outputStream.flush()
                        }
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    exportAudioFilesViewModel.isWorking.value = false
                    // An AbortException clears the alert instead of showing one.
                    val alert = if (exception is AbortException) {
                        null
                    } else {
                        AlertData(null, exception.localizedMessage ?: "Error", null, null)
                    }
                    exportAudioFilesViewModel.alert = alert
                    exportAudioFilesViewModel.close(false)
                }
            }

            4 -> {
                val mutableState = subject as MutableState<Boolean>
                // mutableState is a done flag. It is set only after the cookies are applied
                // without error, so a failed attempt runs again on the next call.
                if (!mutableState.value) {
                    try {
                        val cookieString = (first as State<String?>).value
                        if (cookieString != null && !cookieString.isBlank()) {
                            val cookieManager = CookieManager.getInstance()
                            // For example, "a=1; b=2;" yields "a=1" and "b=2". A null or blank
                            // string still marks the work done.
                            val cookies = cookieString.split(";")
                                .map { it.trim() }
                                .filter { it.isNotEmpty() }
                            val urlState = second as MutableState<String>
                            for (cookie in cookies) {
                                cookieManager.setCookie(urlState.value, cookie)
                            }
                            cookieManager.flush()
                        }
                        mutableState.value = true
                    } catch (_: Throwable) {
                    }
                }
            }

            5 -> {
                val exportWordDocumentViewModel = subject as ExportWordDocumentViewModel
                // The counter grows on every call while completed, but the document is launched
                // only on the first, as title plus ".docx".
                if (exportWordDocumentViewModel.isCompleted.value) {
                    val completedCounter = exportWordDocumentViewModel.completedCounter
                    completedCounter.intValue = completedCounter.intValue + 1
                    if (exportWordDocumentViewModel.completedCounter.intValue == 1) {
                        val documentLauncher = first as m_2
                        val articleItem = second as ArticleItem
                        documentLauncher.a(articleItem.title + ".docx")
                    }
                }
            }

            6 -> {
                val feedSource = first as sb.c_2
                val inputStream = feedSource.a
                var parsedResult: Any? = null
                try {
                    val parserFactory = XmlPullParserFactory.newInstance()
                    parserFactory.setNamespaceAware(false)
                    val parser = parserFactory.newPullParser()
                    parser.setInput(inputStream, null as String?)
                    var eventType = parser.getEventType()
                    // Event 1 is END_DOCUMENT and 2 is START_TAG. The scan runs to the end, and
                    // the last matching tag's result wins.
                    while (eventType != 1) {
                        if (eventType == 2) {
                            if (ja_2.e(parser, sb.e_2.RSS)) {
                                parsedResult = cc_2.a(scope, parser)
                            } else if (ja_2.c(parser, sb.a_2.ATOM)) {
                                parsedResult = va_2.a(scope, parser, feedSource)
                            } else if (ja_2.d(parser, sb.d_2.RDF)) {
                                parsedResult = nb_2.a(scope, parser)
                            }
                        }
                        eventType = parser.next()
                    }
                    if (parsedResult == null) {
                        throw IllegalArgumentException("The provided XML is not supported. Only RSS and Atom feeds are supported")
                    }
                } catch (exception: XmlPullParserException) {
                    // Only XmlPullParserException is wrapped. Other exceptions pass through
                    // unchanged.
                    throw rb.a_2(exception)
                } finally {
                    try {
                        // A RuntimeException from close is rethrown and replaces any exception
                        // already in flight. Checked exceptions are ignored.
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
                val stateFlow = handler.uiStateFlow

                if (!handler.billingClient.p()) {
                    do {
                        // Each state update re-reads the current value and retries until i returns
                        // true.
                        val currentState = stateFlow.value
                        val updatedState = currentState.copy(
                            alert = handler.context.getString(R.string.billing_not_ready)
                        )
                    } while (!stateFlow.i(currentState, updatedState))
                } else {
                    val productDetails = handler.selectedDetails
                    if (productDetails == null) {
                        do {
                            val currentState = stateFlow.value
                            val updatedState = currentState.copy(
                                alert = "product_not_loaded"
                            )
                        } while (!stateFlow.i(currentState, updatedState))
                    } else {
                        try {
                            do {
                                val currentState = stateFlow.value
                                val updatedState = currentState.copy(
                                    isBuying = true
                                )
                            } while (!stateFlow.i(currentState, updatedState))

                            val flowParamsBuilder = g_2()
                            val updateParams = j0_2()
                            updateParams.a = true
                            flowParamsBuilder.c = updateParams

                            val productParamsBuilder = g_2()
                            productParamsBuilder.b = productDetails
                            // The offer token is set only when both a() and its b are non-null.
                            if (productDetails.a() != null) {
                                val offerToken = productDetails.a().b
                                if (offerToken != null) {
                                    productParamsBuilder.c = offerToken
                                }
                            }
                            if (productParamsBuilder.b == null) {
                                throw NullPointerException("ProductDetails is required for constructing ProductDetailsParams.")
                            }

                            val productDetailsParamsList = listOf(z5.c_2(productParamsBuilder))
                            flowParamsBuilder.b = ArrayList(productDetailsParamsList)

                            val billingFlowParams = flowParamsBuilder.c()
                            handler.billingClient.c(second as Activity, billingFlowParams)
                        } catch (exception: Exception) {
                            do {
                                val currentState = stateFlow.value
                                val updatedState = currentState.copy(
                                    isBuying = false,
                                    alert = exception.message
                                )
                            } while (!stateFlow.i(currentState, updatedState))
                        }
                    }
                }
            }
        }
        // All kinds except 1 and 6 return Unit.
        return Unit
    }
}
