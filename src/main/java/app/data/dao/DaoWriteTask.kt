/*
 * Packs several unrelated callbacks into one function object. The kind chosen at construction
 * decides how receiver, argument and the invoke parameter are cast and used. Kinds 0 to 3 insert
 * entities through a DAO's adapter on a database connection. Kind 4 clears the player sheet, kind
 * 5 fills in navigation options, and any other kind cancels a job and forwards a constraints
 * state. A receiver or argument of the wrong type for its kind fails with ClassCastException only
 * when invoke runs.
 */
package app.data.dao

import androidx.compose.material3.SheetState
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptionsBuilder
import kotlinx.coroutines.channels.ProducerScope
import androidx.sqlite.SQLiteConnection as DbConnection
import androidx.work.impl.constraints.ConstraintsState
import com.belnovo.brilatec.NoPlayerSheet
import com.belnovo.brilatec.data.model.Cookie
import com.belnovo.brilatec.data.model.Highlight
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import kotlinx.coroutines.Job

class DaoWriteTask(val kind: Int, val receiver: Any?, val argument: Any?) : (Any?) -> Any? {

    override fun invoke(obj: Any?): Any? {
        when (kind) {
            0 -> {
                val commentDaoImpl = receiver as CommentDaoImpl
                val comments = argument as List<*>
                val connection = obj as DbConnection
                // The whole list goes to the adapter in one call, inside whatever transaction the
                // caller opened.
                commentDaoImpl.commentAdapter.insert(connection, comments)
                return Unit
            }
            1 -> {
                val cookieDaoImpl = receiver as CookieDaoImpl
                val cookie = argument as Cookie
                val connection = obj as DbConnection
                // This is the path CookieDaoImpl.insert takes.
                cookieDaoImpl.cookieAdapter.insert(connection, cookie)
                return Unit
            }
            2 -> {
                val bulkDaoImpl = receiver as HeadlineDaoImpl
                val items = argument as List<*>
                val connection = obj as DbConnection
                // Like kind 0, the full list is handed over at once.
                bulkDaoImpl.insertAdapter.insert(connection, items)
                return Unit
            }
            3 -> {
                val settingsHolder = receiver as HighlightDaoImpl
                val highlight = argument as Highlight
                val connection = obj as DbConnection
                settingsHolder.insertAdapter.insert(connection, highlight)
                return Unit
            }
            4 -> {
                // Here obj is unused; only the sheet state and the view model matter.
                val state = receiver as SheetState
                val playerViewModel = argument as PlayerViewModel
                // The document's sheet is marked closed only once the sheet is no longer visible;
                // a still-visible sheet leaves it unchanged.
                if (!state.isVisible) {
                    playerViewModel.document.bottomSheet.value = NoPlayerSheet
                }
                return Unit
            }
            5 -> {
                val destination = receiver as NavDestination
                val navController = argument as NavController
                // Here obj is the options builder being filled in, not a database connection.
                val builder = obj as NavOptionsBuilder
                // Both animations are set for every destination, whether or not it is a graph,
                // before the pop decision below.
                builder.anim {
                    enter = 0
                    exit = 0
                }
                if (destination is NavGraph) {
                    // Pop to the start destination unless the current destination already belongs to this graph
                    if (destination.hierarchy.none { it == navController.currentDestination?.parent }) {
                        // Inclusive also removes the start destination itself from the back stack.
                        builder.popUpTo(navController.graph.findStartDestination().id) {
                            inclusive = true
                        }
                    }
                }
                return Unit
            }
            else -> {
                val job = receiver as Job
                val scopeHolder = argument as ProducerScope<ConstraintsState>
                // Here obj is the state value to forward.
                val value = obj as ConstraintsState
                // The job is cancelled before the value is sent. trySend does not suspend and its
                // result is ignored, so a full or closed channel drops the value silently.
                job.cancel(null)
                scopeHolder.trySend(value)
                return Unit
            }
        }
    }
}
