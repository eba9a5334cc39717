/*
 * Handles the answer to an owned-purchases query. It decides whether the pro product is owned and,
 * if so, persists the unlock flag; when silent, it leaves progress and failure alerts untouched.
 */
package app.article2

import androidx.datastore.preferences.core.edit
import app.settings.PreferenceKeys
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.belnovo.brilatec.R
import com.belnovo.brilatec.dataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class RestoreResultHandler(
    private val silent: Boolean,
    private val model: BillingViewModel2
) {
    fun onRestoreResult(result: BillingResult, purchases: MutableList<Purchase>) {
        if (!silent)
            model.uiState.update { it.copy(isRestoring = false) }

        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            // Owned means at least one non-pending purchase lists the product id; an empty list
            // gives false.
            val owned = purchases.any { p ->
                p.purchaseState != Purchase.PurchaseState.PENDING && p.products.contains(model.productId)
            }
            if (owned) {
                model.scope.launch {
                    val store = model.context.dataStore
                    withContext(Dispatchers.IO) {
                        store.edit { it[PreferenceKeys.FULL_VERSION_UNLOCKED] = true }
                    }
                }
            }
            // This can set the owned flag back to false, but the stored unlock flag is only ever
            // written as true here.
            model.uiState.update { it.copy(isProductOwned = owned) }
        } else if (!silent) {
            model.uiState.update { it.copy(alert = model.context.getString(R.string.restore_failed)) }
        }
    }
}
