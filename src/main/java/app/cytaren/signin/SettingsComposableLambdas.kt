/*
 * Holds composable content lambdas for the settings screens as stored values. Each use then gets
 * the same lambda instance rather than a new one built at every call site. The four header lambdas
 * take LazyItemScope as receiver, so they can be passed straight to LazyListScope.item, while the
 * other three suit plain composable slots such as text or icons.
 */
package app.cytaren.signin

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.UnfoldLess
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import ui.helpers.SectionHeader

import com.belnovo.brilatec.R

object SettingsComposableLambdas {

    val settingsLowerTextLambda: @Composable () -> Unit = {
        Text(text = stringResource(R.string.SettingsLower_Text))
    }

    /**
     * A null contentDescription marks the icon as decorative, so accessibility services skip it.
     */
    val unfoldIconLambda: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.UnfoldLess, contentDescription = null)
    }

    /**
     * Unlike the unfold icon, the close icon is announced to accessibility services using the
     * CloseToolTip text.
     */
    val closeIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = stringResource(R.string.CloseToolTip_Content),
        )
    }

    val nowSpeakingHeaderLambda: @Composable LazyItemScope.() -> Unit = {
        SectionHeader(stringResource(R.string.NowSpeakingTitle_Text))
    }

    val speechHeaderLambda: @Composable LazyItemScope.() -> Unit = {
        SectionHeader(stringResource(R.string.Speech_Text))
    }

    val readingHeaderLambda: @Composable LazyItemScope.() -> Unit = {
        SectionHeader(stringResource(R.string.ReadingScreen_Text))
    }

    val broadcastsHeaderLambda: @Composable LazyItemScope.() -> Unit = {
        SectionHeader(stringResource(R.string.Broadcasts_Text))
    }
}
