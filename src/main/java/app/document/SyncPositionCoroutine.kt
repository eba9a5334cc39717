/*
 * Publishes the DoubleRef's current value and the given ratio to progressState's flows.
 */
package app.document

import kotlin.jvm.internal.Ref

internal fun ReaderViewModel.syncPosition(position: Ref.DoubleRef, ratio: Double) {
    val pos = position.element; progressState.positionFlow.value = pos
    progressState.ratioFlow.value = ratio
}
