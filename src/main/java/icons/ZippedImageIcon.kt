/*
 * Shows an article item's zipped image as an icon, cropped to fit. It uses PdfIconLoader with kind
 * 1, which reads the zipped image and centre-crops it to the icon size. The loader's job is stored
 * in zipIconLifecycle, and the DisposableEffect keyed on the item's uuid cancels it. The loader's
 * result reaches BookIcon through bitmapState and loadFailed, which are read on each
 * recomposition.
 */
package icons

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import utils.ItemUtils

@Composable
fun ZippedImageIcon(
    item: ArticleItem,
    itemsContainer: ItemsContainer
) {
    // The icon is 44 dp wide, and 56 dp tall instead of 44 dp when ItemUtils.isTall is true. The
    // loader crops the image to exactly this pair.
    val iconSize = if (ItemUtils.isTall(item)) {
        Pair(44.dp, 56.dp)
    } else {
        Pair(44.dp, 44.dp)
    }

    // These remembered states outlive recompositions. Writes from the loader's coroutine recompose
    // this icon.
    val bitmapState = remember { mutableStateOf<Bitmap?>(null) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    val zipIconLifecycle = remember { mutableStateOf<Job?>(null) }
    val loadFailed = remember { mutableStateOf(false) }

    // Loading runs in the composition scope so it can be cancelled on dispose.
    LaunchedEffect(item.uuid) {
        // The job belongs to the remembered scope, not to the LaunchedEffect coroutine, so its
        // handle is stored for cancellation on dispose.
        zipIconLifecycle.value = scope.launch {
            PdfIconLoader(
                kind = 1,
                density = density,
                context = context,
                item = item,
                container = itemsContainer,
                iconSize = iconSize,
                bitmapState = bitmapState,
                failedState = loadFailed
            ).load()
        }
    }

    DisposableEffect(item.uuid) {
        onDispose {
            zipIconLifecycle.value?.cancel()
        }
    }

    // The flag passed third is true only until a bitmap arrives or loadFailed becomes true.
    BookIcon(
        bitmapState.value,
        iconSize,
        bitmapState.value == null && !loadFailed.value
    )
}
