/*
 * Shows a thumbnail rendered from the first page of an article item's PDF. A size pair is picked
 * from the item's shape, and a PdfIconLoader with kind 0 is started in a job stored in
 * zipIconLifecycle. The loader writes either a bitmap into bitmapState or true into loadFailed.
 * BookIcon reads both states on every recomposition, and the DisposableEffect keyed on the same
 * uuid cancels the stored job.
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
fun PDFIcon(
    item: ArticleItem,
    itemsContainer: ItemsContainer
) {
    // Width is always 44 dp. Height is 56 dp when ItemUtils.isTall is true for the item, else 44
    // dp. The same pair sets both the render size and the displayed size.
    val iconSize = if (ItemUtils.isTall(item)) {
        Pair(44.dp, 56.dp)
    } else {
        Pair(44.dp, 44.dp)
    }

    // remember keeps these states across recompositions. The loader coroutine writes them, and
    // each write recomposes this icon.
    val bitmapState = remember { mutableStateOf<Bitmap?>(null) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    val zipIconLifecycle = remember { mutableStateOf<Job?>(null) }
    val loadFailed = remember { mutableStateOf(false) }

    // Loading runs in the composition scope so it can be cancelled on dispose.
    LaunchedEffect(item.uuid) {
        // The job runs in the remembered scope rather than in the effect's own coroutine, so its
        // handle is kept here for the DisposableEffect to cancel.
        zipIconLifecycle.value = scope.launch {
            PdfIconLoader(
                kind = 0,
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

    // The third argument is true only while no bitmap is set and loadFailed is false.
    BookIcon(
        bitmapState.value,
        iconSize,
        bitmapState.value == null && !loadFailed.value
    )
}
