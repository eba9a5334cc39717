package app.settings.display

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import android.content.Context
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope

/**
 * Represents the content for the font selection list.
 * Implements the `(LazyListScope) -> Unit` Function to define the list content dynamically.
 */
class SettingsListContent(
    private val items: List<String>,
    private val fontStat: State<String>,
    private val colorValue: Color,
    private val sp: CoroutineScope,
    private val context: Context,
    private val navController: NavController
) : (LazyListScope) -> Unit {

    /**
     * Invoked to provide the list structure and items to the [LazyListScope].
     *
     * @param scope The [LazyListScope] to which the items are added.
     */
    override fun invoke(scope: LazyListScope) =
        scope.items(
            count = items.size,
            itemContent = { index ->
                // Render each item using the fontListItem function
                fontListItem(
                    fonts = items,
                    fontStat = fontStat,
                    colorValue = colorValue,
                    sp = sp,
                    context = context,
                    navController = navController,
                    index = index
                )
            }
        )
}
