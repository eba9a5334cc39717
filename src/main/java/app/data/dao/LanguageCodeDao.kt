package app.data.dao

/**
 * Access to the language_codes table; SettingsDaoImpl is the implementation the database hands
 * out.
 */
interface LanguageCodeDao
