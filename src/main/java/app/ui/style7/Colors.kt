package app.ui.style7

import androidx.compose.ui.graphics.Color
import app.ui.theme2.ThemeColors
import app.ui.theme2.styleColors

/** Colour style: rose. */
fun themeColors(): ThemeColors = styleColors(Color(0xFF9C4146), Color(0xFF775656), Color(0xFFFFB3B3), Color(0xFFE6BDBC))
