/*
 * Owns the connection to the store's billing service and publishes the purchase screen's state as
 * a flow. Construction starts the connection; on success the product details are queried and owned
 * purchases are restored silently. Those results come back through BillingResultCallbacks and
 * RestoreResultHandler, which write uiState and selectedDetails directly and read productId.
 * Purchase updates from the store arrive at onPurchasesUpdated, which acknowledges new purchases,
 * records the unlock in the data store and marks the product as owned.
 */
package app.article2

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModel
import app.settings.PreferenceKeys
import com.android.billingclient.api.AcknowledgePurchaseParams
import app.util.ContextUtils
import app.importer2.AppActionCoroutine
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.belnovo.brilatec.R
import com.belnovo.brilatec.dataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BillingViewModel2(
    internal val scope: CoroutineScope,
    internal val context: Context
) : ViewModel() {
    /**
     * Kept internal so the callback helpers can update it; outside readers get the read-only
     * uiStateFlow.
     */
    internal val uiState = MutableStateFlow(
        BillingState(
            isWorking = false,
            isBuying = false,
            isRestoring = false,
            price = "",
            isProductOwned = false,
            alert = null
        )
    )
    val uiStateFlow: StateFlow<BillingState> = uiState.asStateFlow()

    /**
     * Built on first access, which happens in init, so the purchase listener is attached before
     * the connection starts.
     */
    private val billingClientLazy = lazy {
        BillingClient.newBuilder(context)
            .setListener(::onPurchasesUpdated)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
    }

    fun getBillingClient() = billingClientLazy.value

    /**
     * Set by BillingResultCallbacks once the product details load; stays null if the load fails.
     */
    internal var selectedDetails: ProductDetails? = null
    /**
     * Used both for the details query and to pick out matching purchases. It must be assigned
     * before init runs, which holds because Kotlin runs property initializers and init blocks in
     * declaration order.
     */
    internal var productId = "com.belnovo.brilatec.pro"

    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // The buying flag is cleared for every result, including cancellations and errors.
        uiState.update { it.copy(isBuying = false) }

        when (billingResult.responseCode) {
            // ITEM_ALREADY_OWNED is treated like a success so a repeat purchase still unlocks the
            // product, but only OK results are acknowledged below.
            BillingClient.BillingResponseCode.OK,
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                if (purchases != null) {
                    // Data store writes suspend, so the loop runs in a coroutine; each matching
                    // purchase writes the same true value, so duplicates only rewrite it.
                    scope.launch {
                        for (purchase in purchases) {
                            val state = purchase.purchaseState
                            val pending = state == Purchase.PurchaseState.PENDING
                            val ids = purchase.products

                            // Ignore purchases that are still pending or belong to another product.
                            if (pending || !ids.contains(productId)) continue

                            // Check if the purchase has already been acknowledged.
                            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK &&
                                getBillingClient().isReady && !purchase.isAcknowledged
                            ) {
                                val params = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.purchaseToken)
                                    .build()
                                // acknowledgePurchase is asynchronous: its outcome reaches
                                // onAcknowledgeResult later, and the unlock below goes ahead
                                // without waiting for it.
                                try {
                                    getBillingClient().acknowledgePurchase(
                                        params,
                                        BillingResultCallbacks(this@BillingViewModel2)::onAcknowledgeResult
                                    )
                                } catch (e: Exception) {
                                    uiState.update { it.copy(alert = e.message) }
                                }
                            }

                            // The flag is persisted on the IO dispatcher before the in-memory
                            // owned flag is set.
                            val store = context.dataStore
                            withContext(Dispatchers.IO) {
                                store.edit { it[PreferenceKeys.FULL_VERSION_UNLOCKED] = true }
                            }
                            uiState.update { it.copy(isProductOwned = true) }
                        }
                    }
                } else {
                    // A success code with no purchase list is reported as a failed purchase.
                    uiState.update { it.copy(alert = context.getString(R.string.purchase_failed)) }
                }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                // The user cancelled the purchase flow; no alert is shown.
            }
            else -> {
                // Handle any other error codes.
                uiState.update { it.copy(alert = context.getString(R.string.purchase_failed)) }
            }
        }
    }

    /**
     * Starts the store's purchase flow for the pro version from the activity behind [context].
     * Without a connected store or loaded product an alert says so and nothing is bought; the
     * store's answer comes to [onPurchasesUpdated].
     */
    fun buyPro(context: Context) {
        // Runs on the main dispatcher, with the activity resolved from the passed context rather
        // than the model's own context.
        scope.launch(Dispatchers.Main) {
            AppActionCoroutine(7, this@BillingViewModel2, ContextUtils.findActivity(context)).run(this)
        }
    }

    /** Queries owned in-app purchases; when [silent], no progress or alerts are shown. */
    fun restorePurchases(silent: Boolean) {
        val billingClient = getBillingClient()
        // Before setup finishes, or after it fails, the client is not ready; silent callers get no
        // alert.
        if (!billingClient.isReady) {
            if (!silent) uiState.update { it.copy(alert = context.getString(R.string.billing_not_ready)) }
            return
        }

        // isRestoring is raised only for visible restores, and RestoreResultHandler clears it
        // under the same condition.
        if (!silent) uiState.update { it.copy(isRestoring = true) }

        try {
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build(),
                RestoreResultHandler(silent, this)::onRestoreResult
            )
        } catch (e: Exception) {
            // If the query throws, no result callback arrives, so the restoring flag is cleared
            // here.
            if (!silent) uiState.update { it.copy(isRestoring = false, alert = e.message) }
        }
    }

    init {
        // Connects to the store; once it is ready the product's price is loaded and owned
        // purchases are restored without alerts. Until then the client is not ready, and buying or
        // restoring reports that billing is not ready.
        getBillingClient().startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // A failed setup leaves isWorking false and neither queries nor restores.
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
                // Cleared by onProductDetailsResult when the details answer arrives.
                uiState.update { it.copy(isWorking = true) }
                val product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
                getBillingClient().queryProductDetailsAsync(
                    QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build(),
                    BillingResultCallbacks(this@BillingViewModel2)::onProductDetailsResult
                )
                restorePurchases(silent = true)
            }

            override fun onBillingServiceDisconnected() {}
        })
    }
}
