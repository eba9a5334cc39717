/*
 * Holds one bookmark parsed by Gson from the service's JSON list; every field except bookmark_id
 * is nullable, so missing keys arrive as null.
 */
package app.cytaren

import com.google.gson.annotations.SerializedName as b_2

data class CytarenItem(
    @b_2("bookmark_id") val bookmark_id: Long,
    @b_2("title") val title: String?,
    @b_2("url") val url: String?,
    @b_2("description") val description: String?,
    @b_2("time") val time: Long?,
    @b_2("starred") val starred: Boolean?

) {
    /**
     * Prints every field, with absent ones shown as null.
     */
    override fun toString(): String {
        return "CytarenItem(bookmark_id=$bookmark_id, title=$title, url=$url, description=$description, time=$time, starred=$starred)"
    }
}
