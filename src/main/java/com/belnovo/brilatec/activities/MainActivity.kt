package com.belnovo.brilatec.activities

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalContext
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.tasks.viewmodel.KeyShortcutHandler
import app.tasks.viewmodel.MainScreenComposables
import ui.helpers.CategorizeDeviceSize
import ui.helpers.ThemeSelector

/**
 * The launcher activity: the main shell with its tabs, in the chosen colour scheme. Ctrl+1, 2, 3
 * and 5 switch the tab (KeyShortcutHandler); the headlines and library shortcuts follow their
 * tabs' show settings.
 */
class MainActivity : EntryPointActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val scope = rememberCoroutineScope()
            // The activity itself, which the shortcut handler is given with the scope.
            val context = LocalContext.current
            // Nothing else in the shell takes these keys, so a shortcut counts as handled.
            val idle = remember { mutableStateOf<Boolean?>(false) }
            val headlinesShown = AppPrefs.getBooleanPreference(PreferenceKeys.showHeadlines, true)
            val libraryShown = AppPrefs.getBooleanPreference(PreferenceKeys.showArchive, true)
            // The handler is rebuilt only when the scope or context changes, the keys of this
            // remember.
            val shortcuts = remember(scope, context) { KeyShortcutHandler(scope, idle, headlinesShown, context, libraryShown) }
            // ThemeSelector composes each colour style in a branch of its own: the shell moves between
            // them with its state (the tabs' screens), so choosing a style keeps the screen shown.
            val shell = remember { movableContentOf { CategorizeDeviceSize { MainScreenComposables.mainScreenContent(it) } } }
            // A preview handler sees key events on their way down, before the focused element, so
            // a shortcut reaches it even while a text field has focus.
            Box(Modifier.onPreviewKeyEvent(shortcuts)) {
                ThemeSelector { shell() }
            }
        }
    }
}
