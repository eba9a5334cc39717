/*
 * Turns billing-library callback results into changes on the view model's shared UI state.
 * Acknowledgement failures and product-load failures become alerts, and a loaded product becomes
 * the selected details and the displayed price.
 */
package app.article2

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsResult
import com.belnovo.brilatec.R
import kotlinx.coroutines.flow.update

internal class BillingResultCallbacks(private val model: BillingViewModel2) {

    /**
     * Called when a purchase acknowledgement completes; a failure is shown as an alert.
     */
    fun onAcknowledgeResult(result: BillingResult) {
        if (result.responseCode != BillingClient.BillingResponseCode.OK)
            model.uiState.update { it.copy(alert = model.context.getString(R.string.acknowledge_failed)) }
    }

    fun onProductDetailsResult(result: BillingResult, productDetailsResult: QueryProductDetailsResult) {
        val list = productDetailsResult.productDetailsList
        // The busy flag raised before the details query is cleared first, whether the query
        // succeeded or not.
        model.uiState.update { it.copy(isWorking = false) }

        if (result.responseCode == BillingClient.BillingResponseCode.OK && list.isNotEmpty()) {
            model.selectedDetails = list.firstOrNull()
            // Only the first product is used; without one-time offer details the price stays an
            // empty string.
            val price = model.selectedDetails?.oneTimePurchaseOfferDetails?.formattedPrice ?: ""
            model.uiState.update { it.copy(price = price) }
        } else
            model.uiState.update { it.copy(alert = model.context.getString(R.string.product_load_failed)) }
    }
}
