package app.cytaren.signin

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.settings.forms.FormPickerRowBase
import com.belnovo.brilatec.R
import com.belnovo.brilatec.viewmodels.ArticlesSettingsViewModel
import java.util.Locale

/**
 * Picks the default language, the one items get when their source names none, among the user's
 * reading languages.
 */
@Composable
fun DefaultLanguagePicker(model: ArticlesSettingsViewModel = hiltViewModel()) {
    val languages = model.languages.value
    // A language can be kept twice; each is offered once.
    val codes = languages.map { it.code }.distinct()
    // An index outside the codes does nothing. A tag the platform can't name is shown as the code
    // itself.
    FormPickerRowBase(
        title = stringResource(R.string.Language),
        value = 0,
        onValueChange = { index -> codes.getOrNull(index)?.let { model.setDefaultLanguage(it) } },
        options = codes.map { Locale.forLanguageTag(it).displayName.ifEmpty { it } },
    )
}
