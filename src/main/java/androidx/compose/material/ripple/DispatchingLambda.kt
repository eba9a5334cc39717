/*
 * Packs many small zero-argument actions into one function type. invoke switches on the integer l,
 * casts the captured value m to the type that branch needs, and runs that branch. Branches range
 * from one-line calls and boolean toggles to larger builders: a memory cache sized from the
 * device's memory class, a list of class path roots split into directories and jar files, a
 * serializer descriptor, a client that checks for a context, a listener and pending-purchase
 * support, and a full bitmap decode. Both fields are set once at construction, so each instance
 * always runs the same branch on the same value.
 */
package androidx.compose.material.ripple

import af.m0_2

import android.app.ActivityManager
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorSpace
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable

import androidx.compose.foundation.lazy.staggeredgrid.g_2
import androidx.compose.material3.internal.FloatProducer
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshKt
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.ui.text.platform.style.ShaderBrushSpan

import c.q_2

import c6.c_2

import app.article.t

import com.belnovo.brilatec.viewmodels.ArticlesSettingsViewModel
import com.belnovo.brilatec.viewmodels.CytarenViewModel
import com.belnovo.brilatec.viewmodels.items.ExportAudioFilesViewModel
import com.belnovo.brilatec.viewmodels.player.CommentViewModel

import dh.w

import ec.b0

import app.image.u_2

import ic.x

import j5.e_2
import j5.k_2
import j5.p_2

import java.io.File
import java.net.URI
import java.util.Collections

import app.util.d6_2
import app.util.l5_2

import mi.z_2

import typing.t8_2

import app.util2.ma_2

import re.v_2

import uh.y0_2

import v5.h_2

import vd.s_2

import app.article2.f0

import app.data.l_2

// Merged lambda: [l] selects the body to run, [m] is the captured value.
class a_2(m: Any?, l: Int) : () -> Any? {
    /**
     * Any value other than 0 through 25 falls to the final else branch, which expects m to be an
     * f0.
     */
    @JvmField
    val l: Int = l

    /**
     * Each branch casts this with an unchecked as, so a value of the wrong type for the chosen l
     * throws ClassCastException only when invoke runs.
     */
    @JvmField
    val m: Any? = m

    override fun invoke(): Any? {
        return when (l) {
            0 -> AndroidRippleIndicationInstance.b(m as AndroidRippleIndicationInstance)
            1 -> AndroidRippleNode.a(m as AndroidRippleNode)
            2 -> PullToRefreshDefaults.m(m as PullToRefreshState)
            3 -> PullToRefreshKt.a(m as FloatProducer)
            // Branches that call a method only for its effect return Unit explicitly, so every
            // branch yields a value for the Any? result.
            4 -> {
                (m as g_2).invoke()
                Unit
            }
            5 -> {
                (m as q_2).reportFullyDrawn()
                Unit
            }
            6 -> c6.b_2(m as c_2)
            7 -> {
                (m as t).a(true)
                Unit
            }
            8 -> (m as b0).b0(":memory:")
            9 -> ShaderBrushSpan.a(m as ShaderBrushSpan)
            10 -> l5_2.i(m as Pair<*, *>)
            11 -> {
                val context = (m as m0_2).m as Context
                // The cache takes 20 percent of the heap, or 15 percent on a low-RAM device. If
                // the service lookup throws, the 20 percent default stays.
                var percent = 0.2
                try {
                    val activityManager = context.getSystemService(ActivityManager::class.java)!!
                    if (activityManager.isLowRamDevice) {
                        percent = 0.15
                    }
                } catch (e: Exception) {
                }
                // Both fractions set above lie inside zero to one and pass this guard.
                if (!(0.0 <= percent) || !(percent <= 1.0)) {
                    throw IllegalArgumentException("percent must be in the range [0.0, 1.0].")
                }
                val weakCache = l_2(6, 0.toByte())
                // The 256 MB fallback is used when the ActivityManager lookup throws.
                var memoryClassMb = 256
                try {
                    val activityManager = context.getSystemService(ActivityManager::class.java)!!
                    // 0x100000 is the large-heap application flag
                    memoryClassMb = if ((context.applicationInfo.flags and 0x100000) != 0) activityManager.largeMemoryClass
                    else activityManager.memoryClass
                } catch (e: Exception) {
                }
                // The size in bytes is the fraction times the memory class in MiB times 1048576,
                // truncated. For example, 0.2 × 256 × 1048576 = 53687091.2, which gives 53687091.
                // The same weak cache goes into both the strong cache and the final object.
                val strongCache = p5.f_2((percent * (memoryClassMb * 1048576L)).toLong(), weakCache)
                p5.d_2(strongCache, weakCache)
            }
            12 -> {
                (m as ArticlesSettingsViewModel).signOut()
                Unit
            }
            13 -> {
                val viewModel = m as CytarenViewModel
                viewModel.isPasswordVisible.value = !(viewModel.isPasswordVisible.value as Boolean)
                Unit
            }
            14 -> decodeBitmap(m as e_2)
            15 -> {
                (m as ma.b_2).c?.invoke()
                Unit
            }
            16 -> {
                val resourceFileSystem = m as ni.f_2
                val classLoader = resourceFileSystem.n
                val systemFileSystem = resourceFileSystem.o_2

                // Plain directories on the class path
                val fileRoots = ArrayList<Pair<*, *>>()
                // Looking up the empty resource name lists each class path entry that can serve
                // it. Only file: URLs are kept, and each becomes a path on the system file system.
                for (url in Collections.list(classLoader.getResources(""))) {
                    val root = if (url.protocol != "file") {
                        null
                    } else {
                        mi.y_2.m
                        val path = File(url.toURI()).toString()
                        Pair(systemFileSystem, x.k(path, false))
                    }
                    if (root != null) {
                        fileRoots.add(root)
                    }
                }

                // Jar files on the class path, found through their manifests
                val jarRoots = ArrayList<Pair<*, *>>()
                // Each jar holding a manifest yields a jar: URL, and bangIndex marks the "!"
                // separator. For "jar:file:/libs/a.jar!/META-INF/MANIFEST.MF", substring(4,
                // bangIndex) gives "file:/libs/a.jar". URLs without "!" or not starting with
                // "jar:file:" are skipped.
                for (url in Collections.list(classLoader.getResources("META-INF/MANIFEST.MF"))) {
                    val urlString = url.toString()
                    var root: Pair<*, *>? = null
                    if (w.o(urlString, "jar:file:", false)) {
                        val bangIndex = dh.p_2.N(urlString, "!", 0, 6)
                        if (bangIndex != -1) {
                            mi.y_2.m
                            val jarPath = File(URI.create(urlString.substring(4, bangIndex))).toString()
                            // Each jar becomes a zip file system opened on the system file system
                            // and paired with ni.f_2.q as its root.
                            val zipFileSystem = ni.b_2.e(x.k(jarPath, false), systemFileSystem, ni.e_2(0))
                            root = Pair(zipFileSystem, ni.f_2.q)
                        }
                    }
                    if (root != null) {
                        jarRoots.add(root)
                    }
                }
                // The jar roots are passed before the directory roots to s_2.c0, whose result is
                // the value of this branch.
                s_2.c0(jarRoots, fileRoots)
            }
            17 -> (m as u_2).a.e.value as k5.f_2
            18 -> {
                val serializer = m as qh.d_2
                // The descriptor is named "kotlinx.serialization.Polymorphic" and has no type
                // parameters. A lambda built from the serializer with tag 18 is the last argument,
                // and the serializer's base class is attached afterwards.
                val descriptor = ma_2.c(
                    "kotlinx.serialization.Polymorphic", sh.c_2.b, arrayOf<sh.f_2>(),
                    androidx.compose.foundation.contextmenu.c_2(serializer, 18)
                )
                val baseClass = serializer.a
                sh.b_2(descriptor, baseClass)
            }
            19 -> ((m as ArrayList<*>)[0] as v_2).f()
            20 -> (m as ClipboardManager).hasPrimaryClip()
            21 -> (m as ExportAudioFilesViewModel).progress.floatValue
            22 -> {
                val descriptor = m as sh.g_2
                y0_2.e(descriptor, descriptor.j)
            }
            23 -> kotlin.jvm.internal.m0_2.f(m as Array<Any?>)
            24 -> (m as Iterable<*>).iterator()
            25 -> {
                val viewModel = m as CommentViewModel
                viewModel.showComment = !viewModel.showComment
                Unit
            }
            else -> {
                // The builder's listener and pending-purchase handler are both set just before the
                // checks. Of the three checks, only the null-context one can fail here.
                val listener = m as f0
                val context = listener.b
                val builder = z5.a_2(context)
                builder.c = listener
                builder.a = ye.d_2()
                if (context == null) {
                    throw IllegalArgumentException("Please provide a valid Context.")
                }
                if (builder.c == null) {
                    throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
                }
                if (builder.a == null) {
                    throw IllegalArgumentException("Pending purchases for one-time products must be supported.")
                }
                val client: z5.b_2
                if (builder.c != null) {
                    val pendingPurchases = builder.a
                    val purchasesListener = builder.c
                    // builder.a() chooses which of the two client classes is built. Both receive
                    // the same pending-purchase handler, context, listener and builder.
                    client = if (builder.a()) z5.n_2(pendingPurchases, context, purchasesListener, builder)
                    else z5.b_2(pendingPurchases, context, purchasesListener, builder)
                } else {
                    val pendingPurchases = builder.a
                    client = if (builder.a()) z5.n_2(pendingPurchases, context, builder)
                    else z5.b_2(pendingPurchases, context, builder)
                }
                client
            }
        }
    }

    // Reads the bounds and EXIF data first, then decodes, scales and orients the bitmap.
    private fun decodeBitmap(decoder: e_2): Any? {
        // One Options object carries state across all passes. The bounds and MIME type from the
        // first pass feed the config, sample size and density choices for the real decode.
        val options = BitmapFactory.Options()
        val requestOptions = decoder.b
        val source = (decoder.d as p_2).e0()
        val exceptionCatchingSource = j5.b_2(source)
        val bufferedSource = o7.l_2.d(exceptionCatchingSource)
        // This first pass fills only outWidth, outHeight, outMimeType and outConfig, without
        // allocating pixels.
        options.inJustDecodeBounds = true
        // The bounds and EXIF passes each read through a new z_2 wrapper over the same buffered
        // source. The final decode reads bufferedSource directly.
        val boundsSource = o7.l_2.d(z_2(bufferedSource))
        BitmapFactory.decodeStream(mi.f_2(boundsSource, 1), null, options)
        // After each pass, any exception held in the wrapper's n field is rethrown before that
        // pass's results are used.
        val boundsException = exceptionCatchingSource.n as Exception?
        if (boundsException != null) {
            throw boundsException
        }
        options.inJustDecodeBounds = false
        val paint: Paint = j5.n_2.a
        val outMimeType = options.outMimeType
        // EXIF is read only for these four formats. Any other type, or no type at all, takes the
        // preset k_2.c.
        val exifData: k_2 = if (outMimeType != null && (outMimeType == "image/jpeg"
                    || outMimeType == "image/webp" || outMimeType == "image/heic"
                    || outMimeType == "image/heif")
        ) {
            b1.g_2.m
            val exifSource = o7.l_2.d(z_2(bufferedSource))
            val exifStream = mi.f_2(exifSource, 1)
            val exif = b1.g_2(j5.l_2(exifStream))
            // Orientation is read twice, once for the flip and once for the rotation. A missing or
            // non-numeric value counts as 1, which gives no flip and 0 degrees.
            val flipAttribute = exif.c("Orientation")
            val flipOrientation = if (flipAttribute != null) {
                try {
                    flipAttribute.e(exif.f)
                } catch (e: NumberFormatException) {
                    1
                }
            } else {
                1
            }
            // EXIF orientations 2, 4, 5 and 7 are mirrored. Combined with the table below, 7 means
            // mirror plus 90 degrees, and 3 means 180 degrees with no mirror.
            val isFlipped = flipOrientation == 2 || flipOrientation == 7 || flipOrientation == 4 || flipOrientation == 5
            val rotationAttribute = exif.c("Orientation")
            val rotationOrientation = if (rotationAttribute != null) {
                try {
                    rotationAttribute.e(exif.f)
                } catch (e: NumberFormatException) {
                    1
                }
            } else {
                1
            }
            val degrees = when (rotationOrientation) {
                3, 4 -> 180
                5, 8 -> 270
                6, 7 -> 90
                else -> 0
            }
            k_2(isFlipped, degrees)
        } else {
            k_2.c
        }
        val rotationDegrees = exifData.b
        val isFlipped = exifData.a
        val exifException = exceptionCatchingSource.n as Exception?
        if (exifException != null) {
            throw exifException
        }
        options.inMutable = false
        val colorSpaceKey = u5.i.c
        val colorSpace = g5.p_2.f(requestOptions, colorSpaceKey) as ColorSpace?
        val context = requestOptions.a
        if (colorSpace != null) {
            options.inPreferredColorSpace = g5.p_2.f(requestOptions, colorSpaceKey) as ColorSpace
        }
        options.inPremultiplied = g5.p_2.f(requestOptions, u5.i.d) as Boolean
        var config = g5.p_2.f(requestOptions, u5.i.b) as Bitmap.Config?
        if ((isFlipped || rotationDegrees > 0) && (config == null || config == Bitmap.Config.HARDWARE)) {
            config = Bitmap.Config.ARGB_8888
        }
        // When option u5.i.g is on, an ARGB_8888 JPEG decodes as RGB_565, since JPEG carries no
        // alpha channel.
        if ((g5.p_2.f(requestOptions, u5.i.g) as Boolean) && config == Bitmap.Config.ARGB_8888
            && options.outMimeType == "image/jpeg"
        ) {
            config = Bitmap.Config.RGB_565
        }
        val outConfig = options.outConfig
        // A source reported as RGBA_F16 keeps that config unless HARDWARE was chosen.
        options.inPreferredConfig = if (outConfig == Bitmap.Config.RGBA_F16 && config != Bitmap.Config.HARDWARE) Bitmap.Config.RGBA_F16
        else config
        val outWidth = options.outWidth
        val outHeight = options.outHeight
        // Zero or negative bounds mean the size is unknown, so the else branch decodes at full
        // size with no scaling.
        if (outWidth > 0 && outHeight > 0) {
            // For 90 or 270 degrees, width and height are swapped so the target size applies to
            // the image as displayed.
            val srcWidth = if (rotationDegrees != 90 && rotationDegrees != 270) outWidth else outHeight
            val srcHeight = if (rotationDegrees != 90 && rotationDegrees != 270) outHeight else outWidth
            val size = requestOptions.b
            val scale = requestOptions.c
            val dstSize = t8_2.a(srcWidth, srcHeight, size, scale, g5.p_2.f(requestOptions, u5.h_2.b) as h_2)
            // t8_2.a packs the target size into a Long, with the width in the upper 32 bits and
            // the height in the lower 32.
            val dstWidth = (dstSize shr 32).toInt()
            val dstHeight = (dstSize and 0xffffffffL).toInt()
            // Sample sizes are powers of two no larger than the source-to-target ratio. With a
            // 4000×3000 source and a 1000×1000 target, the ratios 4 and 3 give 4 and 2; ordinal 0
            // picks 2 and ordinal 1 picks 4.
            val widthSampleSize = Integer.highestOneBit(srcWidth / dstWidth)
            val heightSampleSize = Integer.highestOneBit(srcHeight / dstHeight)
            var sampleSize = when (scale.ordinal) {
                0 -> Math.min(widthSampleSize, heightSampleSize)
                1 -> Math.max(widthSampleSize, heightSampleSize)
                else -> throw gh.t()
            }
            // A source smaller than the target gives a ratio of 0, and highestOneBit(0) is 0, so
            // the sample size is raised to 1.
            if (sampleSize < 1) {
                sampleSize = 1
            }
            options.inSampleSize = sampleSize
            val inSampleSize = sampleSize.toDouble()
            // This is the scale still needed after sampling. With sample size 2, the 4000×3000
            // source acts as 2000×1500, so widthScale is 0.5 and heightScale is about 0.667;
            // ordinal 0 takes 0.667 and ordinal 1 takes 0.5.
            val widthScale = dstWidth / (srcWidth / inSampleSize)
            val heightScale = dstHeight / (srcHeight / inSampleSize)
            var scaleFactor = when (scale.ordinal) {
                0 -> Math.max(widthScale, heightScale)
                1 -> Math.min(widthScale, heightScale)
                else -> throw gh.t()
            }
            // INEXACT requests never scale up beyond the sampled size.
            if (requestOptions.d == v5.d_2.INEXACT && scaleFactor > 1.0) {
                scaleFactor = 1.0
            }
            val isUnscaled = scaleFactor == 1.0
            options.inScaled = !isUnscaled
            // The scale is expressed as inTargetDensity over inDensity, with Int.MAX_VALUE on the
            // larger side and the product with the factor, passed through me.a_2.c, on the other.
            // A factor of 0.5 sets inDensity to Int.MAX_VALUE and inTargetDensity to about half of
            // it.
            if (!isUnscaled) {
                if (scaleFactor > 1.0) {
                    options.inDensity = me.a_2.c(Int.MAX_VALUE / scaleFactor)
                    options.inTargetDensity = Int.MAX_VALUE
                } else {
                    options.inDensity = Int.MAX_VALUE
                    options.inTargetDensity = me.a_2.c(Int.MAX_VALUE * scaleFactor)
                }
            }
        } else {
            options.inSampleSize = 1
            options.inScaled = false
        }
        // On any failure, the source and the error go to d6_2.a before the exception propagates.
        // On success, the source is closed right after the decode.
        val decoded: Bitmap? = try {
            BitmapFactory.decodeStream(mi.f_2(bufferedSource, 1), null, options)
        } catch (e: Throwable) {
            try {
                throw e
            } finally {
                d6_2.a(bufferedSource, e)
            }
        }
        bufferedSource.close()
        val decodeException = exceptionCatchingSource.n as Exception?
        if (decodeException != null) {
            throw decodeException
        }
        // This runs after the wrapper's exception check, so a read failure is reported instead of
        // this message.
        if (decoded == null) {
            throw IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the image source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
        }
        var bitmap: Bitmap = decoded
        // The bitmap's density is set to the display's, which matches the resources given to the
        // BitmapDrawable below.
        bitmap.density = context.resources.displayMetrics.densityDpi
        if (isFlipped || rotationDegrees > 0) {
            // The matrix flips and then rotates about the center, then shifts by the mapped bounds
            // so the result starts at the origin. For example, a 100×50 bitmap rotated 90 degrees
            // about (50, 25) maps to x 25 to 75 and y -25 to 75, so it is translated by (-25, 25)
            // and drawn into a 50×100 bitmap.
            val matrix = Matrix()
            val centerX = bitmap.width / 2.0f
            val centerY = bitmap.height / 2.0f
            if (isFlipped) {
                matrix.postScale(-1.0f, 1.0f, centerX, centerY)
            }
            if (rotationDegrees > 0) {
                matrix.postRotate(rotationDegrees.toFloat(), centerX, centerY)
            }
            val bounds = RectF(0.0f, 0.0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            matrix.mapRect(bounds)
            val left = bounds.left
            if (left != 0.0f || bounds.top != 0.0f) {
                matrix.postTranslate(-left, -bounds.top)
            }
            val oriented: Bitmap = if (rotationDegrees != 90 && rotationDegrees != 270) {
                Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config ?: Bitmap.Config.ARGB_8888)
            } else {
                Bitmap.createBitmap(bitmap.height, bitmap.width, bitmap.config ?: Bitmap.Config.ARGB_8888)
            }
            Canvas(oriented).drawBitmap(bitmap, matrix, j5.n_2.a)
            // The decoded bitmap is recycled once it has been drawn, and only the oriented copy is
            // kept.
            bitmap.recycle()
            bitmap = oriented
        }
        val resources = context.resources
        val image = g5.p_2.d(BitmapDrawable(resources, bitmap))
        // The image is marked as sampled when subsampling or density scaling was applied, so it
        // may hold fewer pixels than the source.
        val isSampled = options.inSampleSize > 1 || options.inScaled
        return j5.i(image, isSampled)
    }
}
