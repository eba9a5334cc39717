package app.importer2

import app.cytaren.SCEngineInfo

/** Orders named entries alphabetically, ignoring case; [kind] 5 orders speech engines by title. */
class ComparatorByName(private val kind: Int) : Comparator<Any?> {
    /**
     * Every kind compares entries as SCEngineInfo, so an entry of another type throws.
     */
    override fun compare(first: Any?, second: Any?): Int = when (kind) {
        else -> (first as SCEngineInfo).title.compareTo((second as SCEngineInfo).title, ignoreCase = true)
    }
}
