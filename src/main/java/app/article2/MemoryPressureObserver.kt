/*
 * Turns system memory callbacks and lifecycle stops into events on a shared flow that collectors
 * can react to.
 */
package app.article2

import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.MutableSharedFlow
import app.article2.MemoryLevel as PlaybackState

/**
 * Emits memory-pressure events from the application's component callbacks and from lifecycle stops.
 */
class MemoryPressureObserver(private val app: Application) : ComponentCallbacks2, DefaultLifecycleObserver {

    /**
     * With no replay, events emitted while nobody collects are lost; the five extra slots let
     * tryEmit succeed without suspending, and once they are full tryEmit returns false and the
     * event is dropped.
     */
    private val events: MutableSharedFlow<PlaybackState> = MutableSharedFlow(extraBufferCapacity = 5)
    val eventSource: MutableSharedFlow<PlaybackState> = events

    override fun onConfigurationChanged(newConfig: Configuration) {}

    override fun onLowMemory() {
        events.tryEmit(PlaybackState.LOW_MEMORY)
    }

    override fun onTrimMemory(level: Int) {
        // Other trim levels emit nothing.
        when (level) {
            ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN ->
                events.tryEmit(PlaybackState.UI_HIDDEN)
            ComponentCallbacks2.TRIM_MEMORY_BACKGROUND ->
                events.tryEmit(PlaybackState.BACKGROUND)
        }
    }

    /**
     * A lifecycle stop is reported the same as a background trim.
     */
    override fun onStop(owner: LifecycleOwner) {
        events.tryEmit(PlaybackState.BACKGROUND)
    }
}
