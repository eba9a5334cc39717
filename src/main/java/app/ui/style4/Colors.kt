package app.ui.style4

import androidx.compose.ui.graphics.Color
import app.ui.theme2.ThemeColors
import app.ui.theme2.styleColors

/** Colour style: green. */
fun themeColors(): ThemeColors = styleColors(Color(0xFF006E1C), Color(0xFF52634F), Color(0xFF78DC77), Color(0xFFBACCB3))
