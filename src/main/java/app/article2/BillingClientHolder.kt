package app.article2

import android.content.Context
import com.android.billingclient.api.BillingClient

/**
 * Holds a context together with the client built from it.
 */
class BillingClientHolder(
    val context: Context
) {
    /**
     * Built once, on first access, from the held context.
     */
    val billingClient: BillingClient by lazy { BillingClient.newBuilder(context).build() }
}
