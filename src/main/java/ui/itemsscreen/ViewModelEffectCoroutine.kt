/*
 * Runs one of four suspend effect bodies chosen by i, each casting the untyped owner, source and
 * target to the types that body needs. Body 1 returns the PlaybackOptions it builds from a file's
 * bytes, and the other bodies return Unit.
 */
package ui.itemsscreen

import android.app.Activity
import android.util.Log
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.belnovo.brilatec.data.model.ContentItem
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import java.io.File
import java.io.FileInputStream
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.playback.jobs.SpeechRequest
import app.speech.PlaybackOptions
import app.util.ContextUtils

/**
 * Effect bodies selected by [i]: 0 scrolls a non-empty list, 1 loads a file into
 * [PlaybackOptions] and deletes it, 2 tracks the player screen, others complete pending
 * transitions.
 */
class ViewModelEffectCoroutine(val i: Int, val owner: Any?, val source: Any?, val target: Any?) {
    suspend operator fun invoke(): Any? = when (i) {
        0 -> {
            val coroutineScope = owner as CoroutineScope
            val list = (source as State<*>).value as List<*>
            val lazyListState = target as LazyListState
            // scrollToItem suspends, so it runs in a child coroutine launched on the given scope
            // rather than suspending this effect, and an empty list skips the scroll.
            if (list.isNotEmpty()) coroutineScope.launch { lazyListState.scrollToItem(0) }
            Unit
        }
        1 -> {
            val file = owner as File
            val request = source as SpeechRequest
            try {
                val bytes = FileInputStream(file).use { it.readBytes() }
                PlaybackOptions(UUID.randomUUID(), bytes, request)
            } finally {
                try {
                    file.delete()
                } catch (ex: Exception) {
                    Log.e("AndroidNetwork", "FileDelete", ex)
                }
            }
        }
        2 -> {
            val itemViewModel = owner as PlayerViewModel
            val contentItem = (source as State<*>).value as ContentItem?
            val currentActivity = target as Activity?

            if (contentItem == null) {
                // The activity closes only once the screen has been marked started, so a null item
                // that arrives before the first non-null one does not close it.
                if (itemViewModel.isScreenStarted) {
                    if (currentActivity != null) ContextUtils.closeActivity(currentActivity)
                }
            } else {
                itemViewModel.isScreenStarted = true
            }
            Unit
        }
        else -> {
            val navigator = owner as y3.p_2
            val previousSelectedIds = (source as State<*>).value as Set<*>
            val missingMediaIds = target as SnapshotStateList<*>

            previousSelectedIds.forEach { id ->
                id as x3.i
                val inProgress = (navigator.b().e.l as StateFlow<*>).value as List<*>
                // An id is passed to c only when it is in neither the flow's current list nor
                // missingMediaIds.
                if (id !in inProgress && id !in missingMediaIds) {
                    navigator.b().c(id)
                }
            }
            Unit
        }
    }
}
