package ui.itemsscreen.sheets

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.State

/**
 * A click on the open row: the file picker opens on [types], for one file ([singleLauncher]) or,
 * when the stored choice is 1, for several ([multipleLauncher]). The compact sheet uses the stored
 * choice too; it only has no menu to change it.
 */
class FileRowClick(
    private val selected: State<Int?>,
    private val isCompact: Boolean,
    private val singleLauncher: ManagedActivityResultLauncher<*, *>,
    private val types: Array<String>,
    private val multipleLauncher: ManagedActivityResultLauncher<*, *>,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        if (selected.value == 1) {
            (multipleLauncher as ManagedActivityResultLauncher<Array<String>, List<Uri>>).launch(types)
        } else {
            (singleLauncher as ManagedActivityResultLauncher<Array<String>, Uri?>).launch(types)
        }
    }
}
