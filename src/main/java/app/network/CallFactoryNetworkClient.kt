/*
 * Builds a request from an IconAction and runs it asynchronously on the wrapped HttpClient while
 * the calling coroutine suspends. The response is converted to a LazyItemKeyFactory and handed to
 * a caller-supplied block, whose result is returned.
 */
package app.network

import app.util2.buildRequest
import app.util2.toKeyFactory
import callbacks.ContinuationCallback
import calls.RealCall
import http.HttpClient
import http.Response
import kotlinx.coroutines.suspendCancellableCoroutine
import networking.IconAction
import networking.LazyItemKeyFactory

/**
 * A network client that executes requests through a call factory.
 */
@JvmInline
value class CallFactoryNetworkClient(
    private val callFactory: HttpClient
) {

   suspend fun executeRequest(r: IconAction, block: suspend (LazyItemKeyFactory) -> Any): Any? {
        val req = buildRequest(

            r
        )
        val call = RealCall(callFactory, req)

        // Suspends until the enqueued call delivers its response.
        val response = suspendCancellableCoroutine<Response> { cont ->
            val callback = ContinuationCallback(call, cont)
            call.enqueue(callback)
            // The same callback object that receives the response is also registered as the
            // handler for coroutine cancellation.
            cont.invokeOnCancellation(callback)
        }

        // use closes the response once the block returns or throws, so the block must finish
        // reading the response before it returns.
        return response.use { block(response.toKeyFactory()) }
    }

}
