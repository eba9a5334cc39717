package app.article2

import android.content.Context

/**
 * Holds a context together with the client built from it.
 */
class BillingClientHolder(
    val context: Context
) {
    val billingClient: x1.i0_2 = x1.q_2(context).a()
}
