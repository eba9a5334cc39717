package com.belnovo.brilatec

/**
 * The library's sections: now speaking (ARTICLES), headlines, the archive (library) and the
 * recycle bin; FEEDS and YOUTUBE have their own sort defaults, UNKOWN is no section.
 */
enum class Section { ARTICLES, HEADLINES, ARCHIVE, RECYCLE, FEEDS, YOUTUBE, UNKOWN }

/** The navigation the main shell gives: bottom bar, rail or permanent drawer. */
enum class DeviceType { PHONE, TABLET, DESKTOP }

/**
 * Declared narrowest first, so ordinal and compareTo order by width; HeightClass likewise puts
 * SMALL first.
 */
enum class WidthClass { NARROW, NORMAL, WIDE }

enum class HeightClass { SMALL, REGULAR }

/** Light, dark, or following the system setting. */
enum class ThemeMode { DEFAULT, LIGHT, DARK }

/** What the in-app web browser is opened for. */
enum class BrowseType { ADD, ADDPAID, LOGIN }

/** The items screen's top bar: the regular bar, the search field, or the selection bar. */
enum class AppBarState { REGULAR, SEARCH, SELECTION }
