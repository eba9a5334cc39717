/*
 * Keeps five untyped slots, first to fifth, whose contents depend on which constructor ran, and
 * each method casts the slots to the types that one particular layout stores. The TTML constructor
 * makes it a subtitle: the event times in second drive the time lookups, and getCues renders
 * regions using first, third, fourth and fifth. The NavController constructor collects
 * destinations in first and turns them, checked against the graph in fifth, into an intent stack.
 * The no-argument constructor makes it a request builder, filled by url, method and header and
 * finished by build. The remaining methods serve objects filled through the five-argument
 * constructor.
 */
package app.image

import af.TypeResolver
import ag.ClassId
import ag.Name
import ak.HeadersBuilder
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.Base64
import android.util.Pair
import bf.AnnotationInfo
import app.article.TaskQueue
import transport.event.AnnotationVisitor
import fg.AnnotationValue
import fg.ClassLiteral
import i3.Subtitle
import j0.IntentStack
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Objects
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.KClass
import app.source.FetcherFactory
import app.util.HeaderChecks
import app.util.NavDestinations
import app.util.RequestBody
import typing.HttpMethods
import nf.Components
import nf.TypeParameterResolver
import o3.DeletedTextSpan
import o3.Region
import o3.TtmlNode
import o5.Mapper
import p1.Listener
import r1.Cue
import r1.CueBuilder
import s1.Assertions
import s1.HandlerWrapper
import s1.SystemHandler
import s1.Util
import tf.AnnotationArgumentVisitor
import tf.ArrayArgumentVisitor
import w1.Session
import w1.SessionTask
import w1.ThreadChecks
import w3.Config
import x3.DeepLinkDestination
import x3.NavController
import x3.NavDestination
import x3.NavGraph
import yh.Request
import yh.Url
import zh.HttpUtil

/**
 * Holder with five untyped slots whose meaning depends on the constructor used: deep link
 * building, subtitle cues, HTTP request building, annotation argument visiting and more.
 */
class NavDeepLinkHelper : Subtitle, AnnotationArgumentVisitor {
    /**
     * Holds the image map for subtitles, the navigation graph for deep links, or the mutable tags
     * map for requests. Methods cast every slot without checking, so a slot holding another type
     * fails at the cast.
     */
    @JvmField
    var fifth: Any? = null

    /**
     * Holds the sorted event times for subtitles, the context for deep links, or the HTTP method
     * for requests.
     */
    @JvmField
    var second: Any? = null

    /**
     * Holds the read-only global styles for subtitles or the headers builder for requests. In the
     * deep link layout it holds the value used to name a missing destination.
     */
    @JvmField
    var third: Any? = null

    /**
     * Holds the TTML root, the deep link destination list, or the request URL once url has run.
     */
    @JvmField
    var first: Any? = null

    /**
     * Holds the region map for subtitles, the launch intent for deep links, or the request body
     * set by method.
     */
    @JvmField
    var fourth: Any? = null

    /**
     * Stores the five values exactly as given, with no type checks. Methods such as dispatch,
     * update, addMapper and the annotation callbacks then read the slots in whatever layout the
     * caller chose.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?) {
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    /**
     * Flattens the event times of the TTML tree into a sorted array in second. Because they pass
     * through a TreeSet, duplicates collapse and iteration is ascending: collected times 5, 0, 5
     * become [0, 5]. The binary search in getNextEventTimeIndex depends on this ordering.
     */
    constructor(
        root: TtmlNode,
        globalStyles: HashMap<*, *>,
        regionMap: HashMap<*, *>,
        imageMap: HashMap<*, *>,
    ) {
        this.first = root
        this.fourth = regionMap
        this.fifth = imageMap
        // The global styles are wrapped read-only, while the region and image maps are kept as the
        // given objects.
        third = Collections.unmodifiableMap(globalStyles)
        val set = TreeSet<Long>()
        var index = 0
        root.collectEventTimes(set, false)
        val times = LongArray(set.size)
        val iterator = set.iterator()
        while (iterator.hasNext()) {
            times[index] = iterator.next()
            index++
        }
        second = times
    }

    /**
     * Builds the deep link intent from the controller's context. If unwrapping finds no Activity,
     * it falls back to the package's launch intent, and to an empty Intent if there is no launch
     * intent either.
     */
    constructor(navController: NavController) {
        val context = navController.context
        second = context
        third = androidx.navigation.internal.f_2(context)
        // The first activity found while unwrapping the context, if any.
        val activity = generateSequence(context) { (it as? ContextWrapper)?.baseContext }
            .filter { it is Activity }
            .firstOrNull() as Activity?
        var intent: Intent?
        if (activity != null) {
            intent = Intent(context, activity.javaClass)
        } else {
            intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            if (intent == null) {
                intent = Intent()
            }
        }
        intent.addFlags(268468224)
        fourth = intent
        first = ArrayList<DeepLinkDestination>()
        // Captures the graph that is current at construction. If it is null, addDestination skips
        // its checks, and createTaskStack later throws.
        fifth = navController.impl.currentGraph()
    }

    /**
     * Stores the lazy value in both third and fourth. Fifth gets a TypeResolver built from this
     * helper and the same resolver.
     */
    constructor(components: Components?, typeParameterResolver: TypeParameterResolver, lazyValue: Lazy<*>?) {
        this.first = components
        second = typeParameterResolver
        this.third = lazyValue
        fourth = lazyValue
        fifth = TypeResolver(this, typeParameterResolver)
    }

    /**
     * Starts a request builder with method GET, an empty headers builder and an empty tags map.
     * The URL and body stay null until url and method set them.
     */
    constructor() {
        fifth = LinkedHashMap<Any?, Any?>()
        second = "GET"
        third = HeadersBuilder(4, false)
    }

    /**
     * Leaves all five slots null.
     */
    constructor(marker: Int)

    /**
     * Appends a factory entry to the list in fourth, so that slot must hold an ArrayList.
     */
    fun addFactory(factory: FetcherFactory?, type: KClass<*>?) {
        (fourth as ArrayList<Any?>).add(androidx.compose.foundation.lazy.staggeredgrid.g_2(6, factory, type))
    }

    /**
     * Searches the sorted times with Util.binarySearchCeil. When the result equals the array size,
     * no later event exists and -1 is returned; with three times, a result of 3 gives -1.
     */
    override fun getNextEventTimeIndex(timeUs: Long): Int {
        val times = second as LongArray
        val index = Util.binarySearchCeil(times, timeUs, false)
        if (index < times.size) {
            return index
        }
        return -1
    }

    /**
     * Appends a Pair of mapper and type to the list in second.
     */
    fun addMapper(mapper: Mapper?, type: KClass<*>?) {
        (second as ArrayList<Any?>).add(mapper to type)
    }

    /**
     * An index outside 0 until getEventTimeCount() throws ArrayIndexOutOfBoundsException.
     */
    override fun getEventTime(index: Int): Long {
        return (second as LongArray)[index]
    }

    /**
     * The new destination is added first. When a graph is present, every queued destination is
     * then rechecked, and an unknown ID throws IllegalArgumentException while remaining in the
     * list.
     */
    fun addDestination(destinationId: Int, args: Bundle?) {
        (first as ArrayList<DeepLinkDestination>).add(DeepLinkDestination(destinationId, args))
        if (fifth as NavGraph? != null) {
            verifyAllDestinations()
        }
    }

    /**
     * Assembles the Request from the builder slots.
     */
    fun build(): Request {
        // Build fails with IllegalStateException unless url has run first.
        val url = first as Url? ?: throw IllegalStateException("url == null")
        val method = second as String
        val headers = (third as HeadersBuilder).build()
        val body = fourth as RequestBody?
        val tags = fifth as LinkedHashMap<Any?, Any?>
        HttpUtil.emptyBytes
        val immutableTags: Map<Any?, Any?>
        // Empty tags become emptyMap(). Otherwise a copy is wrapped read-only, so later tag edits
        // do not reach a request that was already built.
        if (tags.isEmpty()) {
            immutableTags = emptyMap()
        } else {
            immutableTags = Collections.unmodifiableMap(LinkedHashMap(tags))
        }
        return Request(url, method, headers, body, immutableTags)
    }

    /**
     * Each destination is expanded with buildDeepLinkIds(previous), and its args are repeated once
     * per resulting ID so that both lists stay the same length. For example, A yielding [1, 2] and
     * then B yielding [3] give IDs [1, 2, 3] with args [a, a, b].
     */
    fun createTaskStack(): IntentStack {
        val destinations = first as ArrayList<DeepLinkDestination>
        val intent = fourth as Intent
        val graph = fifth as NavGraph?
        if (graph == null) {
            throw IllegalStateException("You must call setGraph() before constructing the deep link")
        }
        // Both checks run before any extras are written, so a failed build leaves the intent
        // unchanged.
        if (destinations.isEmpty()) {
            throw IllegalStateException("You must call setDestination() or addDestination() before constructing the deep link")
        }
        val deepLinkIds = ArrayList<Int>()
        val deepLinkArgs = ArrayList<Bundle?>()
        var previous: NavDestination? = null
        for (destination in destinations) {
            val destinationId = destination.id
            val args = destination.args
            val found = findDestination(destinationId)
            // A single destination missing from the graph aborts the whole build.
            if (found == null) {
                val name = NavDestinations.displayName(third as androidx.navigation.internal.f_2, destinationId)
                throw IllegalArgumentException(
                    "Navigation destination $name cannot be found in the navigation graph $graph"
                )
            }
            val ids = found.buildDeepLinkIds(previous)
            for (id in ids) {
                deepLinkIds.add(id)
                deepLinkArgs.add(args)
            }
            // The previously found destination is passed to the next buildDeepLinkIds call.
            previous = found
        }
        // IDs and args go onto the intent before it is copied into the stack, so the copy carries
        // them.
        intent.putExtra("android-support-nav:controller:deepLinkIds", deepLinkIds.toIntArray())
        intent.putParcelableArrayListExtra("android-support-nav:controller:deepLinkArgs", deepLinkArgs)
        val context = second as Context
        val stack = IntentStack(context)
        // A copy of the intent is added together with its parents. Each intent in the stack then
        // receives the original intent as an extra, and null entries are skipped.
        stack.addWithParents(Intent(intent))
        val intents = stack.intents
        val size = intents.size
        for (i in 0 until size) {
            val stackIntent = intents[i] as Intent?
            stackIntent?.putExtra("android-support-nav:controller:deepLinkIntent", intent)
        }
        return stack
    }

    /**
     * Collects images and text per region at timeUs and applies styles to the text builders. It
     * then makes one cue per image and one per text region, in that order. Image cues decode
     * base64 data looked up in the image map and take their layout from their region; images
     * without an entry in the map are skipped.
     */
    override fun getCues(timeUs: Long): List<Cue> {
        val root = first as TtmlNode
        val globalStyles = third as Map<*, *>
        val regionMap = fourth as HashMap<Any?, Region?>
        val imageMap = fifth as HashMap<Any?, String?>
        val regionImages = ArrayList<Pair<Any?, Any?>>()
        root.collectImages(timeUs, root.regionId, regionImages)
        val regionTexts = TreeMap<Any, Any>()
        root.collectText(timeUs, false, root.regionId, regionTexts)
        root.applyStyles(timeUs, globalStyles, regionMap, root.regionId, regionTexts)
        val cues = ArrayList<Cue>()
        for (pair in regionImages) {
            val encoded = imageMap[pair.second] ?: continue
            val bytes = Base64.decode(encoded, 0)
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            // The region map must contain every region that holds an image or text; a missing one
            // makes !! throw NullPointerException.
            val region = regionMap[pair.first]!!
            val position = region.position
            val line = region.line
            val lineAnchor = region.lineAnchor
            val width = region.width
            val height = region.height
            val verticalType = region.verticalType
            cues.add(
                Cue(
                    null, null, null, bitmap, line, 0, lineAnchor, position, 0, Int.MIN_VALUE, -3.4028235E38f,
                    width, height, false, -16777216, verticalType, 0.0f, 0
                )
            )
        }
        for (entry in regionTexts.entries) {
            val region = regionMap[entry.key]!!
            val value = entry.value as CueBuilder
            val text = value.text!!
            val builder = text as SpannableStringBuilder
            // Spans marking deleted text are cut out first, so the whitespace cleanup only sees
            // the text that remains.
            for (span in builder.getSpans(0, builder.length, DeletedTextSpan::class.java)) {
                builder.replace(builder.getSpanStart(span), builder.getSpanEnd(span), "")
            }
            // Collapse runs of spaces.
            var i = 0
            // At each space, the following count characters are deleted starting at i, which
            // leaves exactly one space of the run. For example, "a   b" becomes "a b".
            while (i < builder.length) {
                if (builder[i] == ' ') {
                    val start = i + 1
                    var end = start
                    while (end < builder.length && builder[end] == ' ') {
                        end++
                    }
                    val count = end - start
                    if (count > 0) {
                        builder.delete(i, count + i)
                    }
                }
                i++
            }
            // After the collapse there is at most one leading space, so a single delete is enough.
            if (builder.length > 0 && builder[0] == ' ') {
                builder.delete(0, 1)
            }
            i = 0
            // Drops a space that follows a newline, so "a\n b" becomes "a\nb".
            while (i < builder.length - 1) {
                if (builder[i] == '\n') {
                    val next = i + 1
                    if (builder[next] == ' ') {
                        builder.delete(next, i + 2)
                    }
                }
                i++
            }
            // After the collapse there is at most one trailing space, so a single delete is
            // enough.
            if (builder.length > 0 && builder[builder.length - 1] == ' ') {
                builder.delete(builder.length - 1, builder.length)
            }
            i = 0
            // delete(i, next) removes only the space at i, so "a \nb" becomes "a\nb".
            while (i < builder.length - 1) {
                if (builder[i] == ' ') {
                    val next = i + 1
                    if (builder[next] == '\n') {
                        builder.delete(i, next)
                    }
                }
                i++
            }
            // Only one trailing newline is removed.
            if (builder.length > 0 && builder[builder.length - 1] == '\n') {
                builder.delete(builder.length - 1, builder.length)
            }
            // The region's line, position, size, text size and vertical type overwrite the
            // builder's values before the cue is built.
            val line = region.line
            val lineType = region.lineType
            value.line = line
            value.lineType = lineType
            value.lineAnchor = region.lineAnchor
            value.position = region.position
            value.size = region.width
            val textSize = region.textSize
            val textSizeType = region.textSizeType
            value.textSize = textSize
            value.textSizeType = textSizeType
            value.verticalType = region.verticalType
            cues.add(value.build())
        }
        return cues
    }

    /**
     * Ends the nested visitor in third. It then stores the one AnnotationInfo collected in first,
     * as an AnnotationValue, in the outer visitor's arguments under the name in fifth; single()
     * throws unless exactly one was collected.
     */
    override fun visitEnd() {
        (third as AnnotationVisitor).visitEnd()
        val outer = fourth as AnnotationVisitor
        val name = fifth as Name?
        val value = AnnotationValue((first as ArrayList<*>).single() as AnnotationInfo)
        (outer.arguments as HashMap<Any?, Any?>)[name] = value
    }

    /**
     * This callback and the visit callbacks below forward unchanged to the visitor in second.
     */
    override fun visitClassLiteral(name: Name?, value: ClassLiteral?) {
        (second as AnnotationVisitor).visitClassLiteral(name, value)
    }

    override fun visitEnum(name: Name?, enumClassId: ClassId?, enumEntryName: Name?) {
        (second as AnnotationVisitor).visitEnum(name, enumClassId, enumEntryName)
    }

    override fun visitArray(name: Name?): ArrayArgumentVisitor? {
        return (second as AnnotationVisitor).visitArray(name)
    }

    override fun visitAnnotation(classId: ClassId?, name: Name?): AnnotationArgumentVisitor? {
        return (second as AnnotationVisitor).visitAnnotation(classId, name)
    }

    override fun visit(name: Name?, value: Any?) {
        (second as AnnotationVisitor).visit(name, value)
    }

    /**
     * Counts the distinct event times.
     */
    override fun getEventTimeCount(): Int {
        return (second as LongArray).size
    }

    /**
     * Breadth-first search starting at the graph in fifth. The graph itself is checked first, then
     * nested NavGraphs enqueue their children, so the shallowest matching state.id wins. A null
     * graph makes !! throw NullPointerException.
     */
    fun findDestination(destinationId: Int): NavDestination? {
        val queue = ArrayDeque<NavDestination>()
        val graph = fifth as NavGraph?
        queue.addLast(graph!!)
        while (!queue.isEmpty()) {
            val destination = queue.removeFirst()
            if (destination.state.id == destinationId) {
                return destination
            }
            if (destination is NavGraph) {
                val iterator = destination.iterator() as androidx.navigation.internal.k_2
                while (iterator.hasNext()) {
                    queue.addLast(iterator.next() as NavDestination)
                }
            }
        }
        return null
    }

    /**
     * Validates the name and value, then removes every header with that name, so repeated calls
     * keep only the last value.
     */
    fun header(name: String?, value: String) {
        val headers = third as HeadersBuilder
        HeaderChecks.checkName(name)
        HeaderChecks.checkValue(value, name)
        headers.removeAll(name)
        headers.add(name, value)
    }

    /**
     * An empty method throws. POST, PUT, PATCH, PROPPATCH and REPORT require a body, and a body is
     * rejected when HttpMethods.permitsRequestBody refuses the method. Method and body are stored
     * only after all checks pass.
     */
    fun method(method: String, body: RequestBody?) {
        if (method.length <= 0) {
            throw IllegalArgumentException("method.isEmpty() == true")
        }
        if (body == null) {
            if (method == "POST" || method == "PUT" || method == "PATCH" || method == "PROPPATCH" ||
                method == "REPORT"
            ) {
                val message = android.support.v4.media.e_2.n("method ", method, " must have a request body.")
                throw IllegalArgumentException(message.toString())
            }
        } else if (!HttpMethods.permitsRequestBody(method)) {
            val message = android.support.v4.media.e_2.n("method ", method, " must not have a request body.")
            throw IllegalArgumentException(message.toString())
        }
        second = method
        this.fourth = body
    }

    /**
     * With directExecution set on the session, a task built from the listener goes to the executor
     * and ThreadChecks.verify runs. Otherwise a SessionTask for the session is posted to the task
     * queue.
     */
    fun dispatch() {
        if ((this.fifth as Session).directExecution) {
            val executor = this.first as Executor
            val listener = this.second as Listener
            executor.execute(androidx.compose.material.ripple.b_2(listener, 8))
            ThreadChecks.verify()
            return
        }
        val queue = this.third as TaskQueue
        val session = this.fifth as Session
        queue.post(SessionTask(session, 3), true)
    }

    /**
     * Merges the given config into the one in fifth, changing only the primary, secondary, mode
     * and level values that differ from the baseline in third. The counter in fourth must be
     * positive and is decremented on every call. With a counter of 2, the first update leaves 1
     * and posts nothing; the second leaves 0.
     */
    @Synchronized
    fun update(config: Config) {
        Assertions.checkState((fourth as AtomicInteger).getAndDecrement() > 0)
        val builder = (fifth as Config).buildUpon()
        if (!Objects.equals(config.primary, (this.third as Config).primary)) {
            builder.setPrimary(config.primary)
        }
        if (!Objects.equals(config.secondary, (this.third as Config).secondary)) {
            builder.setSecondary(config.secondary)
        }
        val mode = config.mode
        val current = this.third as Config
        if (mode != current.mode) {
            builder.mode = mode
        }
        val level = config.level
        if (level != current.level) {
            builder.level = level
        }
        val updated = builder.build()
        fifth = updated
        // The task is posted only once the counter reaches 0 and the merged config differs from
        // the baseline.
        if ((fourth as AtomicInteger).get() == 0 && !(this.third as Config).equals(fifth as Config)) {
            val handler = this.second as HandlerWrapper
            val task = a5.DeferredTask(19, this, updated)
            (handler as SystemHandler).post(task)
        }
    }

    /**
     * Stored under its own extra key, separate from the per-destination args that createTaskStack
     * writes.
     */
    fun setArguments(args: Bundle?) {
        (fourth as Intent).putExtra("android-support-nav:controller:deepLinkExtras", args)
    }

    fun url(url: String) {
        var resolved = url
        // Web socket schemes are mapped to their HTTP equivalents.
        if (resolved.startsWith("ws:", ignoreCase = true)) {
            val rest = resolved.substring(3)
            resolved = "http:" + rest
        } else if (resolved.startsWith("wss:", ignoreCase = true)) {
            val rest = resolved.substring(4)
            resolved = "https:" + rest
        }
        val builder = androidx.fragment.app.m_2(1)
        builder.n(resolved, null)
        first = builder.a()
    }

    /**
     * Rechecks every queued destination against the graph. The first one that is not found throws
     * IllegalArgumentException naming it and the graph.
     */
    fun verifyAllDestinations() {
        for (destination in first as ArrayList<DeepLinkDestination>) {
            val destinationId = destination.id
            if (findDestination(destinationId) == null) {
                val name = NavDestinations.displayName(third as androidx.navigation.internal.f_2, destinationId)
                throw IllegalArgumentException(
                    androidx.compose.ui.focus.a_2.m(
                        "Navigation destination ", name,
                        " cannot be found in the navigation graph "
                    ).append(this.fifth as NavGraph?).toString()
                )
            }
        }
    }

    companion object {
        /**
         * Replaces all queued destinations with a single destination without args, then verifies
         * it if a graph is present.
         */
        @JvmStatic
        fun setDestination(helper: NavDeepLinkHelper, destinationId: Int) {
            val destinations = helper.first as ArrayList<DeepLinkDestination>
            destinations.clear()
            destinations.add(DeepLinkDestination(destinationId, null))
            if (helper.fifth as NavGraph? != null) {
                helper.verifyAllDestinations()
            }
        }
    }
}
