/*
 * Runs one of several suspending tasks, picked by an integer id, on two untyped arguments. Each
 * branch casts the arguments to the types it expects, so the caller must pass the matching types
 * for the id; otherwise the cast throws ClassCastException. The tasks cover jumping to a
 * paragraph, running a callback after a delay, reading a stored cookie header, hiding a sheet, and
 * sending a constraints-not-met state after a timeout. One branch registers a tracker listener
 * until the channel closes, and the default branch deletes an item. Every branch returns Unit
 * except the cookie branch, which returns the header or null.
 */
package ui.annotation

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay

import app.article2.CookieLoader
import app.article2.TimedAction
import app.constraints.ConstraintsNotMetState
import app.constraints.NETWORK_TAG
import app.controllers.ConstraintController
import app.controllers.ControllerListener
import app.data.dao.CookieDaoImpl
import app.importing.ItemsService
import app.paragraph.CommentSheetData
import app.trackers.TRACKER_TAG
import app.work.WorkLogger

import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.Cookie
import com.belnovo.brilatec.data.model.FolderItem
import com.belnovo.brilatec.data.model.HeadlineItem
import com.belnovo.brilatec.viewmodels.player.TitlesViewModel

internal object `SuspendTask` {

    suspend operator fun invoke(
        `$id`: Int,
        `it`: Any?,
        `that`: Any?
    ): Any? {

        return when (`$id`) {
            0 -> {
                val sheetData = `it` as CommentSheetData
                val that = `that` as TitlesViewModel

                val index = sheetData.paragraphIndex
                // A sheet with no paragraph index leaves the document where it is.
                if (index != null) {
                    that.document.goToParagraph(index, true)
                }

                Unit
            }
            1 -> {
                val action = `it` as TimedAction
                val callback = `that` as () -> Unit

                // If the coroutine is cancelled during the delay, the callback is never run.
                kotlinx.coroutines.delay(action.duration)
                callback()

                Unit
            }
            2 -> {
                val loader = `it` as CookieLoader
                val url = `that` as String

                    val cookieDao = loader.store as CookieDaoImpl
                    // Returns null when no cookie is stored for the url; otherwise returns that
                    // cookie's header, which may itself be null.
                    val dbCookie: Cookie? = cookieDao.getCookie(url)
                    dbCookie?.cookieHeader

            }
            3 -> {
                val sheetState = `it` as SheetState
                val visible = `that` as MutableState<Boolean>


                    sheetState.hide()
                    // The flag is cleared only after hide() returns, that is after the sheet has
                    // finished hiding.
                    visible.value = false


                    Unit
            }

            4 -> {
                val producer = `that` as ProducerScope<Any?>

                    kotlinx.coroutines.delay(1000L)
                    WorkLogger.get().debug(
                        NETWORK_TAG, "NetworkRequestConstraintController didn't receive neither onCapabilitiesChanged/onLost callback, sending `ConstraintsNotMet` after 1000 ms")
                    // trySend does not suspend, and its result is ignored, so if the channel is
                    // closed or full the state is dropped silently.
                    producer.trySend(ConstraintsNotMetState(7))

                    Unit

            }

            5 -> {
                val producer = `it` as ProducerScope<Any?>
                val controller = `that` as ConstraintController

                    val listener = ControllerListener(controller, producer)
                val tracker = controller.tracker
                // Under the tracker's lock, a duplicate listener (add returns false) is ignored.
                // Only the first listener reads the initial state and starts tracking. Each newly
                // added listener immediately receives the current state.
                synchronized(tracker.lock) {
                    if (tracker.listeners.add(listener)) {
                        if (tracker.listeners.size == 1) {
                            tracker.currentState = tracker.readState()
                            WorkLogger.get().debug(
                                TRACKER_TAG, tracker.javaClass.simpleName + ": initial state = " + tracker.currentState)
                            tracker.startTracking()
                        }
                        listener.onStateChanged(tracker.currentState)
                    }
                }
                // Suspends until the producer's channel is closed or cancelled, then unregisters
                // the listener.
                producer.awaitClose { controller.tracker.removeListener(listener) }



                Unit
            }

            else -> {
                val items = that as ItemsService
                // Items that are not an article, headline or folder are left untouched, and the
                // branch still returns Unit.
                if (it is ArticleItem) {
                    items.deleteArticle(it as ArticleItem)
                } else if (it is HeadlineItem) {
                    items.deleteHeadline(it as HeadlineItem)
                } else if (it is FolderItem) {
                    items.deleteFolder(it as FolderItem)
                }

                Unit
            }
        }
    }
}
