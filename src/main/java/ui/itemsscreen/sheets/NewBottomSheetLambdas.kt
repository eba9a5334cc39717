/*
 * Holds four prebuilt composable lambdas for the new-item bottom sheet. Two show a single-file or
 * multiple-files caption from string resources, and two draw a fixed-height vertical gap. Each
 * lambda forwards to a private composable body below.
 */
package ui.itemsscreen.sheets

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belnovo.brilatec.R

// Shared composable lambdas used by the new-item bottom sheet.
internal object NewBottomSheetLambdas {

    /**
     * Created once when the object is first accessed and shared by every caller. The cast exposes
     * it as a parameterless composable.
     */
    val singleFileLambda =
        composableLambdaInstance(
            key = -1541039469,
            tracked = false,
            block = @Composable { singleFileBody() }
        ) as @Composable () -> Unit

    val multipleFilesLambda =
        composableLambdaInstance(
            key = -1075824246,
            tracked = false,
            block = @Composable { multipleFilesBody() }
        ) as @Composable () -> Unit

    /**
     * Left uncast, and its block takes a LazyItemScope it ignores, which matches the receiver
     * shape of lazy-list item content.
     */
    val spacer20Lambda =
        composableLambdaInstance(
            key = 309823552,
            tracked = false,
            block =
                @Composable { _: LazyItemScope ->
                    spacer20Body()
                }
        )

    /**
     * Same shape as spacer20Lambda, but with a 12 dp gap.
     */
    val spacer12Lambda =
        composableLambdaInstance(
            key = 559729050,
            tracked = false,
            block =
                @Composable { _: LazyItemScope ->
                    spacer12Body()
                }
        )

    @Composable
    private fun spacer20Body() {
        Spacer(Modifier.height(20.dp))
    }

    @Composable
    private fun spacer12Body() {
        Spacer(Modifier.height(12.dp))
    }

    @Composable
    private fun multipleFilesBody() {
        Text(text = stringResource(id = R.string.multiple_files))
    }

    @Composable
    private fun singleFileBody() {
        Text(text = stringResource(id = R.string.single_file))
    }

}
