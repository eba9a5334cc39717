package app.common

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

/** A semantics block that gives the node [description] as its content description. */
class ContentDescriptionSemantics(private val description: String) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // Runs whenever the node's semantics are built, and sets the same description each time.
        receiver.contentDescription = description
    }
}
