/*
 * Shows a paragraph's image, read from the current chapter's zip file and scaled to fit. The
 * decoded bitmap is remembered per paragraph, and nothing is drawn when there is no chapter, no
 * path, no zip file or no matching entry, or when decoding fails.
 */
package app.meldatia

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import app.paragraph.ImageParagraph
import com.belnovo.brilatec.Common
import java.util.zip.ZipFile
import ui.player.playerDocument

/** A paragraph image kept in the chapter's zip file, under the paragraph's path. */
@Composable
fun ParagraphZipImageCell(paragraph: ImageParagraph) {
    val context = LocalContext.current
    // Any null on the way to the bitmap leaves the composable early, with nothing drawn.
    val bitmap = remember(paragraph) {
        val chapter = context.playerDocument().chapter ?: return@remember null
        val path = paragraph.originalURL ?: return@remember null
        val file = Common.getChapterZipFile(context, chapter.uuid)
        if (!file.exists()) return@remember null
        // The zip is closed once the entry is decoded; the bitmap does not depend on it.
        ZipFile(file).use { zip ->
            zip.getEntry(path)?.let { entry -> zip.getInputStream(entry).use { BitmapFactory.decodeStream(it) } }
        }
    } ?: return
    Image(bitmap.asImageBitmap(), contentDescription = null, contentScale = ContentScale.Fit)
}
