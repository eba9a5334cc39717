package app.article

/** A page that didn't finish loading, or whose article wasn't extracted, in time. */
class PageLoadTimeoutException : Exception("The page took too long to load")
