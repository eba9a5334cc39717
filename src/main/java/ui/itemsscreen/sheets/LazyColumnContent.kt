/*
 * Fills a lazy list with the rows of a bottom sheet when invoked with a LazyListScope, adding
 * items in a fixed order and only adding them, not drawing. The order is: a header, an
 * items-action row, a context-action row on unmanaged devices, an optional item gated by the
 * locale's script and by ChromeOS, a second context-action row, an optional footer pair and a
 * closing spacer. All state and callbacks come in through the constructor and are passed on to the
 * content objects; the trailing integer tells apart two uses of the same content type.
 */
package ui.itemsscreen.sheets

import android.content.Context
import android.content.Intent
import android.icu.util.ULocale
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.oe_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import header.HeaderItemContent
import java.util.Locale
import settings.Settings

class LazyColumnContent(
    val context: Context,
    val checkScript: Boolean,
    val hideFooter: Boolean,
    val listState: State<LazyListState?>,
    val onPrimary: d.m_2<Intent?>,
    val languages: Array<String>,
    val onSecondary: d.m_2<Intent?>,
    val expandedState: MutableState<Int?>,
    val theme: gh.z_2,
    val items: ItemsContainer,
    val actions: ke.a_2<Unit>,
    val settings: Settings,
    val onDismiss: d.m_2<Intent?>
) : (LazyListScope) -> Unit {
    /**
     * Rows appear in the order of these item calls, so moving a call reorders the sheet.
     */
    override fun invoke(scope: LazyListScope) {
        val lazyColumnScope = scope
        lazyColumnScope.item(
            content = HeaderItemContent(
                listState,
                hideFooter,
                onPrimary,
                languages,
                onSecondary,
                expandedState,
                theme,
                context
            )
        )
        lazyColumnScope.item(content = ItemsActionContent(items, actions, 0))
        if (!Common.isManagedDevice(context)) {
            lazyColumnScope.item(content = ContextActionContent(actions, context, items, 0))
        }
        if (checkScript) {
            // The item is left out when the default locale is written in one of these scripts
            val scripts = setOf("Hani", "Hans", "Hant", "Jpan", "Hira", "Kana", "Kore", "Hang", "Arab", "Hebr")
            // addLikelySubtags fills in a script the locale leaves out, e.g. "ja" gets "Jpan". Any
            // exception, including a null script hitting !!, counts as no matching script.
            val hasScript = try {
                ULocale.addLikelySubtags(
                    ULocale.forLocale(
                        Locale.getDefault()
                    )
                ).script!!.let {
                    it.isNotEmpty() && it in scripts
                }
            } catch (_: Throwable) {
                false
            }
            // The extra item needs both checkScript and a non-matching script, and is also left
            // out on ChromeOS.
            if (!hasScript && !Common.isChromeOs(
                    context
                )
            ) {
                lazyColumnScope.item(
                    content = oe_2(
                        context,
                        settings,
                        onDismiss,
                        items,
                        actions,
                        2
                    )
                )
            }
        }
        lazyColumnScope.item(content = ContextActionContent(actions, context, items, 1))
        // hideFooter drops both the 20 spacer and the second items-action row, while the 12 spacer
        // below is always added.
        if (!hideFooter) {
            lazyColumnScope.item(content = NewBottomSheetLambdas.spacer20Lambda)
            lazyColumnScope.item(content = ItemsActionContent(items, actions, 1))
        }
        lazyColumnScope.item(content = NewBottomSheetLambdas.spacer12Lambda)
    }

}
