/*
 * Orders reading positions by paragraph first, then by sentence; paragraph mirrors para.
 */
package app.cytaren

data class ReadingPosition(
    val sentence: Int,
    val para: Int
): Comparable<ReadingPosition> {
    val paragraph: Int get() = para

    override fun compareTo(other: ReadingPosition): Int {
        return compareValuesBy(this, other, { it.para}, {it.sentence})
    }
}
