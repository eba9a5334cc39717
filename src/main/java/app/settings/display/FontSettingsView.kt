/*
 * Builds the font choice screen: a Scaffold with a collapsing app bar above a lazy list whose
 * content comes from SettingsListContent. The FONT_NAME preference is read during composition,
 * with a fallback chosen from accessibility settings. That value is passed to the list content
 * together with a theme color, a coroutine scope and the nav controller. fontListItem draws one
 * name in its own Google Font, checks the stored one, and on tap saves the name and pops back.
 * rememberFontFamily keeps one font state per name and fills it from a launched effect.
 */
package app.settings.display

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.googlefonts.GoogleFont
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.R
import app.settings.PreferenceKeys
import app.settings.AppPrefs
import app.util.DefaultFontSize
import insets.adjustForBottomBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.helpers.BackButton
import ui.helpers.Checkmark
import ui.helpers.SmartAppBar

@Composable
fun FontSettingsView(
    navController: NavController,
    showBottomBar: Boolean,
    nestedScrollInterop: Boolean = false,
    settingsPadding: Dp = 0.dp
) {
    // Names must match exactly the string that gets stored, because selection is a plain string
    // comparison.
    val fontNames = listOf(
        "Atkinson Hyperlegible", "Bitter", "Fira Sans", "IBM Plex Sans", "Karla", 
        "Lato", "Lexend", "Merriweather", "Montserrat", "Noto Sans", "Nunito", "OpenDyslexic", "Open Sans", 
        "Oswald", "Playfair Display", "Poppins", "PT Serif", "Quicksand", "Raleway", "Roboto", 
        "Source Sans Pro", "Spectral", "Work Sans"
    )

    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()

    // The fallback is Atkinson Hyperlegible when a screen reader or high contrast is on, and
    // Lexend otherwise.
    val selectedFont = AppPrefs.getStringPreference(
        PreferenceKeys.FONT_NAME, 
        if (Common.isScreenReaderActive(context) || 
            Common.isHighContrastEnabled(context)
        ) {
            "Atkinson Hyperlegible"
        } else {
            "Lexend"
        }
    )

    Scaffold(
        topBar = {
            SmartAppBar(
                title = { Text(stringResource(R.string.Font_Header)) },
                navigationIcon = { BackButton(navController) },
                scrollBehavior = scrollBehavior,
                offsetContent = nestedScrollInterop,
                offsetY = settingsPadding
            )
        }
    ) { paddingValues ->
        val adjustedPadding = adjustForBottomBar(paddingValues, showBottomBar)
        // Read inside the Scaffold content so the color follows the current MaterialTheme.
        val selectedColor = MaterialTheme.colorScheme.surfaceContainerLow

        // Offset and nestedScroll use the same settingsPadding and nestedScrollInterop values as
        // the app bar. With interop the list scrolls through a View interop connection. Otherwise
        // it feeds the exitUntilCollapsed behavior, so the bar collapses as the list scrolls.
        LazyColumn(
            modifier = Modifier.fillMaxSize().offset(y = settingsPadding).nestedScroll(if (nestedScrollInterop) rememberNestedScrollInteropConnection() else scrollBehavior.nestedScrollConnection).padding(adjustedPadding),
            contentPadding = PaddingValues(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            content = SettingsListContent(fontNames, selectedFont, selectedColor, scope, context, navController)
        )
    }
}

/**
 * Row [index] of the font list: the font's name drawn in that font, checked when it is the stored
 * one; a tap stores it and goes back.
 */
@Composable
fun fontListItem(
    fonts: List<String>,
    fontStat: State<String>,
    colorValue: Color,
    sp: CoroutineScope,
    context: Context,
    navController: NavController,
    index: Int
) {
    // index must lie in 0 until fonts.size, or this throws.
    val fontName = fonts[index]
    val fontFamily = rememberFontFamily(fontName)
    // The comparison is exact and case sensitive. For example, a stored "Lexend" checks only the
    // "Lexend" row.
    val isSelected = fontName == fontStat.value
    val backgroundColor = if (isSelected) colorValue else Color.Transparent

    // mergeDescendants makes the text and the checkmark one accessibility node. The 48.dp minimum
    // height keeps each row at least that tall.
    Row(
        modifier = Modifier
            .background(backgroundColor)
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .heightIn(min = 48.dp)
            .clickable(enabled = true) {
                // The save runs in the given scope, and the back navigation below does not wait
                // for it.
                sp.launch {
                    AppPrefs.saveStringPref(PreferenceKeys.FONT_NAME, fontName, context)
                }
                // popBackStack runs synchronously inside the click handler, right after the
                // launch.
                navController.popBackStack()
            }
            .semantics(mergeDescendants = true) {},
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the name all the leftover width, which keeps the checkmark at the row's
        // end.
        Text(
            text = fontName,
            modifier = Modifier.weight(1f).padding(end = 16.dp),
            fontSize = DefaultFontSize(context).sp,
            fontFamily = fontFamily
        )
        Checkmark(checked = isSelected)
    }
}

// Starts with the default family and switches to the downloaded Google Font once it is loaded.
@Composable
fun rememberFontFamily(fontName: String): FontFamily {
    // Keyed on fontName, so a new name starts again from FontFamily.Default.
    val fontFamilyState = remember(fontName) { mutableStateOf<FontFamily>(FontFamily.Default) }
    // Points at the Google Play services font provider, with the certificate array that the
    // provider's signature is checked against.
    val provider = GoogleFont.Provider(
        providerAuthority = "com.google.android.gms.fonts",
        providerPackage = "com.google.android.gms",
        certificates = R.array.com_google_android_gms_fonts_certs
    )
    // Restarts when fontName changes; the old load is cancelled, as is any load still running when
    // this leaves composition.
    LaunchedEffect(fontName) {
        LoadFontFamily(fontName, provider, fontFamilyState)
    }
    // Reading value here subscribes the caller, so it recomposes once the state is written.
    return fontFamilyState.value
}
