package app.data.dao

/**
 * Access to the cookie_jars table; CookieDaoImpl is the implementation the database hands out.
 */
interface CookieJarDao
