package app.article2

/** Thrown when a running task is given up on purpose, e.g. replaced by a newer one; shows no error. */
class AbortException(message: String, val code: Int = 0) : Exception(message)
