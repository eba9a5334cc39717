package app.image

/**
 * A string key; equality, hashing and [toString] use [key] only.
 */
class CacheKey(
    @JvmField val key: String,
    @JvmField val second: String?,
    @JvmField val third: String?,
    @JvmField val fourth: String?,
    @JvmField val fifth: String?,
) {

    /**
     * Equality looks only at key, so two keys that differ only in second to fifth are equal and
     * share one cache entry.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is CacheKey && other.key == key
    }

    /**
     * Hashes key alone, which keeps it consistent with equals.
     */
    override fun hashCode(): Int = key.hashCode()

    override fun toString(): String = key
}
