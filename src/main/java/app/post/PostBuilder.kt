package app.post

import regex.UrlPattern
import state.StateFactory
import wb.a_2
import wb.b_2
import wb.c_2
import wb.d_2
import wb.e_2
import wb.g_2
import wb.h_2
import wb.i
import wb.j_2
import wb.k_2
import wb.l_2
import wb.m_2
import wb.n_2
import wb.o
import wb.p_2
import wb.q_2
import wb.r

class PostBuilder(kind: Int) {
    val result: Any?
    val titleData: Any?
    var documentData: Any?
    val contentData: Any?
    var mediaData: Any?
    var linkData: Any?
    val infoData: Any?
    var contactData: Any?
    var ratingData: Any?
    var lastMatch: String? = null

    init {
        when (kind) {
            1 -> {
                titleData = StateFactory.create()
                result = StateFactory.create()
                mediaData = StateFactory.create()
                linkData = StateFactory.create()
                documentData = StateFactory.create()
                contentData = StateFactory.create()
                infoData = StateFactory.create()
                contactData = StateFactory.create()
                ratingData = StateFactory.create()
            }
            else -> {
                result = i()
                titleData = k_2().apply {
                    a = null
                    b = null
                    c = null
                    d = null
                }
                documentData = m_2()
                contentData = a_2().apply {
                    a = null
                    b = ArrayList()
                    c = null
                    d = null
                    e = null
                    f = emptyList()
                    g = null
                    h = null
                    i = null
                    j = null
                    k = null
                }
                mediaData = c_2()
                linkData = e_2()
                infoData = o().apply {
                    a = null
                }
                contactData = q_2()
                ratingData = g_2()
            }
        }
    }

    fun flush() {
        val lm = lastMatch
        val document = documentData as m_2
        // The pending URL is handed to the document before its emptiness check, so a URL alone is
        // enough to emit an entry.
        document.a(lm)
        document.n = run {
            val m = mediaData as c_2
            // Each nested block becomes null when every field is blank or empty. This keeps the
            // parent's own null checks on n, p and q meaningful.
            if (m.f.isNullOrBlank() && m.b.isNullOrBlank() && m.e.isNullOrBlank() && m.g.isEmpty()
                && m.h.isNullOrBlank() && m.c.isNullOrBlank() && m.d.isNullOrBlank() && m.a.isNullOrBlank()
                && m.i.isNullOrBlank() && m.j.isNullOrBlank()
            ) {
                null
            } else {
                d_2(
                    m.a,
                    m.b,
                    m.c,
                    m.d,
                    m.e,
                    m.f,
                    m.g,
                    m.h,
                    m.i,
                    m.j
                )
            }
        }
        document.p = run {
            val c = contactData as q_2
            if (c.a.isNullOrBlank() && c.b.isNullOrBlank() && c.c.isNullOrBlank() && c.d.isNullOrBlank()
                && c.e.isNullOrBlank() && c.f == null && c.g == null
            ) {
                null
            } else {
                r(
                    c.a,
                    c.b,
                    c.c,
                    c.d,
                    c.e,
                    c.f,
                    c.g
                )
            }
        }
        document.q = run {
            val rdt = ratingData as g_2
            if (rdt.a.isNullOrBlank() && rdt.b == null && rdt.c.isNullOrBlank()) null else h_2(rdt.a, rdt.b, rdt.c)
        }

        // The entry is built only after n, p and q are set, because those three take part in
        // deciding whether it is empty.
        val entry = run {
            val c = documentData as m_2
            if (c.a.isNullOrBlank() && c.b.isNullOrBlank() && c.c.isNullOrBlank() && c.d.isNullOrBlank()
                && c.e.isNullOrBlank() && c.f.isNullOrBlank() && c.g.isNullOrBlank() && c.h.isNullOrBlank()
                && c.i.isNullOrBlank() && c.j.isNullOrBlank() && c.k.isNullOrBlank() && c.l.isNullOrBlank()
                && c.m.isEmpty() && c.n == null && c.o.isNullOrBlank() && c.p == null && c.q == null
            ) {
                null
            } else {
                n_2(
                    c.a, c.b, c.c, c.d, c.e, c.f, c.g, c.h, c.i,
                    c.j, c.k, c.l, c.m, c.n, c.o, c.p, c.q
                )
            }
        }
        if (entry != null) {
            (result as i).g.add(entry)
        }

        // The per-entry holders and lastMatch are replaced after each flush so the next entry
        // starts empty. Title, content, info and result are kept and carry across all entries.
        lastMatch = null
        documentData = m_2()
        mediaData = c_2()
        contactData = q_2()
        ratingData = g_2()
    }

    fun extractUrl(input: String?) {
        try {
            // Unescape HTML entities before searching for a link
            val cleaned = input?.let {
                // "&amp;amp;" is collapsed first so double-escaped text decodes fully, e.g.
                // "a&amp;amp;b" becomes "a&amp;b", then "a&b". Doing "&amp;" first would leave
                // "a&amp;b".
                it.replace("&amp;amp;", "&amp;")
                    .replace("&amp;", "&")
                    .replace("&quot;", "\"")
                    .replace("&lt;", "<")
                    .replace("&gt;", ">")
            }
            val probePattern = UrlPattern.compile(RegexOption.IGNORE_CASE).toRegex()
            val match = cleaned?.let { probePattern.find(it) }
            val url = match?.value?.trim()
            // No match leaves lastMatch as it was, so an earlier URL can still reach the next
            // flush.
            if (url != null) {
                // Emoji and smiley images are skipped
                val isEmoji = url.contains("https://s.w.org/images/core/emoji") ||
                        url.contains("/smilies/")
                // Only the first match in the text is checked. An emoji hit is dropped rather than
                // searching further in the same input.
                if (!isEmoji) {
                    lastMatch = url
                }
            }
        } catch (_: Throwable) {
        }
    }

    fun build(): j_2 {
        val builder = result as i
        val titleBlock = run {
            val d = titleData as k_2
            if (d.a.isNullOrBlank() && d.b.isNullOrBlank()
                && d.c.isNullOrBlank() && d.d.isNullOrBlank()
            ) {
                null
            } else {
                l_2(d.a, d.b, d.c, d.d)
            }
        }
        // Only stored when its b or c is filled in
        if (titleBlock != null && (!titleBlock.b.isNullOrBlank() || !titleBlock.c.isNullOrBlank())) {
            builder.d = titleBlock
        }

        builder.h = run {
            val c = contentData as a_2
            // The content block is null only when all eleven fields are blank or empty. A single
            // non-blank field keeps the whole block.
            if (c.d.isNullOrBlank() && (c.k.isNullOrBlank()) && c.i.isNullOrBlank() && c.a.isNullOrBlank()
                && c.j.isNullOrBlank() && c.e.isNullOrBlank() && c.b.isEmpty() && (c.g.isNullOrBlank()
                        ) && c.h == null && (c.c.isNullOrBlank()
                        ) && c.f.isEmpty()
            ) {
                null
            } else {
                b_2(
                    c.a,
                    c.b,
                    c.c,
                    c.d,
                    c.e,
                    c.f,
                    c.g,
                    c.h,
                    c.i,
                    c.j,
                    c.k
                )
            }
        }


        builder.i = run {
            val i = infoData as o
            if (i.a.isNullOrBlank()) null
            else p_2(
                i.a
            )
        }

        val infoBlock = if (builder.i == null) null else builder.i

        return j_2(
            builder.a, builder.b, builder.c, builder.d, builder.e,
            builder.f, builder.g, builder.h, infoBlock
        )
    }
}

/**
 * Splits on commas, trims each part and drops empty ones. " a, ,b," gives ["a", "b"], and null
 * gives an empty list.
 */
fun splitCommaList(value: String?): List<String> =
    value?.split(",")?.mapNotNull { it.trim().takeIf(String::isNotEmpty) }
        ?: emptyList()
