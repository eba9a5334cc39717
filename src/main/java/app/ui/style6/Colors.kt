package app.ui.style6

import androidx.compose.ui.graphics.Color
import app.ui.theme2.ThemeColors
import app.ui.theme2.styleColors

/** Colour style: amber. */
fun themeColors(): ThemeColors = styleColors(Color(0xFF8B5000), Color(0xFF725A42), Color(0xFFFFB870), Color(0xFFE1C1A4))
