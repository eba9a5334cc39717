package app.services

import android.content.Context
import com.belnovo.brilatec.DataStoreProvider
import app.settings.PreferenceKeys
import app.settings.SetPreferenceCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine wrapper to persist the shareOption code to the must-share key.
 */
suspend fun setMustSharePref(context: Context, prefValue: Int) = withContext(Dispatchers.IO) {
    // Runs on Dispatchers.IO so the DataStore write stays off the caller's thread; the stored
    // value is the raw option code.
    SetPreferenceCoroutine(DataStoreProvider.dataStore(context), PreferenceKeys.RECEIVE_ARTICLE_MUST_SHARE, prefValue)(this)
}
