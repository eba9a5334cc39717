package com.belnovo.brilatec

/** Where the items search looks: the folder that is shown, or every folder of the library. */
enum class FolderScope { CURRENT_FOLDER, ALL_FOLDERS }

/**
 * Where an article came from, as the filter sheet offers it; the order is the order of the sheet's
 * options.
 */
enum class SourceFilter { ALL, WEB, FILE, SCANNED, OTHER }

/**
 * How urgently the read-later service is synced: IMMEDIATE always, SHORT_TERM when the last sync
 * is a minute old, LONG_TERM when it is an hour old.
 */
enum class SyncMode { IMMEDIATE, SHORT_TERM, LONG_TERM }
