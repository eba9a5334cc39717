package com.belnovo.brilatec

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.hasText
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.settings.PreferenceKeys
import com.belnovo.brilatec.activities.MainActivity
import com.belnovo.brilatec.readlater.MemoryKeyStore
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import readlater.ReadLaterServer

/**
 * The README's start command: starts the app from its launcher intent in Robolectric, prints the
 * texts of the first screen and writes a screenshot to target/start-screen.png. Not a test of its
 * own (its name keeps it out of `mvn test`).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // The read-later service's stand-in, reached through the app's setting; the keystore's.
        val service = ReadLaterServer("CONSUMER_KEY_PLACEHOLDER", "CONSUMER_SECRET_PLACEHOLDER")
        // Set before the launch, so the app reaches this server from its first screen on.
        runBlocking { context.dataStore.edit { it[PreferenceKeys.CYTAREN_SERVER] = service.address } }
        // Installed before the launch, like the server setting.
        MemoryKeyStore.install()
        ActivityScenario.launch<MainActivity>(intent).use {
            // Lets the first screen settle: the items list shows its spinner 300 ms past the
            // first load.
            repeat(10) {
                // Each round moves the main looper's clock 200 ms: 2000 ms over ten rounds, well
                // past the spinner's 300 ms.
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
                compose.waitForIdle()
            }
            // An empty substring matches every node with text; the unmerged tree keeps each text
            // apart.
            val texts = compose.onAllNodes(hasText("", substring = true), useUnmergedTree = true)
                .fetchSemanticsNodes()
                .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
            println("Screen texts: " + texts.joinToString(" | "))
            val shot = compose.onRoot().captureToImage().asAndroidBitmap()
            val file = File("target/start-screen.png")
            // PNG is lossless, so the quality of 100 does not change the file.
            file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${file.absolutePath} (${shot.width}x${shot.height})")
        }
        // Outside the use block, so the server stays up until the activity has closed.
        service.close()
    }
}
