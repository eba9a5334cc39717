package app.ui.style2

import androidx.compose.ui.graphics.Color
import app.ui.theme2.ThemeColors
import app.ui.theme2.styleColors

/** Colour style: teal. */
val themeColors: ThemeColors = styleColors(Color(0xFF006A6A), Color(0xFF4A6363), Color(0xFF4CDADA), Color(0xFFB0CCCB))
