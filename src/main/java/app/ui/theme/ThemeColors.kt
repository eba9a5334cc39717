package app.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import app.ui.theme2.ThemeColors

/**
 * Colour style 5, from ColorPalette: four groups of 35 swatches (light 1-35, high-contrast light
 * 36-70, dark 71-105, high-contrast dark 106-140), each in the Material theme builder's order.
 */
fun themeColors(): ThemeColors = ThemeColors(
    light = scheme(1, dark = false),
    dark = scheme(71, dark = true),
    highContrastLight = scheme(36, dark = false),
    highContrastDark = scheme(106, dark = true),
)

/** The scheme of the 35 swatches from [first] on; a swatch holds a packed Compose colour. */
private fun scheme(first: Int, dark: Boolean): ColorScheme {
    val c = swatches.subList(first - 1, first + 34).map { Color(it.toULong()) }
    // Every colour but the fixed ones (the builders' defaults) is given, the surface tint as primary.
    val base = if (dark) darkColorScheme() else lightColorScheme()
    return base.copy(
        primary = c[0],
        onPrimary = c[1],
        primaryContainer = c[2],
        onPrimaryContainer = c[3],
        secondary = c[4],
        onSecondary = c[5],
        secondaryContainer = c[6],
        onSecondaryContainer = c[7],
        tertiary = c[8],
        onTertiary = c[9],
        tertiaryContainer = c[10],
        onTertiaryContainer = c[11],
        error = c[12],
        onError = c[13],
        errorContainer = c[14],
        onErrorContainer = c[15],
        background = c[16],
        onBackground = c[17],
        surface = c[18],
        onSurface = c[19],
        surfaceVariant = c[20],
        onSurfaceVariant = c[21],
        outline = c[22],
        outlineVariant = c[23],
        scrim = c[24],
        inverseSurface = c[25],
        inverseOnSurface = c[26],
        inversePrimary = c[27],
        surfaceDim = c[28],
        surfaceBright = c[29],
        surfaceContainerLowest = c[30],
        surfaceContainerLow = c[31],
        surfaceContainer = c[32],
        surfaceContainerHigh = c[33],
        surfaceContainerHighest = c[34],
        surfaceTint = c[0]
    )
}

private val swatches: List<Long> = listOf(
    ColorPalette.Swatch1, ColorPalette.Swatch2, ColorPalette.Swatch3, ColorPalette.Swatch4, ColorPalette.Swatch5,
    ColorPalette.Swatch6, ColorPalette.Swatch7, ColorPalette.Swatch8, ColorPalette.Swatch9, ColorPalette.Swatch10,
    ColorPalette.Swatch11, ColorPalette.Swatch12, ColorPalette.Swatch13, ColorPalette.Swatch14, ColorPalette.Swatch15,
    ColorPalette.Swatch16, ColorPalette.Swatch17, ColorPalette.Swatch18, ColorPalette.Swatch19, ColorPalette.Swatch20,
    ColorPalette.Swatch21, ColorPalette.Swatch22, ColorPalette.Swatch23, ColorPalette.Swatch24, ColorPalette.Swatch25,
    ColorPalette.Swatch26, ColorPalette.Swatch27, ColorPalette.Swatch28, ColorPalette.Swatch29, ColorPalette.Swatch30,
    ColorPalette.Swatch31, ColorPalette.Swatch32, ColorPalette.Swatch33, ColorPalette.Swatch34, ColorPalette.Swatch35,
    ColorPalette.Swatch36, ColorPalette.Swatch37, ColorPalette.Swatch38, ColorPalette.Swatch39, ColorPalette.Swatch40,
    ColorPalette.Swatch41, ColorPalette.Swatch42, ColorPalette.Swatch43, ColorPalette.Swatch44, ColorPalette.Swatch45,
    ColorPalette.Swatch46, ColorPalette.Swatch47, ColorPalette.Swatch48, ColorPalette.Swatch49, ColorPalette.Swatch50,
    ColorPalette.Swatch51, ColorPalette.Swatch52, ColorPalette.Swatch53, ColorPalette.Swatch54, ColorPalette.Swatch55,
    ColorPalette.Swatch56, ColorPalette.Swatch57, ColorPalette.Swatch58, ColorPalette.Swatch59, ColorPalette.Swatch60,
    ColorPalette.Swatch61, ColorPalette.Swatch62, ColorPalette.Swatch63, ColorPalette.Swatch64, ColorPalette.Swatch65,
    ColorPalette.Swatch66, ColorPalette.Swatch67, ColorPalette.Swatch68, ColorPalette.Swatch69, ColorPalette.Swatch70,
    ColorPalette.Swatch71, ColorPalette.Swatch72, ColorPalette.Swatch73, ColorPalette.Swatch74, ColorPalette.Swatch75,
    ColorPalette.Swatch76, ColorPalette.Swatch77, ColorPalette.Swatch78, ColorPalette.Swatch79, ColorPalette.Swatch80,
    ColorPalette.Swatch81, ColorPalette.Swatch82, ColorPalette.Swatch83, ColorPalette.Swatch84, ColorPalette.Swatch85,
    ColorPalette.Swatch86, ColorPalette.Swatch87, ColorPalette.Swatch88, ColorPalette.Swatch89, ColorPalette.Swatch90,
    ColorPalette.Swatch91, ColorPalette.Swatch92, ColorPalette.Swatch93, ColorPalette.Swatch94, ColorPalette.Swatch95,
    ColorPalette.Swatch96, ColorPalette.Swatch97, ColorPalette.Swatch98, ColorPalette.Swatch99, ColorPalette.Swatch100,
    ColorPalette.Swatch101, ColorPalette.Swatch102, ColorPalette.Swatch103, ColorPalette.Swatch104, ColorPalette.Swatch105,
    ColorPalette.Swatch106, ColorPalette.Swatch107, ColorPalette.Swatch108, ColorPalette.Swatch109, ColorPalette.Swatch110,
    ColorPalette.Swatch111, ColorPalette.Swatch112, ColorPalette.Swatch113, ColorPalette.Swatch114, ColorPalette.Swatch115,
    ColorPalette.Swatch116, ColorPalette.Swatch117, ColorPalette.Swatch118, ColorPalette.Swatch119, ColorPalette.Swatch120,
    ColorPalette.Swatch121, ColorPalette.Swatch122, ColorPalette.Swatch123, ColorPalette.Swatch124, ColorPalette.Swatch125,
    ColorPalette.Swatch126, ColorPalette.Swatch127, ColorPalette.Swatch128, ColorPalette.Swatch129, ColorPalette.Swatch130,
    ColorPalette.Swatch131, ColorPalette.Swatch132, ColorPalette.Swatch133, ColorPalette.Swatch134, ColorPalette.Swatch135,
    ColorPalette.Swatch136, ColorPalette.Swatch137, ColorPalette.Swatch138, ColorPalette.Swatch139, ColorPalette.Swatch140,
)
