/*
 * Converts between images, drawables and bitmaps, reads request options with fallbacks, and builds
 * CacheKey values from file paths and uri strings. parseUri scans the string once to find where
 * each part starts, cuts the parts out and percent-decodes them through one shared byte buffer.
 * splitPath and joinPath read a key's path and separator back to rebuild a normalized path.
 */
package app.image

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.io.FilePaths
import app.loader.ImageLoaderBuilder
import app.request.RenderContext
import app.request.RequestContext

object ImageUtils {

    val defaultTrue = MessageType(true)

    fun newLoader(context: Context): ImageLoader = ImageLoaderBuilder(context, 7).build()

    /**
     * The key's first part is "file:" plus the path, so "/a/b" gives "file:/a/b". A null path
     * gives just "file:" and a null path part, so splitPath returns an empty list and joinPath
     * returns null.
     */
    fun fromFilePath(path: String?): CacheKey {
        val separator = FilePaths.DIRECTORY_SEPARATOR
        val scheme = "file"
        val version = buildString {
            append(scheme)
            append(':')
            path?.let { append(it) }
        }
        return CacheKey(version, separator, scheme, null, path)
    }

    fun toDrawable(image: Image, resources: Resources): Drawable = when (image) {
        is DrawableImage -> image.drawable
        is BitmapImage -> BitmapDrawable(resources, image.bitmap)
        else -> ImageDrawable(image, 0)
    }

    /**
     * This reverses the first two cases of toDrawable, so a BitmapImage sent through both comes
     * back as a BitmapImage over the same bitmap.
     */
    fun toImage(drawable: Drawable): Image = when (drawable) {
        is BitmapDrawable -> BitmapImage(drawable.bitmap)
        else -> DrawableImage(drawable)
    }

    // Looks the key up in the request first, then in its defaults.
    fun getOption(t: RenderContext, key: MessageType): Any? = t.extras.values[key]
        ?: t.defaults.options.values[key] ?: key.defaultValue

    /**
     * Same lookup as getOption without the defaults layer. The elvis chain treats a key stored
     * with a null value as missing, so it falls through to key.defaultValue.
     */
    fun getRequestOption(e: RequestContext, key: MessageType): Any? = e.extras.values[key]
        ?: key.defaultValue

    // Splits the uri into scheme, authority and path; query and fragment are decoded but not kept.
    fun parseUri(uri: String): CacheKey {
        val separator = FilePaths.DIRECTORY_SEPARATOR
        val data = if (separator != "/") uri.replace(separator, "/") else uri
        var isSchemeLoop = true
        var fragmentStart = -1
        var pathStart = -1
        var queryStart = -1
        var authorityStart = -1
        var schemeEnd = -1
        var i = 0
        while (i < data.length) {
            when (data[i]) {
                '#' -> if (fragmentStart == -1) {
                    fragmentStart = i + 1
                }

                '/' -> if (pathStart == -1 && queryStart == -1 && fragmentStart == -1) {
                    // With no authority the path starts at 0, so "a/b" keeps its whole text as the
                    // path. With an authority, the path begins at this slash.
                    pathStart = if (authorityStart == -1) 0 else i
                    isSchemeLoop = false
                }

                ':' -> if (isSchemeLoop && queryStart == -1 && fragmentStart == -1) {
                    if (i + 2 < uri.length && uri[i + 1] == '/' && uri[i + 2] == '/') {
                        authorityStart = i + 3
                        isSchemeLoop = false
                        schemeEnd = i
                        i += 2
                    } else if (data == uri) {
                        // Without "//", as in "mailto:a@b", the scheme ends at 6 and both
                        // authority and path start at 7, which gives an empty authority and the
                        // path "a@b".
                        pathStart = i + 1
                        schemeEnd = i
                        i = pathStart
                        authorityStart = i
                    }
                }

                '?' -> if (queryStart == -1 && fragmentStart == -1) {
                    queryStart = i + 1
                }
            }
            i += 1
        }

        // Each part ends where the next marker begins, and the -1 steps back over the '?' or '#'.
        // In the https example queryEnd is 20 and pathEnd is 16, which gives authority "host",
        // path "/p/q", query "x=1" and fragment "f".
        val queryEnd = minOf(
            if (fragmentStart == -1) Int.MAX_VALUE else fragmentStart - 1,
            data.length
        )
        val pathEnd = minOf(
            if (queryStart == -1) Int.MAX_VALUE else queryStart - 1,
            queryEnd
        )

        val scheme =
            if (authorityStart == -1) null else data.substring(
                0,
                schemeEnd
            )
        val authority =
            if (authorityStart == -1) null else data.substring(
                authorityStart,
                minOf(
                    if (pathStart != -1) pathStart else Int.MAX_VALUE,
                    pathEnd
                )
            )
        val path =
            if (pathStart == -1) null else data.substring(
                pathStart,
                pathEnd
            )
        val query =
            if (queryStart == -1) null else data.substring(
                queryStart,
                queryEnd
            )
        val fragment =
            if (fragmentStart == -1) null else data.substring(
                fragmentStart,
                data.length
            )

        // The longest part minus two is enough room. percentDecode returns before writing the last
        // two characters of a string with no escapes, and each escape it decodes writes one byte
        // for three characters.
        val decodedLength = maxOf(
            0,
            maxOf(
                scheme?.length ?: 0,
                maxOf(
                    authority?.length ?: 0,
                    maxOf(
                        path?.length ?: 0,
                        maxOf(query?.length ?: 0, fragment?.length ?: 0)
                    )
                )
            ) - 2
        )
        val buffer = ByteArray(decodedLength)

        val decodedScheme = scheme?.percentDecode(buffer)
        val decodedAuthority = authority?.percentDecode(buffer)
        val decodedPath = path?.percentDecode(buffer)
        query?.percentDecode(buffer)
        fragment?.percentDecode(buffer)
        return CacheKey(data, separator, decodedScheme, decodedAuthority, decodedPath)
    }

    // Decodes %XX escapes through the buffer; returns the string itself when nothing was decoded.
    fun String.percentDecode(buffer: ByteArray): String {
        // The check for '%' stops two characters before the end, since an escape needs two hex
        // digits after it. For "a%20b", 'a' is copied, "20" becomes byte 0x20, then 'b' is copied,
        // and the three bytes decode as "a b".
        val limit = maxOf(0, length - 2)
        var rIndex = 0
        var wIndex = 0
        while (true) {
            if (rIndex >= limit) {
                if (rIndex == wIndex) {
                    return this
                }
                if (rIndex >= length) {
                    return buffer.decodeToString(0, wIndex)
                }
            } else if (this[rIndex] == '%') {
                try {
                    buffer[wIndex] = substring(rIndex + 1, rIndex + 3).toInt(16).toByte()
                    wIndex++
                    rIndex += 3
                    continue
                } catch (e: NumberFormatException) {
                }
            }
            buffer[wIndex++] = this[rIndex++].code.toByte()
        }
    }

    /**
     * Splits the path on '/' and drops empty segments, so "/a//b/" gives ["a", "b"]. A null
     * path gives an empty list.
     */
    fun splitPath(key: CacheKey): List<String> {
        val url = key.fifth ?: return emptyList()
        val parts = mutableListOf<String>()
        var index = -1
        // index starts at -1 so the first segment begins at 0. When no '/' is left, index is set
        // to the length, which takes the last segment and ends the loop.
        while (index < url.length) {
            val start = index + 1
            index = url.indexOf('/', start)
            if (index == -1) {
                index = url.length
            }
            val part = url.substring(start, index)
            if (part.isNotEmpty()) {
                parts.add(part)
            }
        }
        return parts
    }

    fun joinPath(key: CacheKey): String? {
        val parts = splitPath(key)
        val separator = key.second!!
        if (parts.isEmpty()) {
            return null
        }
        // Keeps one leading separator when the path had one. Non-empty parts ensure the path is not
        // null here.
        val prefix = if (key.fifth!!.startsWith(separator)) separator else ""
        // The path is split on '/' but rejoined with the key's separator, and empty segments and
        // any trailing separator are dropped. With separator "/", the path "/a//b/" becomes
        // "/a/b".
        return parts.joinToString(separator, prefix)
    }

    fun toBitmap(image: Image): Bitmap {
        val width = image.width
        val height = image.height
        val config = (image as? BitmapImage)?.bitmap?.config ?: Bitmap.Config.ARGB_8888
        if (image is BitmapImage) {
            val bitmap = image.bitmap
            // When the size and config already match, the image's own bitmap is returned rather
            // than a copy, so changing the result also changes the image.
            if (bitmap.width == width && bitmap.height == height && bitmap.config == config) {
                return bitmap
            }
        }

        val bitmap = Bitmap.createBitmap(width, height, config)
        image.draw(Canvas(bitmap))
        return bitmap
    }
}
