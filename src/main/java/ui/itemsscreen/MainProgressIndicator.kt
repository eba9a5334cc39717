package ui.itemsscreen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belnovo.brilatec.viewmodels.items.ItemsContainer

/** A bar across the screen while an import or another long task runs. */
@Composable
fun MainProgressIndicator(container: ItemsContainer) {
    val longTasks by container.sectionContainer.longTaskCount.collectAsStateWithLifecycle()
    if (longTasks > 0) {
        LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
    }
}
