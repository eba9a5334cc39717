package com.belnovo.brilatec.data.model

/**
 * An item that can be moved between "now speaking" and the library (archive).
 */
interface ArchiveableItem : Item {
    /**
     * A var, so moving an item between "now speaking" and the library flips it in place.
     */
    var isArchived: Boolean
}
