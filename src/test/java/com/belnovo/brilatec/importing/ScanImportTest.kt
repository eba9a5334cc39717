package com.belnovo.brilatec.importing

import android.app.Activity
import android.content.pm.PackageManager
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanImportTest : ImportUi() {
    /** The camera row's scan of printed pages becomes a scanned document whose text is read from the pages, the progress bar showing meanwhile. */
    @Test
    fun scanPage() {
        // Without a camera feature, the scan row would not be offered.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        // a page with a sentence and ten blank ones: more than ten pages make a long task
        val scanner = File(app.getExternalFilesDir(null), "scanner").apply { mkdirs() }
        (1..11).forEach { scanner.resolve("page%02d.png".format(it)).writeBytes(png(if (it == 1) "Call the doctor tomorrow" else "")) }
        // An indeterminate progress bar is the busy indicator shown during the long task.
        val busy = SemanticsMatcher.expectValue(SemanticsProperties.ProgressBarRangeInfo, ProgressBarRangeInfo.Indeterminate)
        onTab("Now speaking") {
            addRow("Scan text with the camera")
            // the scanner screen gives back what its intent sender carries
            var scan: ShadowActivity.IntentSenderRequest? = null
            // This waits until the scan row has launched the scanner through an intent sender.
            waitUntil { scenario.onActivity { scan = shadowOf(it).lastIntentSenderRequest }; scan != null }
            scenario.onActivity { shadowOf(it).callOnActivityResult(scan!!.requestCode, Activity.RESULT_OK, shadowOf(app).nextStartedActivity) }
            // Checking for the bar before the title and for its absence afterwards shows that the
            // progress bar appeared during the import and was then cleared.
            waitUntil { compose.onAllNodes(busy).fetchSemanticsNodes().isNotEmpty() }
            waitLong("Scanned document")
            waitUntil { compose.onAllNodes(busy).fetchSemanticsNodes().isEmpty() }
        }
        val item = imported("Scanned document")
        assertEquals("scan", item.type)
        // The ten blank pages add nothing to the text.
        assertEquals("Call the doctor tomorrow", text(item))
    }
}
