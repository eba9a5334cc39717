package app.ui.style8

import androidx.compose.ui.graphics.Color
import app.ui.theme2.ThemeColors
import app.ui.theme2.styleColors

/** Colour style: violet. */
fun themeColors(): ThemeColors = styleColors(Color(0xFF6750A4), Color(0xFF625B71), Color(0xFFD0BCFF), Color(0xFFCCC2DC))
