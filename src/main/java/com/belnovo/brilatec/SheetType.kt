package com.belnovo.brilatec

/** The bottom sheet the player shows over its text. */
sealed interface SheetType {
    /** Find text in the document. */
    data object Find : SheetType

    /** The note of paragraph [position] of item [itemId]. */
    data class Comment(val itemId: String, val position: Int) : SheetType

    /** The player's settings. */
    data object Settings : SheetType

    /** Chapters, titles and annotations of the document. */
    data object Navigation : SheetType

    /** The player's more menu. */
    data object More : SheetType

    /** The item's PDF, the original file ([isExternal]) or the one kept with the item. */
    data class Pdf(val isExternal: Boolean) : SheetType
}

/** No sheet is shown over the player's text. */
data object NoPlayerSheet : SheetType
