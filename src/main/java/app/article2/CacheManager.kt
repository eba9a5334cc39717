package app.article2

import app.data.dao.CookieJarDao

/** The app's cache of web sessions, kept in the cookie jars table. */
class CacheManager(private val cookieJarDao: CookieJarDao)
