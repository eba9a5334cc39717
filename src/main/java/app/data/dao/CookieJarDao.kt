package app.data.dao

import com.belnovo.brilatec.data.model.Cookie

/**
 * Access to the cookie_jars table; CookieDaoImpl is the implementation the database hands out.
 */
interface CookieJarDao {
    /**
     * The cookies kept for [baseUrl], or null when none are kept.
     */
    suspend fun getCookie(baseUrl: String): Cookie?

    /**
     * Keeps [cookie] for its site, replacing what was kept before.
     */
    suspend fun insert(cookie: Cookie)

    /**
     * Forgets the cookies kept for [baseUrl].
     */
    suspend fun deleteCookie(baseUrl: String)
}
