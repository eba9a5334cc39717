// Stand-in for the members of androidx.compose.ui:ui-text-google-fonts that the app calls; that
// library is not served to this build. Like the library, it requests the font from the device's
// Google Fonts provider through androidx.core's FontsContractCompat; where no provider answers
// (as under Robolectric) the font does not load and text falls back to the family's next font.
package androidx.compose.ui.text.googlefonts

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import androidx.annotation.ArrayRes
import androidx.compose.ui.text.font.AndroidFont
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontLoadingStrategy
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** A font family of Google Fonts, by its name there. */
class GoogleFont(val name: String, val bestEffort: Boolean = true) {
    /** The downloadable-fonts provider and the resource of its signing certificates. */
    class Provider(
        val providerAuthority: String,
        val providerPackage: String,
        @ArrayRes val certificates: Int,
    )
}

/** A font of [googleFont] in [weight] and [style], loaded asynchronously from [fontProvider]. */
fun Font(
    googleFont: GoogleFont,
    fontProvider: GoogleFont.Provider,
    weight: FontWeight = FontWeight.W400,
    style: FontStyle = FontStyle.Normal,
): Font = GoogleFontImpl(googleFont, fontProvider, weight, style)

private class GoogleFontImpl(
    val googleFont: GoogleFont,
    val fontProvider: GoogleFont.Provider,
    override val weight: FontWeight,
    override val style: FontStyle,
) : AndroidFont(FontLoadingStrategy.Async, GoogleFontTypefaceLoader, FontVariation.Settings(weight, style)) {
    /** The provider query, e.g. "name=Lato&weight=700&italic=0&besteffort=true". */
    fun query(): String =
        "name=${googleFont.name}&weight=${weight.weight}&italic=${if (style == FontStyle.Italic) 1 else 0}" +
            "&besteffort=${googleFont.bestEffort}"

    fun request() = FontRequest(
        fontProvider.providerAuthority,
        fontProvider.providerPackage,
        query(),
        fontProvider.certificates,
    )
}

private object GoogleFontTypefaceLoader : AndroidFont.TypefaceLoader {
    override fun loadBlocking(context: Context, font: AndroidFont): Typeface? =
        error("GoogleFont only loads asynchronously")

    override suspend fun awaitLoad(context: Context, font: AndroidFont): Typeface? {
        val request = (font as GoogleFontImpl).request()
        return suspendCancellableCoroutine { continuation ->
            FontsContractCompat.requestFont(
                context,
                request,
                object : FontsContractCompat.FontRequestCallback() {
                    override fun onTypefaceRetrieved(typeface: Typeface) {
                        if (continuation.isActive) continuation.resume(typeface)
                    }

                    // A failed request resumes with null in this stub, while the library ends the
                    // load with an exception; in both cases text falls back to the family's next
                    // font.
                    override fun onTypefaceRequestFailed(reason: Int) {
                        if (continuation.isActive) continuation.resume(null)
                    }
                },
                Handler(Looper.getMainLooper()),
            )
        }
    }
}
