package app.settings.display

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.googlefonts.Font
import androidx.compose.ui.text.googlefonts.GoogleFont
import com.belnovo.brilatec.R

/**
 * Resolves the font family for the given name into [stateFontFamily]: bundled fonts for
 * "Lexend" and "OpenDyslexic", Google Fonts through [provider] for any other name.
 */
fun LoadFontFamily(
    name: String,
    provider: GoogleFont.Provider,
    stateFontFamily: MutableState<FontFamily>
) {
    // Only the exact names "Lexend" and "OpenDyslexic" use bundled files; any other name,
    // including a misspelled one, is requested from Google Fonts through provider.
    stateFontFamily.value = when (name) {
        "Lexend" -> FontFamily(
            Font(R.font.lexend, FontWeight.Normal),
            Font(R.font.lexend, FontWeight.Bold)
        )

        "OpenDyslexic" -> FontFamily(
            Font(R.font.open_dyslexic_regular, FontWeight.Normal),
            Font(R.font.open_dyslexic_bold, FontWeight.Bold)
        )

        else -> GoogleFont(name).let { googleFont ->
            FontFamily(
                Font(googleFont, fontProvider = provider),
                Font(googleFont, fontProvider = provider, weight = FontWeight.Bold)
            )
        }
    }
}
