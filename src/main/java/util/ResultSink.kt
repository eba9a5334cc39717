package util

/** Takes the result of an engine call that the caller has no use for. */
object ResultSink {
    fun accept(value: Any?) = Unit
}
