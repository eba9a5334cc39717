/*
 * Shows the current sentence from the view model's playback state as one auto-sized text block. It
 * uses the caller's font, colour, line height and letter spacing. Phones get 8dp of horizontal
 * padding and other devices get 40dp.
 */
package ui.player

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belnovo.brilatec.DeviceType
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import ui.helpers.DeviceSizeClass
import ui.helpers.TextRange

@Composable
fun SentenceModeView(
    playerViewModel: PlayerViewModel,
    textRange: TextRange?,
    fontFamily: FontFamily,
    lineHeight: Double,
    letterSpacing: Double,
    color: Color,
    screenSize: DeviceSizeClass
) {
    val deviceType = screenSize.deviceType
    // Collection runs only while the lifecycle is at least STARTED. Each new sentence value
    // triggers recomposition.
    val sentence by playerViewModel.document.playback.currentSentence.collectAsStateWithLifecycle()
    // While the sentence is null, nothing is emitted, not even the padding.
    sentence?.let { sentence ->
        BasicText(
            text = sentence,
            modifier = Modifier.padding(
                horizontal = if (deviceType == DeviceType.PHONE) 8.dp else 40.dp,
                vertical = 12.dp
            ),
            style = TextStyle(
                color = color,
                fontFamily = fontFamily,
                lineHeight = lineHeight.em,
                letterSpacing = letterSpacing.em
            ),
            // The text shrinks or grows to fit the available space
            autoSize = TextAutoSize.StepBased(
                minFontSize = 12.sp, // Never smaller than 12sp
                maxFontSize = if(deviceType != DeviceType.PHONE) 80.sp else 40.sp, // Smaller cap on phones
                stepSize = 1.sp                    // Smooth size transitions
            )
        )
    }
}
