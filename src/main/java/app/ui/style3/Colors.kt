package app.ui.style3

import androidx.compose.ui.graphics.Color
import app.ui.theme2.ThemeColors
import app.ui.theme2.styleColors

/** Colour style: blue. */
fun themeColors(): ThemeColors = styleColors(Color(0xFF0061A4), Color(0xFF535F70), Color(0xFF9ECAFF), Color(0xFFBBC7DB))
