/*
 * Converts between the network layer's raw types and its data models. toResponseData copies the
 * status, timestamps and body source from a RawResponse and regroups the headers by lowercase
 * name, keeping the raw response alongside. toRequest goes the other way: it sets the URL and
 * method on a NavDeepLinkHelper, validates each header and flattens it into alternating name and
 * value entries, then builds the request from a HeadersBuilder holding that list.
 */
package app.util2

import app.image.NavDeepLinkHelper
import app.network.Body
import app.network.Headers
import app.network.HeadersBuilder
import app.network.RawResponse
import app.util2.Request
import app.network.RequestData
import app.network.ResponseData
import app.network.internal.format

fun RawResponse.toResponseData(): ResponseData {
    val code = this.code
    val sentAt = this.sentAt
    val receivedAt = this.receivedAt
    val headersMap = mutableMapOf<String, MutableList<String>>()
    for ((name, value) in this.headers) {
        // Names are folded to lowercase, so "Content-Type" and "content-type" values share one
        // list, kept in arrival order.
        val key = name.lowercase()
        val values = headersMap.getOrPut(key) { mutableListOf() }
        values.add(value)
    }
    val headers = Headers(headersMap.toMap())
    // A response without a body gives a null body.
    val body = this.body?.source()?.let { raw ->
        Body(raw)
    }
    return ResponseData(
        code = code,
        sentAt = sentAt,
        receivedAt = receivedAt,
        headers = headers,
        body = body,
        raw = this
    )
}

suspend fun RequestData.toRequest(): Request {
    val builder = NavDeepLinkHelper()
    builder.url(url)
    builder.method(method, null)
    val map = this.headers.map
    val namesAndValues = ArrayList<String>(20)
    for ((name, list) in map) {
        for (service in list) {
            // Names are checked only per value, so a name with an empty value list is skipped
            // without validation.
            if (name.isEmpty()) {
                throw IllegalArgumentException("name is empty")
            }
            // Header names may only contain visible ASCII characters
            for (i in name.indices) {
                val c = name[i]
                // Only '!' through '~' (0x21 to 0x7e) pass. For "X Key", the space at index 1
                // fails with 0x20.
                if (c < '!' || c >= '\u007f') {
                    throw IllegalArgumentException(
                        format("Unexpected char %#04x at %d in header name: %s", c.code, i, name)
                    )
                }
            }
            namesAndValues.add(name)
            // Values are trimmed and names are not, so " a " is stored as "a".
            namesAndValues.add(service.trim())
        }
    }
    val namesAndValuesArray = namesAndValues.toTypedArray()
    val headersBuilder = HeadersBuilder(4, false)
    headersBuilder.namesAndValues.addAll(namesAndValuesArray)
    builder.config = headersBuilder
    return builder.buildRequest()
}
