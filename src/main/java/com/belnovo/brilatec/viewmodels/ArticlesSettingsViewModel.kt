package com.belnovo.brilatec.viewmodels

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.brilatec.startup.AlertHost
import app.brilatec.startup.cytarenResetCoroutine
import app.cytaren.CytarenRepository
import app.importing.ItemsService
import app.data.dao.LanguageCodeDao
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.data.model.LanguageCode
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.helpers.AlertState

/**
 * The articles settings: the alert the screen shows (the read-later disconnect question) and the
 * user's reading languages, whose first one is the language of items whose source names none.
 */
class ArticlesSettingsViewModel(
    @param:ApplicationContext
    val context: Context,
    private val languageCodeDao: LanguageCodeDao,
    internal val cytarenClient: Lazy<CytarenRepository>,
    internal val itemService: ItemsService,
) : ViewModel(), AlertHost {
    override val alert: MutableState<AlertState?> = mutableStateOf(null)

    override fun setAlert(value: AlertState?) {
        alert.value = value
    }

    /** The reading languages, the default one first. */
    val languages: MutableState<List<LanguageCode>> = mutableStateOf(emptyList())

    init {
        viewModelScope.launch {
            // Loaded once, when the model is made. Afterwards setDefaultLanguage keeps this list
            // current.
            languages.value = Common.getPreferredLanguages(languageCodeDao, context)
        }
    }

    /** Disconnects the read-later service: its sync, token and articles go (cytarenResetCoroutine). */
    fun disconnect() {
        viewModelScope.launch { cytarenResetCoroutine(this@ArticlesSettingsViewModel) }
    }

    /**
     * Makes [code] the default language. The languages are read in the order they were stored,
     * so the others are stored again after it.
     */
    fun setDefaultLanguage(code: String) {
        viewModelScope.launch {
            val current = Common.getPreferredLanguages(languageCodeDao, context)
            // A code not among the languages changes nothing.
            val chosen = current.firstOrNull { it.code == code } ?: return@launch
            // Compared by identity, so only the chosen entry is left out.
            val others = current.filter { it !== chosen }
            withContext(Dispatchers.IO) {
                // The chosen row is not written. Writing the others again puts them after it in
                // the stored order, so it reads first.
                languageCodeDao.insertLanguageCodes(others)
            }
            languages.value = listOf(chosen) + others
        }
    }
}
