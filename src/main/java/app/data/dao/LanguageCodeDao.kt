package app.data.dao

import com.belnovo.brilatec.data.model.LanguageCode

/**
 * Access to the language_codes table; SettingsDaoImpl is the implementation the database hands
 * out.
 */
interface LanguageCodeDao {
    /**
     * All kept language codes, possibly none.
     */
    suspend fun getListOfCodes(): List<LanguageCode>

    /**
     * Adds these codes.
     */
    suspend fun insertLanguageCodes(codes: List<LanguageCode>)
}
