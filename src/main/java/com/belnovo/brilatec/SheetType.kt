package com.belnovo.brilatec

/** The bottom sheet the player shows over its text. */
sealed interface SheetType {
    /** Find text in the document. */
    data object Find : SheetType

    /** The note of paragraph [position] of item [itemId]. */
    data class Comment(val itemId: String, val position: Int) : SheetType
}
