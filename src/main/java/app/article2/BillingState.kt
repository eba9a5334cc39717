/*
 * Snapshot of the purchase screen's flags, price and pending alert.
 */
package app.article2

data class BillingState(
    val isWorking: Boolean,
    val isBuying: Boolean,
    val isRestoring: Boolean,
    val price: String,
    val isProductOwned: Boolean,
    val alert: String?
)
