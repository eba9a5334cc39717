/*
 * Converts a jsoup element tree into text in two buffers and also runs lambdas on an executor's
 * worker thread. Each constructor sets up only one of these roles, so the other role's lateinit
 * fields stay unset and touching them throws UninitializedPropertyAccessException. For conversion,
 * convertToText resets the state and prunes the tree, then appendNode recurses over it. appendNode
 * writes text with <img>, <li/> and <h/> markers to textBuffer and the same text without markers
 * to plainBuffer, tracking line position, spacing, the last written text and the images already
 * emitted. For the worker, the closed flag and the tasks queue, both guarded by lock, gate enqueue
 * and submitTask; cancelAndAwait and release set closed and clear the queue.
 */
package app.article

import app.util.StringUtils
import app.util2.HtmlNodeUtils
import androidx.media3.common.util.Assertions as ThreadChecks
import androidx.media3.common.VideoFrameProcessingException as ConversionError
import org.jsoup.nodes.Element
import org.jsoup.nodes.TextNode
import rules.HtmlRules
import tasks.RunOnWorkerTask
import worker.CountDownTask
import worker.ErrorHandler
import worker.NoOpTask
import worker.SemanticsLambda
import worker.ThreadProbe
import worker.WorkerTask
import java.util.ArrayDeque
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class HtmlTextConverter {
    // State used when converting HTML to text
    private lateinit var rules: HtmlRules

    /**
     * Output with markers, built by appendNode; convertToText returns it trimmed.
     */
    internal lateinit var textBuffer: StringBuilder

    /**
     * Images already emitted by getImageMarkup, compared with HtmlNodeUtils.isSameNode; the img
     * branch of appendNode does not add to this list.
     */
    private lateinit var images: ArrayList<Element>

    /**
     * True when the last write to textBuffer ended a line; it decides whether a "\n" must come
     * before a marker or image tag.
     */
    private var atLineStart = false

    /**
     * Keeps whitespace-only nodes from writing more than one separating space in a row; writing a
     * text leaf clears it.
     */
    private var spaceAppended = false

    /**
     * Receives the same text as textBuffer but none of the <img>, <li/> or <h/> markers; only
     * convertToText clears it.
     */
    internal lateinit var plainBuffer: StringBuilder

    /**
     * Last line or fragment written while dedupe is on; a node whose text equals it is skipped.
     */
    private var pending: String? = null

    // State used when running tasks on the worker thread
    private lateinit var executor: ExecutorService

    /**
     * Its value, cast to Thread, is compared with the current thread in isWorkerThread.
     */
    private lateinit var threadFuture: Future<*>

    private lateinit var errorHandler: ErrorHandler

    /**
     * Guards closed and tasks.
     */
    internal lateinit var lock: Any

    /**
     * Filled by enqueue and cleared by cancelAndAwait and release; no code in this class takes
     * items out of it.
     */
    internal lateinit var tasks: ArrayDeque<SemanticsLambda>

    private var shutdownOnRelease = false

    /**
     * Once true, enqueue ignores tasks, submitTask drops immediate tasks and reportError reports
     * nothing more; no code in this class sets it back to false.
     */
    internal var closed = false

    constructor() {
        rules = HtmlRules(1)
        atLineStart = true
        textBuffer = StringBuilder()
        plainBuffer = StringBuilder()
        images = ArrayList()
    }

    constructor(executor: ExecutorService, shutdownOnRelease: Boolean, errorHandler: ErrorHandler) {
        this.executor = executor
        // The probe is submitted first, so threadFuture is set before any isWorkerThread call.
        threadFuture = executor.submit(ThreadProbe())
        this.shutdownOnRelease = shutdownOnRelease
        this.errorHandler = errorHandler
        lock = Any()
        tasks = ArrayDeque()
    }

    /**
     * Returns null when the node has no img, isAnnotation is true, the first img was already
     * emitted or its src is null or empty. Returns "" when the node is too small or the resolved
     * URL is rejected. Otherwise it returns an <img> tag and records the image. The size check
     * reads the node's own width and height, not the image's.
     */
    fun getImageMarkup(node: Element, isAnnotation: Boolean, baseUrl: String?): String? {
        val images = HtmlNodeUtils.getNodesByType(node, "img")
        val firstImage: Element? = images.firstOrNull()
        if (!isAnnotation && firstImage != null) {
            if (this.images.any { comparator ->
                    HtmlNodeUtils.isSameNode(
                        comparator, firstImage
                    )
                }) {
                return null
            }
            val isEmpty = baseUrl == null || baseUrl.isEmpty()
            var url: String? = HtmlRules.imageSrc(firstImage, !isEmpty)
            if (url != null && url.isNotEmpty()) {
                // Missing or non-numeric sizes parse to null and pass. Only a number below 70
                // rejects: width="64" returns "", while width="auto" passes.
                val width = node.attr("width").toIntOrNull()
                var sizeOk = width == null || width >= 70
                val height = node.attr("height").toIntOrNull()
                sizeOk = (height == null || height >= 70) && sizeOk
                if (!sizeOk) {
                    return ""
                }
                if (baseUrl != null && baseUrl.isNotEmpty()) {
                    url = HtmlRules.resolveUrl(url, baseUrl)
                }
                // With no base URL any src is accepted; with a base URL, only a resolved URL
                // starting with "http" is accepted.
                if (url.startsWith("http") || baseUrl.isNullOrEmpty()) {
                    this.images.add(firstImage)
                    // Adds a leading newline only when the line is open; atLineStart is left to
                    // the callers.
                    return (if (!atLineStart) "\n" else "") + "<img src=\"" + url + "\"/>\n"
                }
                return ""
            }
        }
        return null
    }

    @Throws(InterruptedException::class)
    fun cancelAndAwait() {
        synchronized(lock) {
            closed = true
            tasks.clear()
        }
        val latch = CountDownLatch(1)
        val task = CountDownTask(6, this, latch)
        executor.submit(WorkerTask(this, false, task))
        latch.await()
    }

    /**
     * Only the first call that finds closed false reports the error, wrapped by
     * ConversionError.from, and closes the converter. Later calls do nothing.
     */
    fun reportError(exception: Exception) {
        synchronized(lock) {
            if (closed) return
            closed = true
        }
        errorHandler.onError(ConversionError.from(exception))
    }

    @Throws(InterruptedException::class)
    fun runOnWorker(function: SemanticsLambda) {
        if (isWorkerThread()) {
            try {
                function.run()
            } catch (exception: Exception) {
                reportError(exception)
            }
            return
        }
        try {
            executor.submit(RunOnWorkerTask(18, this, function))
                .get(500, TimeUnit.MILLISECONDS)
        } catch (exception: RuntimeException) {
            reportError(exception)
        } catch (exception: ExecutionException) {
            reportError(exception)
        } catch (exception: TimeoutException) {
            reportError(exception)
        }
    }

    /**
     * Waits up to 500 ms for the probe result and rethrows interruption. Any other failure is
     * reported and answered with false.
     */
    fun isWorkerThread(): Boolean {
        val workerThread = try {
            threadFuture.get(500, TimeUnit.MILLISECONDS) as Thread?
        } catch (exception: InterruptedException) {
            throw exception
        } catch (exception: Exception) {
            reportError(exception)
            return false
        }
        return Thread.currentThread() == workerThread
    }

    /**
     * Recursively writes node into both buffers. Length limits are divided by scale: with scale
     * 2.0, the 400-character heading limit acts like 800. skip drops nodes whose html starts with
     * "//". When replace is false, any non-empty leaf text is written. building strips a leading
     * space from inline fragments. plain unescapes HTML and omits markers. extra lists ids treated
     * as headings.
     */
    fun appendNode(
        node: Element,
        scale: Double,
        skip: Boolean,
        replace: Boolean,
        building: Boolean,
        dedupe: Boolean,
        plain: Boolean,
        extra: List<String>,
        baseUrl: String?
    ) {
        val plainText = plainBuffer
        val text = textBuffer
        if (skip && node.html().startsWith("//")) return

        val id = node.attr("id")
        val inlineTags = rules.inlineTags
        // Heading test, for example with scale 1.0 a heading of 500 characters is not treated as
        // text.
        var isText = (HtmlRules.isHeading(node) && node.text().length / scale < 400) ||
                (extra.contains(id) && node.text().length / scale < 400)
        if (!isText) {
            // A heading descendant holding the whole text also marks this node as a heading
            val first = HtmlNodeUtils.descendants(node).firstOrNull { HtmlRules.isHeading(it) }
            if (first != null) {
                // For example <div><h2>Title</h2></div> counts, because the trimmed texts match.
                isText = first.text().trim() == node.text().trim()
            }
        }

        // Such a heading is not written as a leaf; its <h/> marker is written once before its
        // children.
        val removed = isText && HtmlNodeUtils.getNodesByType(node, "span").size > 1

        // Image elements are written directly only in markup mode. A width or height made only of
        // digits and below 70 drops them: "64" is dropped, "64px" is not.
        if (!plain && node.nodeName() == "img") {
            var source = HtmlRules.imageSrc(node, baseUrl != null)
            if (!source.isNullOrEmpty()) {
                val attr = node.attr("width")
                if (attr.isNotEmpty() && attr.all(Character::isDigit) && attr.toInt() < 70) return

                val attr2 = node.attr("height")
                if (attr2.isNotEmpty() && attr2.all(Character::isDigit) && attr2.toInt() < 70) return

                if (baseUrl != null && baseUrl.isNotEmpty()) {
                    source = HtmlRules.resolveUrl(source, baseUrl)
                }
                if (baseUrl != null && baseUrl.isNotEmpty() && !source.startsWith("http")) return
                if (!atLineStart) text.append("\n")
                text.append("<img src=\"$source\"/>\n")
                atLineStart = true
                return
            }
        }

        // Page-number elements are dropped together with their children.
        if (node.nodeName() == "pagenum") return

        if (node.nodeName() == "br") {
            // Consecutive br elements give only one newline.
            if (atLineStart) return
            text.append("\n")
            atLineStart = true
        } else {
            // A node whose text and inline children can be written as one piece
            val isLeaf = HtmlNodeUtils.getNodesByType(node, "br").isEmpty() && !removed && run {
                val textNodes = node.childNodes().filterIsInstance<TextNode>()
                if (textNodes.none { StringUtils.collapseWhitespace(it.text().trim()).length > 1 }) {
                    val textNodes2 = node.childNodes().filterIsInstance<TextNode>()
                    if (textNodes2.any { StringUtils.collapseWhitespace(it.text().trim()).length > 80.0 / scale }) {
                        return@run false
                    }
                }

                // Otherwise the node is a leaf only if every child element is an inline tag other
                // than sub or sup; a node with no child elements is a leaf.
                HtmlNodeUtils.childElements(node).all { child ->
                    val childTag = child.nodeName() ?: ""
                    childTag in inlineTags && child.nodeName() != "sub" && child.nodeName() != "sup"
                }
            }

            if (isLeaf) {
                // With scale 1.0, "OK" (2 characters) is not over 3, so it is written only when
                // replace is false.
                if (StringUtils.collapseWhitespace(node.text().trim()).length > 3.0 / scale ||
                    !replace && StringUtils.collapseWhitespace(node.text().trim()).length > 0
                ) {
                    spaceAppended = false
                    val nodeTag = node.nodeName()
                    // A block leaf becomes its own line; an inline leaf goes on below as a
                    // fragment of the current line.
                    if (!inlineTags.contains(nodeTag ?: "")) {
                        val image = getImageMarkup(node, plain, baseUrl)
                        text.append(image ?: "")
                        val content = node.text()
                        var line = StringUtils.collapseWhitespace(
                            (if (plain) {
                                StringUtils.unescapeHtml(content)
                            } else {
                                content.replace("&nbsp;", " ")
                            }).trim()
                        )

                        // The duplicate is skipped after any image markup was already written.
                        if (dedupe && line == pending) {
                            return
                        }

                        // In plain mode a list item is written as a plain line with no marker.
                        if (node.nodeName() == "li") {
                            if (!plain) {
                                if (!atLineStart) {
                                    text.append("\n")
                                    plainText.append("\n")
                                }

                                text.append("<li/>\n")
                                atLineStart = true
                            }
                        } else if (!plain && isText) {
                            if (!atLineStart) {
                                text.append("\n")
                                plainText.append("\n")
                            }

                            text.append("<h/>\n")
                            atLineStart = true
                        }

                        if (atLineStart) {
                            line = line.trimStart()
                        }

                        // The line goes to both buffers, ends the line and becomes pending under
                        // dedupe.
                        text.append(line).append("\n")
                        plainText.append(line).append("\n")
                        atLineStart = true
                        if (dedupe) {
                            pending = line
                        }

                        return
                    }

                    val content = node.text()
                    var value = StringUtils.collapseWhitespace(
                        if (plain) StringUtils.unescapeHtml(content) else content.replace("&nbsp;", " ")
                    )

                    // sub/sup holding a link is dropped unless skip is set. A digits-only one gets
                    // a leading space: "2" becomes " 2".
                    if (node.nodeName() == "sub" || node.nodeName() == "sup") {
                        if (!skip && HtmlNodeUtils.getNodesByType(node, "a").isNotEmpty()) return

                        if (node.text().all(Character::isDigit)) {
                            value = " $value"
                        }
                    }

                    // building is true when the previous sibling ended a block, or when the parent
                    // began at a line start.
                    if (building && value.startsWith(" ")) {
                        value = value.trimStart()
                    }

                    // An empty fragment or a duplicate under dedupe writes nothing.
                    if (!value.isEmpty() && (!dedupe || value != pending)) {
                        if (node.nodeName() == "li") {
                            if (!plain) {
                                if (!atLineStart) {
                                    text.append("\n")
                                    plainText.append("\n")
                                }

                                text.append("<li/>\n")
                                atLineStart = true
                            }
                        } else if (!plain && isText) {
                            // This heading marker is written without first checking for line
                            // start.
                            text.append("<h/>\n")
                        }

                        text.append(value)
                        plainText.append(value)
                        // A fragment leaves the line open, so the next text continues it.
                        atLineStart = false
                        if (dedupe) {
                            pending = value
                        }

                        return
                    } else {
                        return
                    }
                }

                // Short or blank text: only an image or a separating space is written
                if (node.text().trim().isEmpty()) {
                    val content = node.text()
                    // A whitespace-only node writes one space unless the line just began or a
                    // space was already written. Any non-null image markup, even "", takes the
                    // space's place.
                    if (content.isNotEmpty() && !spaceAppended && !atLineStart) {
                        val image = getImageMarkup(node, plain, baseUrl)
                        if (image != null) {
                            text.append(image)
                            return
                        }
                        text.append(" ")
                        plainText.append(" ")
                        spaceAppended = true
                        return
                    }
                }
                // Too-short text writes only an image, and only non-empty markup moves to line
                // start.
                val image = getImageMarkup(node, plain, baseUrl)
                if (!image.isNullOrEmpty()) {
                    text.append(image)
                    atLineStart = true
                }
                return
            }

            // The first child inherits whether this node starts at a line start.
            var childBuilding = atLineStart

            // A heading with several spans or a br gets its marker once, here, rather than per
            // leaf.
            if ((removed || HtmlNodeUtils.getNodesByType(node, "br").isNotEmpty()) && !plain && isText) {
                text.append("<h/>\n")
            }

            var firstChild = true
            for (sibling in node.childNodes()) {
                val element = sibling as? Element

                // A paragraph child holding an image and 1 to under 50/scale characters of text
                // ends this whole node unless skip is set; the remaining children are not written.
                if (sibling.nodeName() == "p" && element != null &&
                    HtmlNodeUtils.getNodesByType(element, "img").isNotEmpty()
                ) {
                    if (element.text().length > 0 &&
                        element.text().length < 50.0 / scale &&
                        !skip
                    ) {
                        return
                    }
                }

                // Separates the first span of a heading from text already on the line.
                if (isText && sibling.nodeName() == "span" && firstChild && !spaceAppended && !atLineStart) {
                    spaceAppended = true
                    text.append(" ")
                    plainText.append(" ")
                }

                if (element != null) {
                    // extra is not passed on, so ids mark headings only on the top node.
                    appendNode(
                        node = element,
                        scale = scale,
                        skip = skip,
                        replace = replace,
                        building = childBuilding,
                        dedupe = dedupe,
                        plain = plain,
                        extra = emptyList(),
                        baseUrl = baseUrl,
                    )
                    val childTag = element.nodeName() ?: ""
                    // After a block child the line is closed, and the li or heading marker is
                    // repeated so later children keep it. Then any image the child holds is
                    // appended.
                    if (!inlineTags.contains(childTag)) {
                        if (!atLineStart) {
                            text.append("\n")
                            plainText.append("\n")
                            atLineStart = true
                            if (node.nodeName() == "li") {
                                if (!plain) {
                                    text.append("<li/>\n")
                                }
                            } else if (!plain && isText) {
                                text.append("<h/>\n")
                            }
                        }

                        val image = getImageMarkup(element, plain, baseUrl)
                        text.append(image ?: "")
                        childBuilding = true
                    } else {
                        // After an inline child the next sibling continues on the same line.
                        childBuilding = false
                    }

                    firstChild = false
                }
            }
        }

    }

    /**
     * Resets all conversion state, then removes elements from workingNode itself, so the caller's
     * tree is changed. Returns the trimmed textBuffer; plainBuffer stays filled for reading
     * afterwards.
     */
    fun convertToText(
        workingNode: Element,
        scale: Double,
        skipComments: Boolean = false,
        keepShortText: Boolean = false,
        dedupe: Boolean = false,
        plain: Boolean = true,
        baseUrl: String? = null
    ): String {
        atLineStart = true
        spaceAppended = false
        pending = null
        images.clear()
        textBuffer.setLength(0)
        plainBuffer.setLength(0)

        // Figure children are kept only if they are an img or contain one.
        workingNode.getElementsByTag("figure").forEach { element ->
            HtmlNodeUtils.childElements(element).forEach { child ->
                val isImage = child.nodeName() == "img"
                val hasImageChild = child.getElementsByTag("img").isNotEmpty()
                if (!isImage && !hasImageChild) {
                    child.remove()
                }
            }
        }

        for (tagName in listOf("time", "nav", "svg")) {
            workingNode.getElementsByTag(tagName).forEach { element ->
                element.remove()
            }
        }

        appendNode(
            node = workingNode,
            scale = scale,
            skip = skipComments,
            replace = keepShortText,
            building = false,
            dedupe = dedupe,
            plain = plain,
            extra = emptyList(),
            baseUrl = baseUrl,
        )

        return textBuffer.toString().trim()
    }

    @Throws(InterruptedException::class)
    fun release(callback: SemanticsLambda) {
        // Throws IllegalStateException when called on the worker thread.
        ThreadChecks.checkState(!isWorkerThread())

        synchronized(lock) {
            closed = true
            tasks.clear()
        }

        // The callback is submitted as non-immediate, so closed does not drop it. It is awaited
        // only through awaitTermination when shutdownOnRelease is set.
        executor.submit(WorkerTask(this, false, callback))
        if (shutdownOnRelease) {
            executor.shutdown()
            if (!executor.awaitTermination(500, TimeUnit.MILLISECONDS)) {
                // This goes straight to the handler rather than through reportError, which would
                // stay silent now that closed is true.
                errorHandler.onError(ConversionError("Release timed out. OpenGL resources may not be cleaned up properly."))
            }
        }
    }

    /**
     * After close, immediate tasks are dropped but non-immediate ones are still submitted. The
     * submission happens under the lock so it is ordered against closing, and a rejection is
     * reported after the lock is released.
     */
    fun submitTask(function: SemanticsLambda, immediate: Boolean) {
        var throwable: RejectedExecutionException? = null
        synchronized(lock) {
            if (closed && immediate) return
            try {
                executor.submit(WorkerTask(this, immediate, function))
            } catch (e: RejectedExecutionException) {
                throwable = e
            }
        }

        throwable?.let { reportError(it) }
    }

    /**
     * Adds the function to the queue, then submits an immediate NoOpTask; if the converter closes
     * in between, submitTask drops that task.
     */
    fun enqueue(function: SemanticsLambda) {
        synchronized(lock) {
            if (closed) return
            tasks.add(function)
        }

        submitTask(NoOpTask(), true)
    }

    fun ensureWorkerThread() {
        try {
            // Throws IllegalStateException off the worker thread. On interruption the thread's
            // interrupt flag is restored and the error is reported.
            ThreadChecks.checkState(isWorkerThread())
        } catch (exception: InterruptedException) {
            Thread.currentThread().interrupt()
            reportError(exception)
        }
    }
}
