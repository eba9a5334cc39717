package app.brilatec.startup

import androidx.datastore.preferences.core.edit
import com.belnovo.brilatec.DataStoreProvider
import com.belnovo.brilatec.viewmodels.ArticlesSettingsViewModel
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.settings.AppPrefs
import app.settings.PreferenceKeys

/**
 * Resets the Cytaren connection: stops any running sync, clears sync state and count, turns the
 * feature off in preferences, blanks the two stored strings and removes the stored Cytaren
 * articles.
 */
suspend fun cytarenResetCoroutine(viewModel: ArticlesSettingsViewModel) {
    val repo = viewModel.cytarenClient.get()
    // Marked cancelled before isSyncing is cleared, so a running sync can see the cancel flag.
    repo.`isCancelled` = true
    repo.isSyncing = false
    // LocalDateTime.MIN makes any later comparison treat the last sync as never having happened.
    repo.lastSyncTime = LocalDateTime.MIN
    repo.sectionContainer.unreadCount.value = 0
    
    val prefsRepo = DataStoreProvider.dataStore(viewModel.context)
    // The preferences write runs on the IO dispatcher.
    withContext(Dispatchers.IO) {
        prefsRepo.edit { it[PreferenceKeys.CYTAREN_ENABLED] = false }
    }
    
    // Both stored values are reset to an empty string
    val firstKey = "diioafisfhoisf"
    val secondKey = "haihweiowaefwrew"
    AppPrefs.saveString(firstKey, "", viewModel.context)
    AppPrefs.saveString(secondKey, "", viewModel.context)
    
    viewModel.itemService.deleteArticles("cytaren")
}
