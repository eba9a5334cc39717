/*
 * Decides on entry to the items screen whether to load items or open an upgrade activity, then may
 * launch the Play in-app review flow. A stored milestone flag skips the legacy-database check;
 * without it, a database file in filesDir routes to the upgrade screen, and its absence sets the
 * flag and loads items. A rate counter and Common.needsPrompt then gate the review request.
 */
package ui.itemsscreen

import android.app.Activity
import android.content.Context
import android.util.Log
import app.settings.PreferenceKeys
import app.settings.AppSettings.readBooleanPref as getBooleanPref
import app.settings.AppSettings.setBooleanPreference
import app.settings.AppSettings.writeIntPref
import app.util.ContextUtils
import com.google.android.play.core.review.ReviewManagerFactory
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.DataStoreProvider
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import java.io.File
import kotlinx.coroutines.tasks.await

suspend fun askRate(context: Context, itemsContainer: ItemsContainer) {
    // Until the flag is set, an existing legacy database sends the user to the upgrade screen instead
    val vIsMileStone = getBooleanPref(PreferenceKeys.IS_MILESTONE, false, DataStoreProvider.getDataStore(context))
    if (vIsMileStone)
        itemsContainer.checkReadItems()
    else {
        if (File(context.filesDir,"localspeechstore.db").exists()) {
            Common.startActivityWithAnimation(context, Class.forName("com.belnovo.brilatec.activities.UpgradeActivity"))
        } else {
            // The flag is only set when no legacy file exists, so later calls go straight to
            // checkReadItems; the upgrade branch neither sets it nor loads items.
            DataStoreProvider.getDataStore(context).setBooleanPreference(PreferenceKeys.IS_MILESTONE, true)
            itemsContainer.checkReadItems()
        }
    }
    val counter = writeIntPref(PreferenceKeys.RATE_COUNTER, 0, DataStoreProvider.getDataStore(context))
    val vNeedsPrompt: Boolean = Common.needsPrompt(context)
    // Continues only when counter > 50, or when a prompt is needed and counter > 15: counter 20
    // prompts only if needsPrompt is true, while 51 prompts regardless.
    if ((!vNeedsPrompt || counter <= 15) && counter <= 50) return // Counter not reach yet

    try {
        // launchReviewFlow needs an Activity, so a context without one ends the call silently.
        val activity: Activity = ContextUtils.findActivity(context) ?: return
        val reviewManager = ReviewManagerFactory.create(context)
        // await suspends until the request task completes; a failed task throws and is logged
        // below.
        val options = reviewManager.requestReviewFlow().await()
        reviewManager.launchReviewFlow(activity, options)
    } catch (e: Exception) {
        Log.e("ItemsScreen", "AskRate",e )
    }
}
