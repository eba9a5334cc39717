/*
 * Holds one mutable object whose role is set by the integer kind passed to each constructor, with
 * data and size reinterpreted for that role: a growable LongArray, a CharArray text buffer, a
 * buffered stream with a one-byte pushback, a byte buffer for reading EBML variable-length
 * integers, a weak-reference image cache, a playback-session callback, or a billing override
 * request. Each method casts data to the type its role expects, so callers must only call methods
 * that match the constructor used; any other call fails with ClassCastException. Depending on the
 * role, size serves as element count, cursor, byte offset, call counter, pushback byte or mode.
 */
package app.data

import android.os.Parcel
import app.cache.CacheKey
import app.cache.WeakEntry
import app.image.Image
import app.json.CharArrayPools
import app.json.PoolLimits
import app.media.DataReader
import app.player.PendingAction
import app.player.PlayerCallback
import app.session.LoadTask
import app.session.PlaybackSession
import app.session.TrackState
import app.tasks.SessionTask
import app.util.Checks
import app.util.ParsableBytes
import app.util.SparseArrays
import com.google.android.gms.internal.play_billing.d_2
import com.google.android.gms.internal.play_billing.f_2
import com.google.android.gms.internal.play_billing.g4_2
import com.google.android.gms.internal.play_billing.g_2
import com.google.android.gms.internal.play_billing.x
import java.io.BufferedInputStream
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.Collections

class ContentLambda : PlayerCallback {

    /**
     * Constructors branch on this value, and toString treats 12 as a CharArray buffer.
     */
    var kind = 0

    @JvmField
    var size = 0
    var data: Any? = null

    /**
     * The Char only tells this overload apart; data stays null and size stays 0.
     */
    constructor(marker: Char, kind: Int) {
        this.kind = kind
    }

    constructor(data: Any?, size: Int, kind: Int) {
        this.kind = kind
        this.data = data
        this.size = size
    }

    /**
     * Kind 13 keeps a buffered stream in data; size -1 means no byte is pushed back (see
     * readByte).
     */
    constructor(stream: InputStream) {
        this.kind = 13
        this.size = -1
        this.data = (stream as? BufferedInputStream) ?: BufferedInputStream(stream)
    }

    /**
     * Kind 9 keeps the capacity in size with an empty map; any other kind gets an empty LongArray
     * of that length, with size 0 as the count that addLong and getLong use.
     */
    constructor(capacity: Int, kind: Int) {
        this.kind = kind
        when (kind) {
            9 -> {
                this.size = capacity
                this.data = HashMap<Any?, Any?>()
            }

            else -> {
                this.data = LongArray(capacity)
            }
        }
    }

    /**
     * The Byte only tells this overload apart. Kind 4 gets the 8-byte buffer used by readVarInt
     * and parseHeader, 6 the cache map used by putEntry and evictStale, 7 a LongArray of 32, and
     * 10 an empty StringBuilder. Any other kind holds a one-element list containing null, with
     * size 1.
     */
    constructor(kind: Int, marker: Byte) {
        this.kind = kind
        when (kind) {
            4 -> {
                this.data = ParsableBytes(8)
            }

            6 -> {
                this.data = LinkedHashMap<CacheKey, ArrayList<WeakEntry>>()
            }

            7 -> {
                this.data = LongArray(32)
            }

            10 -> {
                this.size = 0
                this.data = StringBuilder()
            }

            else -> {
                this.size = 1
                this.data = Collections.singletonList<Any?>(null)
            }
        }
    }

    /**
     * In both branches size starts at 0, and hasMore uses it as a cursor into the list.
     */
    constructor(items: ArrayList<*>, kind: Int) {
        this.kind = kind
        when (kind) {
            3 -> {
                this.data = items
            }

            else -> {
                this.size = 0
                this.data = items
            }
        }
    }

    constructor(first: Boolean, second: Boolean, third: Boolean) {
        this.kind = 2
        // size becomes a flag: 1 when any argument is true, 0 only when all three are false.
        this.size = if (!first && !second && !third) 0 else 1
    }

    /**
     * Runs the action on the session's executor rather than on the caller's thread, wrapped in a
     * SessionTask built with 16.
     */
    override fun post(action: PendingAction) {
        val session = data as PlaybackSession
        session.executor.execute(SessionTask(16, session, action))
    }

    /**
     * Appends one value, doubling the array when it is full; for example, a count of 4 in a
     * length-4 array grows the array to 8 and then stores at index 4.
     */
    fun addLong(value: Long) {
        val count = size
        var array = data as LongArray
        if (count == array.size) {
            data = LongArray(count * 2).apply {
                System.arraycopy(array, 0, this, 0, count)
            }
        }
        // Read data again, because the branch above may have replaced the array.
        array = data as LongArray
        val index = size++
        array[index] = value
    }

    fun addLongs(values: LongArray) {
        var required = values.size
        required += size
        val array = data as LongArray
        if (required > array.size) {
            // Grows to the larger of twice the length and the needed count; for example, a
            // length-8 array holding 6 values plus 5 more grows to 16.
            data = LongArray(Math.max(array.size * 2, required)).apply {
                System.arraycopy(array, 0, this, 0, array.size)
            }
        }
        // Copy into the current data, which may be the newly allocated array.
        System.arraycopy(values, 0, data as LongArray, size, values.size)
        size = required
    }

    fun evictStale() {
        // size counts calls here, so only every eleventh call (when the count has reached 10)
        // sweeps; the sweep drops entries whose image has been collected and removes keys that end
        // up with no entries.
        if (size++ >= 10) {
            size = 0
            val cleared = data as LinkedHashMap<*, ArrayList<WeakEntry>>
            val iterator = cleared.values.iterator()
            while (iterator.hasNext()) {
                val entries = iterator.next()
                // A list with zero or one entry is removed unless it holds a live image.
                if (entries.size <= 1) {
                    val entry = entries.firstOrNull()
                    val image = entry?.imageRef?.get() as Image?
                    if (image == null) {
                        iterator.remove()
                    }
                    continue
                }
                val eCount = entries.size
                var removed = 0
                for (offset in 0 until eCount) {
                    // Subtract the removals so far, because removeAt shifts later entries left;
                    // with A, B, C and B cleared, offset 2 reads index 1, which now holds C.
                    val position = offset - removed
                    val entry = entries[position]
                    val image = entry.imageRef.get() as Image?
                    if (image == null) {
                        entries.removeAt(position)
                        removed += 1
                    }
                }
                if (entries.isEmpty()) {
                    iterator.remove()
                }
            }
        }
    }

    /**
     * Grows to the larger of used+extra and twice used; for example, used 10, extra 3 and a
     * length-12 array give 20. The array also grows when its length equals the required count
     * exactly, so at least one spare slot remains.
     */
    fun ensureCapacity(used: Int, extra: Int) {
        val required = extra + used
        val array = data as CharArray
        if (array.size <= required) {
            val doubled = used * 2
            val target = if (required < doubled) doubled else required
            data = array.copyOf(target)
        }
    }

    fun getLong(index: Int): Long {
        // The bounds come from the logical count, not the array length, so slots past the count
        // cannot be read.
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException("Invalid index $index, size is $size")
        }
        return (data as LongArray)[index]
    }

    fun hasMore(): Boolean {
        // size acts as a cursor into the list held in data.
        return size < (data as ArrayList<*>).size
    }

    /**
     * Returns a byte held in size only once and then resets size to -1; otherwise reads from the
     * stream, which gives -1 at end of input.
     */
    fun readByte(): Int {
        val current = size
        if (current != -1) {
            size = -1
            return current
        }
        return (data as BufferedInputStream).read()
    }

    /**
     * Peeks an EBML-style variable-length integer. The leading zero bits of the first byte give
     * the number of extra bytes; the first set bit is cleared, and the extra bytes are appended
     * big-endian. For example, 0x42 has one leading zero, giving mask 0x40 and value 0x02; the
     * next byte 0x10 then yields 0x0210, which is 528, and size grows by 2.
     */
    fun readVarInt(reader: DataReader): Long {
        var varint = 0
        val buffer = data as ParsableBytes
        reader.peek(buffer.bytes, 0, 1, false)
        val firstByte = buffer.bytes[0].toInt() and 0xFF
        // A first byte of zero has no marker bit, so Long.MIN_VALUE signals an invalid integer.
        if (firstByte == 0) {
            return Long.MIN_VALUE
        }
        var mask = 128
        var bytesRead = 0
        while ((mask and firstByte) == 0) {
            mask = mask shr 1
            bytesRead += 1
        }
        varint = firstByte and mask.inv()
        reader.peek(buffer.bytes, 1, bytesRead, false)
        var next = 0
        while (next < bytesRead) {
            // The pre-increment reads indices 1 to bytesRead, where the second peek stored the
            // extra bytes.
            val byteValue = buffer.bytes[++next].toInt() and 255
            varint = byteValue + (varint shl 8)
        }
        size = size + 1 + bytesRead
        return varint.toLong()
    }

    /**
     * Hands the array back to the shared pool under the pool's lock, but only if the pool's
     * running total stays under the limit; otherwise the pool does not keep the array.
     */
    fun recycle() {
        val pool = CharArrayPools.shared
        val array = data as CharArray
        synchronized(pool) {
            if (array.size + pool.total < PoolLimits.maxChars) {
                pool.total += array.size
                pool.arrays.addLast(array)
            }
        }
    }

    /**
     * Puts a weak entry before the first existing entry whose weight is at most timestamp, or
     * replaces that entry if it refers to the same image. With weights 9, 5, 2 and timestamp 5,
     * the new entry goes at index 1. Then runs the periodic sweep.
     */
    fun putEntry(key: CacheKey, image: Image, map: Map<*, *>, timestamp: Long) {
        val entries = data as LinkedHashMap<CacheKey, ArrayList<WeakEntry>>
        val existing = entries.getOrPut(key) { ArrayList() }
        val entry = WeakEntry(WeakReference(image), map, timestamp)
        if (existing.isNotEmpty()) {
            val count = existing.size
            for (i in 0 until count) {
                val other = existing[i]
                if (timestamp >= other.weight) {
                    val obj = other.imageRef.get() as Image?
                    if (obj === image) {
                        existing[i] = entry
                    } else {
                        existing.add(i, entry)
                    }
                    break
                }
            }
        } else {
            existing.add(entry)
        }
        evictStale()
    }

    fun getSize(): Int {
        return size
    }

    /**
     * Peeks for an EBML header within the first 1024 bytes, or within the whole input when its
     * length is known and smaller. It then reads the header's declared size and walks its children
     * (ID, size, body) until exactly that many bytes are consumed. size is the running byte offset
     * throughout.
     */
    fun parseHeader(reader: DataReader): Boolean {
        val buffer = data as ParsableBytes
        val fileSize = reader.length
        val maxSize = if (fileSize != -1L && fileSize <= 1024L) {
            fileSize
        } else {
            1024L
        }.toInt()
        reader.peek(buffer.bytes, 0, 4, false)
        var value = buffer.readUnsignedInt()
        size = 4
        // scan for the EBML header element ID
        while (value != 440786851L) {
            // Give up once the scan reaches maxSize without finding the ID.
            if (++size == maxSize) {
                return false
            }
            reader.peek(buffer.bytes, 0, 1, false)
            // Shift the next peeked byte in at the low end of value.
            value = ((value shl 8) and 255L.inv()) or (buffer.bytes[0].toLong() and 255L)
        }
        val varint = readVarInt(reader)
        val currentSize = size.toLong()
        if (varint == Long.MIN_VALUE) return false
        // Reject a header that claims to reach or pass the known end of the input.
        if (fileSize != -1L && currentSize + varint >= fileSize) {
            return false
        }
        val end = currentSize + varint
        while (size.toLong() < end) {
            if (readVarInt(reader) == Long.MIN_VALUE) {
                return false
            }
            val elementSize = readVarInt(reader)
            // advancePeek takes an Int, so sizes that do not fit in one are rejected.
            if (elementSize < 0L || elementSize > Int.MAX_VALUE) {
                return false
            }
            if (elementSize != 0L) {
                val skip = elementSize.toInt()
                reader.advancePeek(skip, false)
                size += skip
            }
        }
        // Ending past the end offset means a child overran the header's declared size.
        return size.toLong() == end
    }

    /**
     * Empty text returns early; otherwise the buffer grows first, then the chars are copied at
     * offset size and size advances by their count.
     */
    fun appendText(text: String) {
        val count = text.length
        if (count == 0) {
            return
        }
        this.ensureCapacity(size, count)
        val array = data as CharArray
        val offset = size
        text.toCharArray(array, offset, 0, count)
        size = size + count
    }

    /**
     * Sends a one-way binder transaction (flag 1) to the override service held in data. It carries
     * the package name, an API name chosen from size (2 to 6, with any other value mapping to
     * QUERY_PRODUCT_DETAILS_ASYNC) and a callback binder. Any exception is caught and recorded
     * through logResult, and the returned string is a fixed label.
     */
    fun fetchBillingOverride(callback: g4_2): String {
        val service = this.data as FadeVisibilityKt
        val mode = this.size
        try {
            // A missing service throws here, so the catch block handles it like any other failure.
            val overrideService = service.overrideService ?: throw NullPointerException()
            val packageName: String = service.context.getPackageName()
            val apiName = when (mode) {
                2 -> "LAUNCH_BILLING_FLOW"
                3 -> "ACKNOWLEDGE_PURCHASE"
                4 -> "CONSUME_ASYNC"
                5 -> "IS_FEATURE_SUPPORTED"
                6 -> "START_CONNECTION"
                else -> "QUERY_PRODUCT_DETAILS_ASYNC"
            }
            val callbackBinder = AnimatedVisibilityScaleUpdate(callback)
            val stub: d_2 = overrideService as g_2
            val parcel: Parcel = stub.c0()
            parcel.writeString(packageName)
            parcel.writeString(apiName)
            f_2.a
            parcel.writeStrongBinder(callbackBinder)
            // The parcel is recycled whether or not transact throws.
            try {
                stub.e.transact(1, parcel, null, 1)
            } finally {
                parcel.recycle()
            }
        } catch (error: Exception) {
            service.logResult(95, 28, CloseAction.overrideError)
            x.i("BillingClientTesting", "An error occurred while retrieving billing override.", error)
            callback.a(0)
        }
        return "billingOverrideService.getBillingOverride"
    }

    /**
     * Under the tracker's lock, marks the track at index size as finished and recomputes
     * allFinished. If the current track has nothing pending, the tracker moves on when this was
     * the current track, and the listener is notified and the method returns once every track is
     * finished. Otherwise, a non-current track with exactly one pending item gets a LoadTask
     * dispatched.
     */
    override fun advance() {
        val session = data as PlaybackSession
        val index = size
        val p = session.tracker
        synchronized(p) {
            // Preconditions: the index must be tracked and a current track must be selected.
            Checks.checkState(SparseArrays.contains(p.states, index))
            Checks.checkState(p.currentIndex != -1)
            (p.states.get(index) as TrackState).finished = true
            var allFinished = true
            for (position in 0 until p.states.size()) {
                val trackState = p.states.valueAt(position) as TrackState
                if (!trackState.finished) {
                    allFinished = false
                    break
                }
            }
            p.allFinished = allFinished
            // This reads the current index before any moveToNext call below.
            if ((p.states.get(p.currentIndex) as TrackState).pending.isEmpty()) {
                if (index == p.currentIndex) {
                    p.moveToNext()
                }
                if (allFinished) {
                    p.listener.advance()
                    return
                }
            }
            if (index != p.currentIndex && (p.states.get(index) as TrackState).pending.size == 1) {
                p.dispatcher.dispatch(LoadTask(p, 0), true)
            }
            return
        }
    }

    override fun toString(): String {
        // Only kind 12 renders data as the first size chars of a CharArray; every other kind uses
        // the default Object string.
        when (this.kind) {
            12 -> {
                val array = data as CharArray
                val offset = 0
                return String(array, offset, size)
            }
        }
        return super.toString()
    }
}
