/*
 * Drives the pro purchase flow from the extras screen under Robolectric. Tapping the buy row only
 * records an intent, so the test launches that intent itself as a scenario of the pro screen. With
 * no store connection, the upgrade button and the restore row both show the not-ready message and
 * leave the unlock preference unset. The test then gives the billing model a bought pro product,
 * as the store's listener would. The set preference and the vanished restore row show that the app
 * became pro.
 */
package com.belnovo.brilatec.billing

import android.app.Application
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.article2.BillingViewModel2
import app.settings.PreferenceKeys
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import androidx.test.core.app.ActivityScenario
import com.belnovo.brilatec.MainApplication
import com.belnovo.brilatec.activities.BuyProActivity
import com.belnovo.brilatec.settings.context
import com.belnovo.brilatec.settings.openExtras
import com.belnovo.brilatec.settings.store
import com.belnovo.brilatec.settings.stored
import com.belnovo.brilatec.settings.tap
import com.belnovo.brilatec.settings.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BuyProTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * True when at least one node has exactly this text; it asserts nothing, so it can serve as a
     * waitUntil condition.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /** The buy row opens the pro screen; with no store its upgrade (on the pro screen) and the restore row answer unpaid; a purchase the store reports makes the app pro. */
    @Test
    fun buyAndRestoreAnswerUnpaidUntilTheStoreReportsThePurchase() {
        // Starts unpaid, so the restore checks below can't pass on an unlock left by an earlier
        // test.
        store(PreferenceKeys.FULL_VERSION_UNLOCKED, false)
        compose.openExtras().use {
            compose.tap("Buy pro version")
            // The started activity is only queued under Robolectric; it is taken here and launched
            // at the next step.
            val screen = shadowOf(context as Application).nextStartedActivity
            assertEquals(BuyProActivity::class.java.name, screen.component!!.className)
            ActivityScenario.launch<BuyProActivity>(screen).use { buyPro ->
                var activity: BuyProActivity? = null
                // Keeps the activity instance so that its finishing state can be checked after
                // "Not now".
                buyPro.onActivity { activity = it }
                compose.tap("Upgrade to pro ")
                // The answer shows on the pro screen itself, over its buttons.
                compose.waitFor(hasText("The store is not ready.") and hasAnyAncestor(hasAnyDescendant(hasText("Not now"))))
                // The message must clear before "Not now" is tapped, because it shows over the
                // screen's buttons.
                compose.waitUntil(10_000) { !shown("The store is not ready.") }
                compose.tap("Not now")
                assertEquals(true, activity!!.isFinishing)
            }
            // The pro scenario is closed by now, so this tap lands on the extras screen again.
            compose.tap("Restore purchases")
            compose.waitFor(hasText("The store is not ready."))
            // assertNotEquals(true) also passes when the preference was never written (null), not
            // only when it is false.
            assertNotEquals(true, stored(PreferenceKeys.FULL_VERSION_UNLOCKED))
            assertEquals(true, shown("Restore purchases"))

            // The store's answer to a purchase, given by the test: the pro product, bought.
            val model = (context as MainApplication).component.notificationHelper.get() as BillingViewModel2
            // Purchase state 0 and acknowledged true describe a finished purchase of the pro
            // product; the signature is left empty.
            val purchase = Purchase("""{"productId":"com.belnovo.brilatec.pro","purchaseToken":"t1","purchaseState":0,"acknowledged":true}""", "")
            model.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), mutableListOf(purchase))
            // The restore row disappears only once the purchase has been taken as pro.
            compose.waitUntil(10_000) { !shown("Restore purchases") }
            assertEquals(true, stored(PreferenceKeys.FULL_VERSION_UNLOCKED))
        }
    }
}
