/*
 * Turns a file-scheme Uri into a File from its path, and throws for any other scheme or a null
 * path.
 */
package app.util2

import android.net.Uri
import java.io.File

public fun Uri.toFile(): File {
    require(scheme == "file") { "Uri lacks 'file' scheme: $this" }
    val path = requireNotNull(path) { "Uri path is null: $this" }
    return File(path)
}
