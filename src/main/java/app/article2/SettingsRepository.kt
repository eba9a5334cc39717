package app.article2

import kotlinx.coroutines.CoroutineScope

/** The player's settings, read and written on [scope]. */
class SettingsRepository(val scope: CoroutineScope)
