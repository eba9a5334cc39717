package ui.extras

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import androidx.navigation.NavController
import app.article2.BillingState
import app.article2.BillingViewModel2 as BillingViewModel
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.activities.BuyProActivity
import com.belnovo.brilatec.R
import kotlinx.coroutines.flow.update

/** A destination of the extras graph opened from the extras list, by its route there. */
sealed class ExtrasAction(val route: String)

/** The settings screen. */
object SettingsAction : ExtrasAction("settingsSingle")

/** The library screen of the extras graph, which shows the recycle bin. */
object RecycleBinAction : ExtrasAction("items")

/** The in-app browser in login mode, to keep the sessions of websites. */
object LoginWebSitesAction : ExtrasAction("loginWeb")

/** The about screen. */
object AboutAction : ExtrasAction("about")

/**
 * The route must belong to the current graph, or navigate throws IllegalArgumentException.
 */
fun navigateTo(navController: NavController, action: ExtrasAction) {
    navController.navigate(action.route)
}

/** How openUrlAction opens an address: URL in a browser custom tab, MAIL in the mail app. */
enum class UrlKind { URL, MAIL }

fun openUrlAction(kind: UrlKind, context: Context, url: String) {
    when (kind) {
        UrlKind.URL -> Common.openUrlInBrowser(context, url)
        // SENDTO expects a mailto: address. When no app can take it, startActivity throws, and
        // nothing here catches that.
        UrlKind.MAIL -> context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(url)))
    }
}

/** The Extras tab's buy row: opens the pro version's screen, whose upgrade button buys. */
fun buyAction(context: Context, model: BillingViewModel) {
    Common.startActivityWithAnimation(context, BuyProActivity::class.java)
}

fun restorePurchaseAction(model: BillingViewModel) {
    model.restorePurchases(silent = false)
}

/** Shows the billing alert, if any, in the snackbar, then clears it. */
suspend fun showAlerts(uiState: State<BillingState>, snackbarHostState: SnackbarHostState, model: BillingViewModel) {
    // With no alert, nothing is shown or cleared.
    val alert = uiState.value.alert ?: return
    // showSnackbar suspends until the snackbar is dismissed or times out, so the alert is cleared
    // only after it has been shown.
    snackbarHostState.showSnackbar(alert)
    // Clears the alert whatever it holds by now.
    model.uiState.update { it.copy(alert = null) }
}
