/*
 * Returns the app's single preferences store through the application context, so every caller gets
 * the same DataStore whichever Context it passes; dataStore is another name for getDataStore.
 */
package com.belnovo.brilatec

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** The app's one preferences store, in the file datastore/settings.preferences_pb. */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

object DataStoreProvider {
    fun getDataStore(context: Context): DataStore<Preferences> = context.applicationContext.dataStore

    // Delegates to getDataStore, so both names always return the same store.
    fun dataStore(context: Context): DataStore<Preferences> = getDataStore(context)
}
