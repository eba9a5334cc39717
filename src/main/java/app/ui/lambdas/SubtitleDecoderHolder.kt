/*
 * Decodes subtitle samples into bitmap cues and also serves as an annotation-argument visitor, a
 * class and enum-entry index, a key unwrapper, a query-string builder, a renderer factory and a
 * track tracker; the `kind` tag set by each constructor picks the behaviour. The four untyped
 * slots take their meaning from whichever constructor ran, and every method casts them back to
 * those types, so a method called on a holder built for another kind fails at its first cast. In
 * H, kind 6 walks typed sections that fill a shared builder until a closing section yields a cue.
 * The other branch relies on palette and size values that the list constructor parsed from a text
 * header. The visitor methods gather values into a slot list, and i later publishes that list to
 * its owner.
 */
package app.ui.lambdas

import af.b0
import af.d0
import af.p0
import af.r0_2
import af.s0_2
import af.u0_2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.media.metrics.LogSessionId
import android.os.Looper
import android.util.SparseArray

import df.w0_2
import df.x0_2

import fg.y_2

import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.PrivateKey
import java.security.ProviderException
import java.util.Arrays
import java.util.zip.Inflater

import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.spec.SecretKeySpec

import l.o

import typing.x9_2

import ng.c0

import app.util2.v_2

import s1.f0
import s1.x

import tf.l_2
import tf.m_2
import tf.n_2
import tf.p_2

import vd.s_2
import vd.t

import vf.e0_2

import w3.a1_2
import w3.k1_2
import w3.z_2

import z7.e1_2
import z7.l0_2

class SubtitleDecoderHolder(@JvmField var kind: Int) : i3.j_2, ng.f_2, n_2, l_2, m_2, w3.a_2 {
    /**
     * Meaning depends on kind: the input buffer for kinds 6 and 10, the collected value list for
     * 16, the delegate visitor for 15, the name resolver for 7, the name-keyed enum entry map for
     * 9 and the serializer for 0.
     */
    @JvmField
    var first: Any? = null

    /**
     * Meaning depends on kind: the inflate output buffer for kinds 6 and 10, the argument list for
     * 14, the c2.k_2 loader for 16, the delegate visitor for 15 and the module for 1.
     */
    @JvmField
    var second: Any? = null

    /**
     * Meaning depends on kind: the cue builder for kinds 6 and 10, the owning loader for 14, the
     * argument name for 16, the parent holder for 15 and the class-source callback for 7.
     */
    @JvmField
    var third: Any? = null

    /**
     * Meaning depends on kind: an Inflater created on first decode for kinds 6 and 10, the
     * class-id-to-proto map for 7, the lookup function used by findClass for 1, the private key
     * for 5 and the growing query string for 0.
     */
    @JvmField
    var fourth: Any? = null

    /**
     * Stores the slots as given, so it is the only way to build holders for d and
     * matchesSelfOrParent, which need a Context, or a parent holder and a u0_2, in slots that no
     * other constructor fills that way.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) : this(kind) {
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Kind 5, used by unwrapKey: the empty map in third is passed to the helper every time
     * unwrapKey creates a cipher.
     */
    constructor(privateKey: PrivateKey?) : this(5) {
        val helper = kj.c_2()
        this.second = helper
        this.third = HashMap<Any?, Any?>()
        this.fourth = privateKey
        this.first = kj.a_2.a
    }

    /**
     * Kind 1: third and fourth hold values that the storage manager builds from two d0 callbacks
     * bound to this holder and tagged 0 and 1; findClass invokes fourth.
     */
    constructor(storageManager: qg.l_2, module: b0) : this(1) {
        this.first = storageManager
        this.second = module
        this.third = storageManager.b(d0(this, 0))
        this.fourth = storageManager.b(d0(this, 1))
    }

    /**
     * Kind 7: indexes the class list by the id that v_2.a derives from each proto's p field, so v
     * can answer lookups by id; if two protos map to the same id, the later one replaces the
     * earlier.
     */
    constructor(proto: e0_2, nameResolver: xf.g_2?, metadataVersion: wf.a_2?, classSource: c0?) : this(7) {
        this.first = nameResolver
        this.second = metadataVersion
        this.third = classSource
        val classList: Iterable<*> = proto.r
        // The map capacity comes from the list via t.q and vd.e0_2.f and is raised to 16 when
        // smaller.
        val capacity: Int = vd.e0_2.f(t.q(classList, 10))
        val linkedHashMap: MutableMap<Any?, Any?> = LinkedHashMap<Any?, Any?>(if (capacity < 16) 16 else capacity)
        for (item in classList) {
            val classProto = item as vf.j_2
            linkedHashMap.put(v_2.a(this.first as xf.g_2?, classProto.p), item)
        }
        this.fourth = linkedHashMap
    }

    /**
     * Kind 0: fourth starts empty and grows through appendQueryParameter; second takes a value
     * from the serializer's descriptor.
     */
    constructor(serializer: qh.a_2) : this(0) {
        this.third = ""
        this.fourth = ""
        this.first = serializer
        this.second = serializer.descriptor.a()
    }

    /**
     * Kind 6: one reusable input buffer, one inflate output buffer and a section builder; the
     * Inflater is added on the first decode.
     */
    constructor() : this(6) {
        this.first = x()
        this.second = x()
        this.third = l3.a_2()
    }

    /**
     * Kind 10: only list[0] is read, as UTF-8 text trimmed of leading and trailing control
     * characters and spaces, and split on \n or \r\n; an empty list throws on the index.
     */
    constructor(list: List<ByteArray>) : this(10) {
        this.first = x()
        this.second = x()
        val cueBuilder = q3.a_2()
        this.third = cueBuilder
        val header: String = String(list[0], StandardCharsets.UTF_8).trim { it <= ' ' }
        f0.a
        // Only lines starting with "palette: " or "size: " matter; every other line is ignored,
        // and a later palette line replaces the array from an earlier one.
        for (line in header.split(Regex("\\r?\\n"))) {
            if (line.startsWith("palette: ")) {
                // The 9 skipped characters are the "palette: " prefix. Each comma-separated entry
                // is parsed as hex, so "palette: 000000, ffffff" gives [0, 0xFFFFFF], and an entry
                // that fails to parse stays 0.
                val entries = line.substring(9).split(",")
                cueBuilder.d = IntArray(entries.size)
                for (i in entries.indices) {
                    val palette = cueBuilder.d
                    val entry = entries[i].trim { it <= ' ' }
                    var color = 0
                    try {
                        color = Integer.parseInt(entry, 16)
                    } catch (e: RuntimeException) {
                    }
                    palette[i] = color
                }
            } else if (line.startsWith("size: ")) {
                // The 6 skipped characters are the "size: " prefix; "size: 720x480" sets e to 720
                // and f to 480.
                val dimensions = line.substring(6).trim { it <= ' ' }.split("x")
                // The flag b is set only when both numbers parse. A failure is logged and leaves b
                // false, and H's non-6 branch then never builds a cue.
                if (dimensions.size == 2) {
                    try {
                        cueBuilder.e = Integer.parseInt(dimensions[0])
                        cueBuilder.f = Integer.parseInt(dimensions[1])
                        cueBuilder.b = true
                    } catch (e: RuntimeException) {
                        s1.a_2.q("VobsubParser", "Parsing IDX failed", e)
                    }
                }
            }
        }
    }

    /**
     * Kind 14: collects the arguments of one annotation on a member identified by the signature;
     * third and fourth both point at the loader whose n map receives the results.
     */
    constructor(loader: ng.c_2?, signature: p_2?) : this(14) {
        this.fourth = loader
        this.kind = 14
        this.third = loader
        this.first = signature
        this.second = ArrayList<Any?>()
    }

    /**
     * Kind 16: L, Z and s append values to the list in first, and i turns the list into an
     * argument on the visitor in fourth.
     */
    constructor(loader: c2.k_2?, name: ag.f_2?, visitor: f6.l_2?) : this(16) {
        this.second = loader
        this.third = name
        this.fourth = visitor
        this.first = ArrayList<Any?>()
    }

    /**
     * Kind 15: a child created by w. Calls are forwarded to the visitor in first, and i appends
     * the finished result to the parent's list.
     */
    constructor(visitor: f6.l_2?, parent: SubtitleDecoderHolder?, elements: ArrayList<Any?>?) : this(15) {
        this.second = visitor
        this.third = parent
        this.fourth = elements
        this.first = visitor
    }

    /**
     * Kind 13: a null elements argument falls back to e1_2.p, the same value H emits when it has
     * no cue.
     */
    constructor(elements: e1_2?, n: t1.i?, o1: t1.i?, p2: t1.i?) : this(13) {
        val list: l0_2
        if (elements != null) {
            list = l0_2.k(elements)
        } else {
            l0_2.m
            list = e1_2.p
        }
        this.first = list
        this.second = n
        this.third = o1
        this.fourth = p2
    }

    /**
     * Kind 9: indexes enum entries by the name v_2.b resolves for each; fourth is stored first
     * because the following steps read the descriptor back from it.
     */
    constructor(classDescriptor: pg.h_2) : this(9) {
        this.fourth = classDescriptor
        val enumEntries: Iterable<*> = classDescriptor.p.E
        val capacity: Int = vd.e0_2.f(t.q(enumEntries, 10))
        val entriesByName: MutableMap<Any?, Any?> = LinkedHashMap<Any?, Any?>(if (capacity < 16) 16 else capacity)
        for (entry in enumEntries) {
            val entryProto = entry as vf.t
            entriesByName.put(v_2.b(classDescriptor.w_2.b, entryProto.o), entry)
        }
        this.first = entriesByName
        // Second and third are values the descriptor's storage manager builds from callbacks bound
        // to this holder, made through c and qg.i respectively.
        val descriptor = this.fourth as pg.h_2
        this.second = descriptor.w_2.a.a.c(dg.j_2(9, this, descriptor))
        val storageManager: qg.l_2 = (this.fourth as pg.h_2).w_2.a.a
        val computation = p0(this, 17)
        this.third = qg.i(storageManager, computation)
    }

    /**
     * Kind 18: one k1_2 per entry of composition.a, which allTracksReady checks, plus three
     * SparseArrays keyed by track type; second holds the sample exporters.
     */
    constructor(composition: w3.k_2) : this(18) {
        this.first = ArrayList<Any?>()
        for (i in 0 until composition.a.size) {
            (this.first as ArrayList<Any?>).add(k1_2())
        }
        this.second = SparseArray<Any?>()
        this.third = SparseArray<Any?>()
        this.fourth = SparseArray<Any?>()
    }

    /**
     * Decodes one sample into cues and delivers them to consumer exactly once per call. Kind 6
     * parses typed sections; every other kind uses the palette, size and control-sequence logic of
     * the kind 10 builder.
     */
    override fun H(data: ByteArray, offset: Int, length: Int, options: i3.i?, consumer: s1.g_2) {
        when (kind) {
            6 -> {
                val cueBuilder = this.third as l3.a_2
                val inflatedBuffer = this.second as x
                val buffer = this.first as x
                buffer.G(offset + length, data)
                buffer.I(offset)
                // the inflater is created on first use and kept in the fourth slot
                if (this.fourth == null) {
                    this.fourth = Inflater()
                }
                // When f0.D returns true, the inflated bytes from the second buffer replace the
                // input, so everything below parses the decompressed payload; otherwise the bytes
                // are parsed as they came.
                if (f0.D(buffer, inflatedBuffer, this.fourth as Inflater)) {
                    val inflatedData = inflatedBuffer.a
                    buffer.G(inflatedBuffer.c, inflatedData)
                }
                // Resets the builder at the start of each sample: plane size d and e, position f
                // and g, bitmap size h and i, the bitmap bytes and the palette flag c. Nothing
                // carries over from the previous call.
                cueBuilder.d = 0
                val colors = cueBuilder.b
                val bitmapData = cueBuilder.a
                cueBuilder.e = 0
                cueBuilder.f = 0
                cueBuilder.g = 0
                cueBuilder.h = 0
                cueBuilder.i = 0
                bitmapData.F(0)
                cueBuilder.c = false
                val cues = ArrayList<r1.b_2>()
                // Each pass reads a type and a declared length, then jumps to nextSectionPosition,
                // so section types it does not handle are skipped whole.
                while (buffer.a() >= 3) {
                    val limit = buffer.c
                    val sectionType = buffer.w()
                    val sectionLength = buffer.C()
                    val nextSectionPosition = buffer.b + sectionLength
                    val cue: r1.b_2?
                    if (nextSectionPosition > limit) {
                        buffer.I(limit)
                        cue = null
                    } else {
                        // Only type 128 can produce a cue; types 20, 21 and 22 just fill the
                        // builder, and it is read when a 128 section arrives.
                        if (sectionType != 128) {
                            when (sectionType) {
                                // Accepted only when the length leaves remainder 2 mod 5: J(2)
                                // skips two bytes, then five reads per entry follow. For length
                                // 12, entryCount is 12 / 5 = 2. The colour table is cleared first,
                                // so unlisted indexes become 0.
                                20 -> if (sectionLength % 5 == 2) {
                                    buffer.J(2)
                                    Arrays.fill(colors, 0)
                                    val entryCount = sectionLength / 5
                                    for (k in 0 until entryCount) {
                                        val index = buffer.w()
                                        val luma = buffer.w()
                                        val cr = buffer.w()
                                        val cb = buffer.w()
                                        val alpha = buffer.w()
                                        // YCbCr to ARGB
                                        val y = luma.toDouble()
                                        val crOffset = (cr - 128).toDouble()
                                        val cbOffset = (cb - 128).toDouble()
                                        // Alpha goes in the top byte, red at bit 16, green at bit
                                        // 8 and blue in the low byte; each channel passes through
                                        // f0.g with bounds 0 and 255. With cr = cb = 128 both
                                        // offsets are 0, so all three channels come from y alone.
                                        val argbHigh = (alpha shl 24) or
                                            (f0.g((1.402 * crOffset + y).toInt(), 0, 255) shl 16) or
                                            (f0.g((y - 0.34414 * cbOffset - crOffset * 0.71414).toInt(), 0, 255) shl 8)
                                        colors[index] = f0.g((cbOffset * 1.772 + y).toInt(), 0, 255) or argbHigh
                                    }
                                    cueBuilder.c = true
                                }
                                // Bitmap data may span several sections. A section with the 0x80
                                // flag starts a new bitmap: it sets width h and height i and
                                // resizes bitmapData to totalLength minus 4. Later sections append
                                // at bitmapData's position.
                                21 -> run readBitmap@{
                                    if (sectionLength < 4) {
                                        return@readBitmap
                                    }
                                    buffer.J(3)
                                    val isBaseSection = (0x80 and buffer.w()) != 0
                                    var remainingLength = sectionLength - 4
                                    if (isBaseSection) {
                                        if (remainingLength < 7) {
                                            return@readBitmap
                                        }
                                        var totalLength = buffer.z()
                                        if (totalLength < 4) {
                                            return@readBitmap
                                        }
                                        cueBuilder.h = buffer.C()
                                        cueBuilder.i = buffer.C()
                                        totalLength -= 4
                                        // For a base section, 11 bytes of the section are header,
                                        // so a length of 100 leaves 89 bytes to copy.
                                        bitmapData.F(totalLength)
                                        remainingLength = sectionLength - 11
                                    }
                                    // Copies at most the room left, min(remainingLength,
                                    // bitmapLimit - position). For example, 89 bytes with 50 bytes
                                    // of room copies 50, and the position then moves past them.
                                    val position = bitmapData.b
                                    val bitmapLimit = bitmapData.c
                                    if (position < bitmapLimit && remainingLength > 0) {
                                        val bytesToRead = Math.min(remainingLength, bitmapLimit - position)
                                        buffer.h(bitmapData.a, position, bytesToRead)
                                        bitmapData.I(position + bytesToRead)
                                    }
                                }
                                // Needs at least 19 bytes: plane width d and height e, 11 skipped
                                // bytes, then the bitmap's x position f and y position g.
                                22 -> if (sectionLength >= 19) {
                                    cueBuilder.d = buffer.C()
                                    cueBuilder.e = buffer.C()
                                    buffer.J(11)
                                    cueBuilder.f = buffer.C()
                                    cueBuilder.g = buffer.C()
                                }
                                else -> {
                                }
                            }
                            cue = null
                        } else {
                            // A cue is built only when the plane and bitmap sizes are nonzero, the
                            // bitmap bytes have been filled exactly to their limit and a palette
                            // section was seen. A partly received bitmap produces nothing.
                            if (cueBuilder.d != 0 && cueBuilder.e != 0 && cueBuilder.h != 0 && cueBuilder.i != 0 &&
                                bitmapData.c != 0 && bitmapData.b == bitmapData.c && cueBuilder.c
                            ) {
                                bitmapData.I(0)
                                val pixelCount = cueBuilder.h * cueBuilder.i
                                val pixels = IntArray(pixelCount)
                                var index = 0
                                // A nonzero value paints one pixel with that colour. A zero starts
                                // a run: switch bit 0x40 picks a 14-bit length from two bytes over
                                // a 6-bit one, and bit 0x80 reads an explicit colour instead of
                                // colours[0]. For example, 0x00 0x85 0x07 fills 5 pixels with
                                // colours[7]. A zero switch byte writes nothing.
                                while (index < pixelCount) {
                                    val colorIndex = bitmapData.w()
                                    val next: Int
                                    if (colorIndex != 0) {
                                        next = index + 1
                                        pixels[index] = colors[colorIndex]
                                    } else {
                                        val switchBits = bitmapData.w()
                                        if (switchBits == 0) {
                                            continue
                                        }
                                        val runLength = if ((switchBits and 0x40) == 0) {
                                            switchBits and 0x3f
                                        } else {
                                            ((switchBits and 0x3f) shl 8) or bitmapData.w()
                                        }
                                        val runColor = if ((switchBits and 0x80) == 0) colors[0] else colors[bitmapData.w()]
                                        next = runLength + index
                                        Arrays.fill(pixels, index, next, runColor)
                                    }
                                    index = next
                                }
                                // Position and size are given as fractions of the plane. For a
                                // 1920x1080 plane, x 480, y 900 and a 960x120 bitmap, the cue gets
                                // 0.25 across, 900/1080 ≈ 0.833 down, and sizes 0.5 and 0.111.
                                val bitmap = Bitmap.createBitmap(pixels, cueBuilder.h, cueBuilder.i, Bitmap.Config.ARGB_8888)
                                val positionX = cueBuilder.f.toFloat()
                                val planeWidth = cueBuilder.d.toFloat()
                                val positionY = cueBuilder.g.toFloat()
                                val planeHeight = cueBuilder.e.toFloat()
                                val widthFraction = cueBuilder.h / planeWidth
                                val heightFraction = cueBuilder.i / planeHeight
                                cue = r1.b_2(
                                    null, null, null, bitmap, positionY / planeHeight, 0, 0, positionX / planeWidth, 0,
                                    Int.MIN_VALUE, -3.4028235E38f, widthFraction, heightFraction, false, -16777216,
                                    Int.MIN_VALUE, 0.0f, 0
                                )
                            } else {
                                cue = null
                            }
                            // The builder is cleared whether or not a cue was built, so the next
                            // sections in the same sample start fresh.
                            cueBuilder.d = 0
                            cueBuilder.e = 0
                            cueBuilder.f = 0
                            cueBuilder.g = 0
                            cueBuilder.h = 0
                            cueBuilder.i = 0
                            bitmapData.F(0)
                            cueBuilder.c = false
                        }
                        buffer.I(nextSectionPosition)
                    }
                    if (cue != null) {
                        cues.add(cue)
                    }
                }
                // Cues from every closing section in the sample go out in one list, which may be
                // empty; this path passes -9223372036854775807L for both time values.
                consumer.accept(i3.a_2(-9223372036854775807L, -9223372036854775807L, cues))
            }
            else -> {
                val buffer = this.first as x
                buffer.G(offset + length, data)
                buffer.I(offset)
                val inflatedBuffer = this.second as x
                val cueBuilder = this.third as q3.a_2
                if (this.fourth == null) {
                    this.fourth = Inflater()
                }
                if (f0.D(buffer, inflatedBuffer, this.fourth as Inflater)) {
                    val inflatedData = inflatedBuffer.a
                    buffer.G(inflatedBuffer.c, inflatedData)
                }
                // The -1 values in h and i mark the two pixel-data offsets as unset; a cue needs
                // both set by command 6.
                cueBuilder.c = false
                cueBuilder.g = null
                cueBuilder.h = -1
                cueBuilder.i = -1
                val dataSize = buffer.a()
                val cue: r1.b_2?
                if (dataSize >= 2 && buffer.C() == dataSize) {
                    val palette = cueBuilder.d
                    if (palette != null && cueBuilder.b) {
                        // J moves ahead by the next value read, minus 2, and end is read from
                        // there. Commands are then read until position b reaches end or the data
                        // runs out.
                        buffer.J(buffer.C() - 2)
                        val end = buffer.C()
                        val colors = cueBuilder.a
                        // control sequence commands
                        parse@ while (buffer.b < end && buffer.a() > 0) {
                            // Commands 0, 1 and 2 take no arguments. Command 3 sets colours and
                            // command 4 alphas; command 4 is honoured only after a 3 and stops
                            // parsing otherwise. Command 5 sets the area and 6 the two pixel
                            // offsets. Any other value, or too few bytes left, ends parsing.
                            when (buffer.w()) {
                                0, 1, 2 -> continue@parse
                                3 -> {
                                    if (buffer.a() < 2) {
                                        break@parse
                                    }
                                    val highIndexes = buffer.w()
                                    val lowIndexes = buffer.w()
                                    // Each nibble indexes the header palette through q3.a_2.a: the
                                    // first byte's high nibble feeds colour 3 and the second
                                    // byte's low nibble feeds colour 0.
                                    colors[3] = q3.a_2.a(highIndexes shr 4, palette)
                                    colors[2] = q3.a_2.a(highIndexes and 0xf, palette)
                                    colors[1] = q3.a_2.a(lowIndexes shr 4, palette)
                                    colors[0] = q3.a_2.a(lowIndexes and 0xf, palette)
                                    cueBuilder.c = true
                                }
                                4 -> if (buffer.a() >= 2 && cueBuilder.c) {
                                    val highAlphas = buffer.w()
                                    val lowAlphas = buffer.w()
                                    colors[3] = q3.a_2.c(colors[3], highAlphas shr 4)
                                    colors[2] = q3.a_2.c(colors[2], highAlphas and 0xf)
                                    colors[1] = q3.a_2.c(colors[1], lowAlphas shr 4)
                                    colors[0] = q3.a_2.c(colors[0], lowAlphas and 0xf)
                                } else {
                                    break@parse
                                }
                                5 -> {
                                    if (buffer.a() < 6) {
                                        break@parse
                                    }
                                    val b1 = buffer.w()
                                    val b2 = buffer.w()
                                    val b3 = buffer.w()
                                    val b4 = buffer.w()
                                    val b5 = buffer.w()
                                    val b6 = buffer.w()
                                    // Coordinates are 12 bits split across nibbles, with right and
                                    // bottom made exclusive by the +1. Bytes 01 02 CF 01 A1 DF
                                    // give Rect(16, 26, 720, 480), which is 704 wide and 454 high.
                                    cueBuilder.g = Rect(
                                        (b1 shl 4) or (b2 shr 4), (b4 shl 4) or (b5 shr 4),
                                        (((b2 and 0xf) shl 8) or b3) + 1, (((b5 and 0xf) shl 8) or b6) + 1
                                    )
                                }
                                6 -> {
                                    if (buffer.a() < 4) {
                                        break@parse
                                    }
                                    cueBuilder.h = buffer.C()
                                    cueBuilder.i = buffer.C()
                                }
                                else -> break@parse
                            }
                        }
                    }
                    // Needs a palette and the size flag from the header, plus a colour command in
                    // this sample; then an area at least 2x2 and both offsets.
                    if (cueBuilder.d != null && cueBuilder.b && cueBuilder.c) {
                        val bounds = cueBuilder.g
                        if (bounds != null && cueBuilder.h != -1 && cueBuilder.i != -1 && bounds.width() >= 2 &&
                            cueBuilder.g.height() >= 2
                        ) {
                            val area = cueBuilder.g
                            val width = area.width()
                            val pixels = IntArray(area.height() * width)
                            // The same bit reader is placed first at offset h, decoded with true,
                            // then at offset i, decoded with false; both passes write into the one
                            // pixels array.
                            val bitReader = s1.w()
                            buffer.I(cueBuilder.h)
                            bitReader.l(buffer)
                            cueBuilder.b(bitReader, true, area, pixels)
                            buffer.I(cueBuilder.i)
                            bitReader.l(buffer)
                            cueBuilder.b(bitReader, false, area, pixels)
                            val bitmap = Bitmap.createBitmap(pixels, area.width(), area.height(), Bitmap.Config.ARGB_8888)
                            // Fractions are relative to the header size e x f. With e = 720, left
                            // 16 gives about 0.022 and width 704 gives about 0.978.
                            val left = area.left.toFloat() / cueBuilder.e
                            val top = area.top.toFloat() / cueBuilder.f
                            val widthFraction = area.width().toFloat() / cueBuilder.e
                            val heightFraction = area.height().toFloat() / cueBuilder.f
                            cue = r1.b_2(
                                null, null, null, bitmap, top, 0, 0, left, 0, Int.MIN_VALUE,
                                -3.4028235E38f, widthFraction, heightFraction, false, -16777216, Int.MIN_VALUE, 0.0f, 0
                            )
                        } else {
                            cue = null
                        }
                    } else {
                        cue = null
                    }
                } else {
                    cue = null
                }
                val cueList: l0_2
                if (cue != null) {
                    cueList = l0_2.o(cue)
                } else {
                    l0_2.m
                    cueList = e1_2.p
                }
                // Always emits one list, holding either the single cue or e1_2.p. The second time
                // value is 5000000L here, where the kind 6 path passes -9223372036854775807L.
                consumer.accept(i3.a_2(-9223372036854775807L, 5000000L, cueList))
            }
        }
    }

    /**
     * Values handed to a kind 16 holder are wrapped by c2.k_2.a, together with the loader and
     * argument name, before joining the list that i publishes.
     */
    override fun L(value: Any?) {
        (this.first as ArrayList<Any?>).add(c2.k_2.a(this.second as c2.k_2?, this.third as ag.f_2?, value))
    }

    /**
     * Appends the fg.i value built from the class id and name to the same list that i publishes.
     */
    override fun Z(classId: ag.b_2?, name: ag.f_2?) {
        (this.first as ArrayList<Any?>).add(fg.i(classId, name))
    }

    /**
     * Kind 14: returns the loader's visitor for one annotation, writing into this holder's
     * argument list; i stores that list under the signature.
     */
    override fun a(classId: ag.b_2?, source: ff.a_2?): l_2 {
        return ((this.third as ng.c_2).m as c2.k_2).o(classId, source, this.second as ArrayList<Any?>?)
    }

    /**
     * Kind 0: the first call, while the string is still empty, prefixes "?" and later calls use
     * "&". Appending a=1 then b=2 gives "?a=1&b=2"; name and value are appended as given.
     */
    fun appendQueryParameter(name: String?, value: String?) {
        val separator = if ((this.fourth as String).length == 0) "?" else "&"
        this.fourth = (this.fourth as String) + separator + name + "=" + value
    }

    /**
     * Kind 5: first tries Cipher unwrap mode (4) for a secret key (3) and drops every failure of
     * that attempt. The fallback decrypt (mode 2) turns invalid key, block size, padding and
     * parameter errors into qj.d_2 with a prefixed message; errors from creating the cipher are
     * converted the same way.
     */
    @Throws(qj.d_2::class)
    fun unwrapKey(keyAlgorithm: fj.a_2, encryptedKey: ByteArray?): o {
        val algorithm = this.first as fj.a_2
        val helper = this.second as rj.a_2
        val privateKey = this.fourth as PrivateKey?
        try {
            val cipher = helper.b(algorithm.l, this.third as HashMap<*, *>?)
            val parameters = helper.a(algorithm)
            var key: Key? = null
            var unwrapped: Any? = null
            try {
                if (parameters != null) {
                    cipher.init(4, privateKey, parameters)
                } else {
                    cipher.init(4, privateKey)
                }
                // The wrapped key type is named through rj.a_2.c from the requested algorithm.
                key = cipher.unwrap(encryptedKey, rj.a_2.c(keyAlgorithm.l), 3)
                unwrapped = key
            } catch (e: GeneralSecurityException) {
            } catch (e: IllegalStateException) {
            } catch (e: UnsupportedOperationException) {
            } catch (e: ProviderException) {
            }
            // fall back to decrypting the raw key bytes when unwrapping is not supported
            if (unwrapped == null) {
                if (parameters != null) {
                    cipher.init(2, privateKey, parameters)
                } else {
                    cipher.init(2, privateKey)
                }
                // Decrypted bytes become a SecretKeySpec named by the requested algorithm's l_3.
                val keyBytes = cipher.doFinal(encryptedKey)
                val algorithmName = keyAlgorithm.l.l_3
                key = SecretKeySpec(keyBytes, algorithmName)
                unwrapped = key
            }
            // The result carries the key's encoded bytes, or the key object itself when getEncoded
            // returns null.
            val encoded = key!!.encoded
            val keyValue: Any? = encoded ?: unwrapped
            val result = o(12, false)
            result.m = keyValue
            return result
        } catch (e: InvalidKeyException) {
            throw qj.d_2("key invalid: " + e.message, e)
        } catch (e: IllegalBlockSizeException) {
            throw qj.d_2("illegal blocksize: " + e.message, e)
        } catch (e: BadPaddingException) {
            throw qj.d_2("bad padding: " + e.message, e)
        } catch (e: InvalidAlgorithmParameterException) {
            throw qj.d_2("invalid algorithm parameters: " + e.message, e)
        }
    }

    /**
     * Builds g3.j_2 from the slots in a fixed order: Context, w3.i, s1.z_2 and LogSessionId, plus
     * a processor factory made from settings with r set to true and y set to false.
     */
    override fun d(config: z_2, looper: Looper?, callback: w3.b_2?, options: ad.a_2): w3.c_2 {
        val adapterFactory = l2.m_2()
        val codecFactory = e2.r(this.first as Context?, adapterFactory)
        val settingsBuilder = g2.i()
        settingsBuilder.r = true
        settingsBuilder.y = false
        val settings = g2.j_2(settingsBuilder)
        val processorFactory = androidx.compose.runtime.livedata.a_2(settings, 19)
        return g3.j_2(
            this.first as Context?, config, codecFactory, this.second as w3.i?, options.a, looper, callback,
            this.third as s1.z_2?, processorFactory, this.fourth as LogSessionId?
        )
    }

    /**
     * Kind 1: invokes the function in fourth with the class id and type-parameter counts, so the
     * storage manager's handling of that function applies to repeated lookups.
     */
    fun findClass(classId: ag.b_2, typeParametersCount: List<*>?): af.e_2 {
        return (this.fourth as qg.e_2).invoke(af.e0_2(classId, typeParametersCount)) as af.e_2
    }

    /**
     * Kind 18: false while any track still has b == -1, or while any track's b differs from the
     * size of its a. An empty list returns true, and b = 2 with a of size 2 counts as ready.
     */
    fun allTracksReady(): Boolean {
        val trackInfos = this.first as ArrayList<*>
        for (i in 0 until trackInfos.size) {
            if ((trackInfos[i] as k1_2).b == -1) {
                return false
            }
        }
        for (i in 0 until trackInfos.size) {
            val trackInfo = trackInfos[i] as k1_2
            if (trackInfo.b != trackInfo.a.size) {
                return false
            }
        }
        return true
    }

    /**
     * Walks the parent chain in first. It is true when this holder's second equals target or any
     * ancestor's does, and false once a null parent ends the chain.
     */
    fun matchesSelfOrParent(target: u0_2?): Boolean {
        if (!(this.second as u0_2).equals(target)) {
            val parent = this.first as SubtitleDecoderHolder?
            if (parent == null || !parent.matchesSelfOrParent(target)) {
                return false
            }
        }
        return true
    }

    /**
     * Ends one visitor scope. How the collected values are published depends on kind.
     */
    override fun i() {
        when (kind) {
            // Kind 14 stores the argument list in the loader's n map under the signature only when
            // it is non-empty, replacing any list already under that key.
            14 -> {
                val arguments = this.second as ArrayList<*>
                if (!arguments.isEmpty()) {
                    ((this.third as ng.c_2).n as HashMap<Any?, Any?>).put(this.first as p_2?, arguments)
                }
            }
            // Kind 15 ends the delegate first, then appends an fg.a_2 built from s_2.h0 of the
            // collected elements to the parent's list.
            15 -> {
                (this.second as f6.l_2).i()
                ((this.third as SubtitleDecoderHolder).first as ArrayList<Any?>)
                    .add(fg.a_2(s_2.h0(this.fourth as ArrayList<*>) as bf.c_2?))
            }
            else -> {
                // Kind 16 does nothing when name is null.
                val visitor = this.fourth as f6.l_2
                val name = this.third as ag.f_2?
                val elements = this.first as ArrayList<Any?>
                if (name != null) {
                    // When the annotation class has a parameter with this name, the values become
                    // a y_2 with that parameter's type and are stored under the name in visitor.m.
                    val parameter: w0_2? = x9_2.b(name, visitor.n as af.e_2?)
                    if (parameter != null) {
                        val arguments = visitor.m as HashMap<Any?, Any?>
                        val values = m7.n_2.b(elements)
                        val type: rg.v_2 = (parameter as x0_2).type
                        arguments.put(name, y_2(values, type))
                    } else if ((visitor.p as c2.k_2).l(visitor.q as ag.b_2?) && name.b() == "value") {
                        val annotationValues = ArrayList<fg.a_2>()
                        for (element in elements) {
                            if (element is fg.a_2) {
                                annotationValues.add(element)
                            }
                        }
                        val target = visitor.o as MutableList<Any?>
                        for (annotationValue in annotationValues) {
                            target.add(annotationValue.a as bf.c_2?)
                        }
                    }
                }
            }
        }
    }

    /**
     * This and the next four methods forward each call to the visitor in first, as kind 15
     * requires.
     */
    override fun j(name: ag.f_2?, value: fg.f_2?) {
        (this.first as f6.l_2).j(name, value)
    }

    override fun k(name: ag.f_2?, enumClassId: ag.b_2?, enumEntryName: ag.f_2?) {
        (this.first as f6.l_2).k(name, enumClassId, enumEntryName)
    }

    override fun l(name: ag.f_2?): m_2 {
        return (this.first as f6.l_2).l(name)
    }

    override fun m(classId: ag.b_2?, name: ag.f_2?): l_2 {
        return (this.first as f6.l_2).m(classId, name)
    }

    override fun n(name: ag.f_2?, value: Any?) {
        (this.first as f6.l_2).n(name, value)
    }

    /**
     * Kind 18: s1.a_2.f is given the condition that trackType has no exporter yet, with the
     * message stating that only one may be added per track type.
     */
    fun registerSampleExporter(trackType: Int, sampleExporter: a1_2?) {
        val sampleExporters = this.second as SparseArray<Any?>
        s1.a_2.f("Exactly one SampleExporter can be added for each track type.", !f0.i(sampleExporters, trackType))
        sampleExporters.put(trackType, sampleExporter)
    }

    /**
     * Kind 14: returns a visitor that appends into the list kept for one parameter's annotations.
     * Unlike i, this stores the list eagerly, even while it is empty.
     */
    fun visitParameterAnnotation(index: Int, classId: ag.b_2?, source: ff.a_2?): f6.l_2 {
        val signature = this.first as p_2
        // The key is the member signature plus "@" and the index, so index 0 of "f(I)V" becomes
        // "f(I)V@0".
        val parameterSignature = p_2(signature.a + "@" + index)
        val loader = this.fourth as ng.c_2
        val annotations = loader.n as HashMap<Any?, Any?>
        // The list is created once per key and reused, so several annotations on the same
        // parameter accumulate in it.
        var list = annotations.get(parameterSignature) as MutableList<Any?>?
        if (list == null) {
            list = ArrayList<Any?>()
            annotations.put(parameterSignature, list)
        }
        return (loader.m as c2.k_2).o(classId, source, list)
    }

    /**
     * Appends the fg.t value built from fg.r(value) to the list that i publishes.
     */
    override fun s(value: fg.f_2?) {
        (this.first as ArrayList<Any?>).add(fg.t(fg.r(value)))
    }

    /**
     * Kind 7: returns null for ids that are not in the map.
     */
    override fun v(classId: ag.b_2): ng.e_2? {
        val classProto = (this.fourth as LinkedHashMap<*, *>).get(classId) as vf.j_2?
        if (classProto == null) {
            return null
        }
        val nameResolver = this.first as xf.g_2?
        val metadataVersion = this.second as wf.a_2?
        (this.third as c0).invoke(classId)
        // The class source in third is invoked with the id before building the result; its return
        // value is not used.
        val source: s0_2 = r0_2.a
        return ng.e_2(nameResolver, classProto, metadataVersion, source)
    }

    /**
     * Kind 16: opens a nested visitor writing into a fresh list and wraps it in a kind 15 holder
     * with this as parent, so the child's i appends its result to this holder's list.
     */
    override fun w(classId: ag.b_2?): l_2 {
        val elements = ArrayList<Any?>()
        val visitor = (this.second as c2.k_2).n(classId, r0_2.a, elements)
        return SubtitleDecoderHolder(visitor, this, elements)
    }
}
