package app.playback.jobs

/** What part of a document a speech request reads. */
enum class DocumentContext {
    /** The document's running text. */
    REGULAR,
}
