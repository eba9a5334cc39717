package handlers

/**
 * The zip path of [href], a link written in the file at [basePath]'s folder: "../" and "./" steps
 * are resolved, a "#fragment" and URL escapes are dropped.
 */
internal fun resolveEpubPath(basePath: String, href: String): String {
    // "+" is escaped first so URLDecoder keeps it as a plus instead of turning it into a space.
    val path = java.net.URLDecoder.decode(href.substringBefore('#').replace("+", "%2B"), "UTF-8")
    val parts = ArrayList<String>()
    // A path starting with "/" is taken from the zip root and ignores basePath.
    if (!path.startsWith("/")) basePath.split('/').filter { it.isNotEmpty() }.forEach { parts.add(it) }
    for (part in path.split('/')) {
        when (part) {
            "", "." -> {}
            ".." -> if (parts.isNotEmpty()) parts.removeAt(parts.size - 1)
            else -> parts.add(part)
        }
    }
    // For example, basePath "OEBPS/text" and href "../img/a%20b.png#x" give "OEBPS/img/a b.png". A
    // ".." above the root is dropped.
    return parts.joinToString("/")
}
