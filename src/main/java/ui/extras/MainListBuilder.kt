/*
 * Fills a lazy list with the extras entries, implementing Function1 so an instance can be passed
 * directly as a LazyColumn content block. It reads purchaseState first: null adds nothing, true
 * skips the billing entries, and false adds them at the top, or at the end when a screen reader is
 * active. Navigation and context entries follow, filtered by device type and by whether the device
 * is managed.
 */
package ui.extras

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import app.ui.lambdas.NavArgComposeLambda
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.DeviceType
import com.belnovo.brilatec.viewmodels.BillingViewModel
import ui.helpers.DeviceSizeClass

class MainListBuilder(
    val purchaseState: State<Boolean?>,
    val context: Context,
    val deviceSizeClass: DeviceSizeClass,
    val billingState: State<*>,
    val billingViewModel: BillingViewModel,
    val navController: NavHostController
) : Function1<LazyListScope, Unit> {
    override fun invoke(
        scope: LazyListScope
    ) {
        // For example, a phone on an unmanaged device with purchaseState false and no screen
        // reader gets 11 items: three billing entries, then the navigation header with entries 0,
        // 1 and 2, then the context header with entries 0 and 1, then navigation entry 3.
        purchaseState.value?.let { currentPurchaseState ->
            if (currentPurchaseState == false) {
                val isTalkBackActive = Common.isScreenReaderActive(context)

                if (!isTalkBackActive) {
                    scope.item(content = SpeechAction.billingSectionItem)
                    scope.item(content = LazyItemKeyFactory(context, billingState, billingViewModel, 0))
                    scope.item(content = NavArgComposeLambda(2,billingViewModel,billingState))
                }
            }

            scope.item(content = SpeechAction.navigationSectionItem)
            scope.item(content = NavControllerItem(navController, 0))
            if (deviceSizeClass.deviceType == DeviceType.PHONE) {
                scope.item(content = NavControllerItem(navController, 1))
            }
            if (!Common.isManagedDevice(context)) {
                scope.item(content = NavControllerItem(navController, 2))
            }
            scope.item(content = SpeechAction.contextSectionItem)
            scope.item(content = ContextItem(context, 0))
            if (!Common.isManagedDevice(context)) {
                scope.item(content = ContextItem(context, 1))
            }

            // Entry 3 is added on every device, after the context section.
            scope.item(content = NavControllerItem(navController, 3))


            // With a screen reader active the billing entries are placed at the end of the list
            if (purchaseState.value == false) {
                val isContactSectionEnabled = Common.isScreenReaderActive(context)

                if (isContactSectionEnabled) {
                    scope.item(content = SpeechAction.screenReaderBillingSectionItem)
                    scope.item(content = LazyItemKeyFactory(context, billingState, billingViewModel, 1))
                }
            }
        }
    }
}
