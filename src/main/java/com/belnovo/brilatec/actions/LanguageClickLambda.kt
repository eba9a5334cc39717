package com.belnovo.brilatec.actions

import com.belnovo.brilatec.data.model.LanguageCode
import com.belnovo.brilatec.data.model.LanguageDescriptor
import com.belnovo.brilatec.viewmodels.VoicesViewModel

/**
 * The click on a language of the voices list: it adds [language] to the user's reading languages.
 * Removing ([isRemove]) is done elsewhere.
 */
class LanguageClickLambda(
    private val language: LanguageDescriptor,
    private val isRemove: Boolean,
    private val viewModel: VoicesViewModel,
) : () -> Unit {
    /**
     * Only for additions: built with isRemove true, a click throws IllegalStateException naming
     * the language code.
     */
    override fun invoke() {
        if (isRemove) throw IllegalStateException("remove ${language.code}")
        viewModel.insertLanguage(LanguageCode(code = language.code))
    }
}
