package com.belnovo.brilatec.data.model

import java.time.LocalDateTime

/** A bookmark or a note on one paragraph of an item's chapter, as the annotations list shows it. */
interface Annotation {
    val uuid: String
    val date: LocalDateTime
    val paragraph: Int
    val text: String
    val itemId: String
    val chapterId: String
    val chapter: Short

    /**
     * id is the uuid unless an implementer overrides it; Bookmark and Comment keep this default.
     */
    val id: String get() = uuid
}
