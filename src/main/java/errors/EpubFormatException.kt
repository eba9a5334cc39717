package errors

/** Thrown when an ePub file is not a readable zip archive of the expected layout. */
class EpubFormatException(message: String) : Exception(message)
