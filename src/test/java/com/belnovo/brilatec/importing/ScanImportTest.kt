package com.belnovo.brilatec.importing

import android.app.Activity
import android.content.pm.PackageManager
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
    /** Job 20: the camera row's scan of a printed page becomes a scanned document whose text is read from the page. */
    @Test
    fun scanPage() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        File(app.getExternalFilesDir(null), "scanner").apply { mkdirs() }.resolve("page1.png").writeBytes(png("Call the doctor tomorrow"))
        onTab("Now speaking") {
            tapIcon("Add"); tap("Scan text with the camera")
            // the scanner screen gives back what its intent sender carries
            var scan: ShadowActivity.IntentSenderRequest? = null
            waitUntil { scenario.onActivity { scan = shadowOf(it).lastIntentSenderRequest }; scan != null }
            scenario.onActivity { shadowOf(it).callOnActivityResult(scan!!.requestCode, Activity.RESULT_OK, shadowOf(app).nextStartedActivity) }
            waitLong("Scanned document")
        }
        val item = imported("Scanned document")
        assertEquals("scan", item.type)
        assertEquals("Call the doctor tomorrow", text(item))
    }
}
