/*
 * Suspending extension that forwards the attempt count unchanged to relayout.
 */
package app.document

internal suspend fun ReaderViewModel.retryLayout(attempt: Int) {
    relayout(attempt)
}
