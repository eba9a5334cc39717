/*
 * Holds the settings a loader is built from; the coroutine context and both caches are kept as
 * Lazy values, and the event listener factory defaults to SpeechAction.NONE.
 */
package app.image

import android.content.Context
import coil3.ComponentRegistry
import coil3.EventListener.Factory as SpeechAction
import coil3.request.ImageRequest.Defaults as ImageDefaults

data class Options(
    val application: Context,
    val defaults: ImageDefaults,
    val mainCoroutineContextLazy: Lazy<*>,
    val memoryCacheLazy: Lazy<*>,
    val diskCacheLazy: Lazy<*>,
    val eventListenerFactory: SpeechAction = SpeechAction.NONE,
    val componentRegistry: ComponentRegistry,
    val logger: Any? = null,
)
