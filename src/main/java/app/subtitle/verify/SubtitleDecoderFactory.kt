/*
 * Chooses and builds subtitle cue decoders by track MIME type, and also acts as a component
 * factory whose product depends on the kind fixed at construction. The same nine MIME types are
 * listed separately in supportsFormat, getCueReplacementBehavior and createDecoder, so adding a
 * format means changing all three together. The companion adds helpers that turn hex text, UTF-8
 * strings and byte arrays into ByteBlock values. It also has a check that compares a package's
 * signing certificates against lists in FadeVisibilityKt, with the single-signature array as a
 * fallback. The seek listener, the track output and release do nothing.
 */
package app.subtitle.verify

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.util.Log

import androidx.room.t0_2

import arrays.SetFactory
import bitmap.BitmapCueDecoder
import bytes.ByteBlock
import checks.Bounds
import components.ComponentRegistry
import components.InstanceFactory
import dvb.DvbCueDecoder
import encoding.Utf8Codec
import extractor.CloseAction
import extractor.NoOpRepository
import extractor.Repository
import extractor.SeekTable
import immutable.ArrayFixedList
import immutable.FixedList
import markers.Marker
import media.TrackFormat
import runtime.Scheduler
import runtime.Schedulers
import runtime.SharedState
import simple.SimpleComponent
import ssa.SsaCueDecoder
import subrip.SubripCueDecoder
import subtitles.CueDecoder
import subtitles.CueDecoderFactory
import switching.KindSwitch
import tracking.TrackingComponent
import tracking.TrackingSource
import ttml.TtmlCueDecoder
import tx3g.Tx3gCueDecoder
import webvtt.VttCueDecoder
import wrapped.WrappedComponent
import wrappedsource.WrappedSource

/**
 * kind drives createFromRegistry: 2 and 12 each build their own component, and any other value
 * builds a WrappedComponent.
 */
class SubtitleDecoderFactory(
    @JvmField val kind: Int
) : InstanceFactory, Marker, CueDecoderFactory, CloseAction {

    /**
     * The context is not used; kind is fixed at 11, which createFromRegistry handles in its
     * default branch.
     */
    constructor(context: Context) : this(11)

    /**
     * kind 8 also reaches the default branch of createFromRegistry.
     */
    constructor() : this(8) {
        val scheduler: Scheduler = Schedulers.shared
        val sharedState: SharedState = SharedState.instance
    }

    companion object {
        @JvmField
        var instance: SubtitleDecoderFactory? = null

        @JvmStatic
        fun decodeHex(s: String): ByteBlock {
            // Odd lengths are rejected so that every output byte has exactly two input characters.
            // An empty string passes and yields an empty block.
            if (s.length % 2 != 0) {
                throw IllegalArgumentException("Unexpected hex string: $s")
            }
            val byteCount = s.length / 2
            val arrayOfByte = ByteArray(byteCount)
            var i = 0
            while (i < byteCount) {
                val index = i * 2
                // For byte i, the value t0_2.a gives for character 2i is shifted left four bits
                // and added to its value for character 2i+1; for i = 1 that combines characters 2
                // and 3.
                val high = t0_2.a(s[index]) shl 4
                arrayOfByte[i] = (t0_2.a(s[index + 1]) + high).toByte()
                i++
            }
            return ByteBlock(arrayOfByte)
        }

        @JvmStatic
        fun String.encodeUtf8(): ByteBlock {
            val byteBlock = ByteBlock(Utf8Codec.encode(this))
            // The block keeps the source string alongside its encoded bytes.
            byteBlock.text = this
            return byteBlock
        }

        @JvmStatic
        fun fromByteArray(bArr: ByteArray): ByteBlock {
            val empty = ByteBlock.empty
            val length = bArr.size
            // The checked range is always the whole array, from 0 to its size.
            Bounds.checkRange(bArr.size, 0, length)
            return ByteBlock(SetFactory.copyRange(bArr, 0, length))
        }

        @JvmStatic
        fun isGooglePackage(packageInfo: PackageInfo?): Boolean {
            // A null package is never accepted.
            if (packageInfo != null) {
                val userBuild: Boolean
                if ("com.android.vending" == packageInfo.packageName || "com.google.android.gms" == packageInfo.packageName) {
                    // 0x81: FLAG_SYSTEM | FLAG_UPDATED_SYSTEM_APP
                    val applicationInfo: ApplicationInfo? = packageInfo.applicationInfo
                    // The Play Store and Play services package names count as a user build only
                    // when one of the flagged bits is set; every other package name always counts
                    // as one.
                    userBuild = applicationInfo != null && (applicationInfo.flags and 0x81) != 0
                } else {
                    userBuild = true
                }
                try {
                    // A user build is checked against the full certificate list, and otherwise
                    // only against the primary list.
                    val FadeVisibilityColInTimeMs = if (userBuild) FadeVisibilityKt.fullCertificates else FadeVisibilityKt.primaryCertificates

                    val signingInfo: SigningInfo? = packageInfo.signingInfo
                    val certificateHistory: ArrayFixedList
                    // History is read only for a single signer with non-null history; any other
                    // case leaves the list empty, which the check below turns into the fallback
                    // path.
                    if (signingInfo != null && !signingInfo.hasMultipleSigners() && signingInfo.signingCertificateHistory != null) {
                        FixedList.emptyIterator
                        // Collect the certificate history, growing the backing array as needed
                        var elements = arrayOfNulls<Any>(4)
                        val signingCertificateHistory: Array<Signature> = signingInfo.signingCertificateHistory
                        var count = 0
                        for (signature in signingCertificateHistory) {
                            val bytes = signature.toByteArray()
                            val capacity = elements.size
                            val needed = count + 1
                            // needed can only be negative when count + 1 overflows Int.
                            if (needed < 0) {
                                throw IllegalArgumentException("cannot store more than Integer.MAX_VALUE elements")
                            }
                            var newCapacity: Int
                            if (needed <= capacity) {
                                newCapacity = capacity
                            } else {
                                newCapacity = (capacity shr 1) + capacity + 1
                                if (newCapacity < needed) {
                                    // When the one-and-a-half growth falls short, the new size is
                                    // twice the highest power of two in count. A negative result
                                    // from overflow is clamped to Int.MAX_VALUE below.
                                    val highestOneBit = Integer.highestOneBit(count)
                                    newCapacity = highestOneBit + highestOneBit
                                }
                                if (newCapacity < 0) {
                                    newCapacity = Int.MAX_VALUE
                                }
                            }
                            if (newCapacity > capacity) {
                                elements = elements.copyOf(newCapacity)
                            }
                            elements[count] = bytes
                            count = needed
                        }
                        certificateHistory = if (count == 0) ArrayFixedList.empty else ArrayFixedList(elements, count)
                    } else {
                        FixedList.emptyIterator
                        certificateHistory = ArrayFixedList.empty
                    }
                    // An empty history throws here, so control moves to the catch block and the
                    // signature-array fallback.
                    if (certificateHistory.isEmpty()) {
                        throw IllegalArgumentException("Unable to obtain package certificate history.")
                    }
                    val list: List<*> = certificateHistory.elementList()
                    val size = list.size
                    var i = 0
                    // History entries form the outer loop and allowed certificates the inner one;
                    // the first byte-for-byte match of any pair accepts the package.
                    while (i < size) {
                        val bArr = list[i] as ByteArray
                        val iterator = FadeVisibilityColInTimeMs.listIterator(0)
                        while (iterator.hasNext()) {
                            val matches = bArr.contentEquals(iterator.next() as ByteArray)

                            if (matches) return true
                        }
                        i++
                    }
                    return false
                } catch (e: IllegalArgumentException) {
                    Log.i("GoogleSignatureVerifier", "package info is not set correctly")

                    // A user build may match any known signature, and otherwise only the first
                    // one. A null result rejects the package, and any match falls through to
                    // return true.
                    val signature = if (userBuild) findMatchingSignature(packageInfo, *FadeVisibilityKt.knownSignatures) else findMatchingSignature(packageInfo, FadeVisibilityKt.knownSignatures[0])
                    if (signature == null) {
                        return false
                    }
                }
                return true
            }
            return false
        }

        @JvmStatic
        fun findMatchingSignature(
            packageInfo: PackageInfo,
            vararg authorizedSignature: FadeVisibilityKt_ContentLambda
        ): FadeVisibilityKt_ContentLambda? {
            val signatures: Array<Signature>? = packageInfo.signatures
            if (signatures != null) {
                // Any signature count other than exactly one is rejected after a warning is
                // logged.
                if (signatures.size != 1) {
                    Log.w("GoogleSignatureVerifier", "Package has more than one signature.")
                    return null
                }

                val candidate = AnimatedVisibilityScaleUpdate(packageInfo.signatures!![0].toByteArray())
                for (i in authorizedSignature.indices) {
                    if (authorizedSignature[i].equals(candidate)) return authorizedSignature[i]
                }
            }
            return null
        }
    }

    override fun setListener(seekTable: SeekTable) {}

    /**
     * Returns 1 for SubRip, SSA, TTML and WebVTT, and 2 for DVB, MP4 VTT, VobSub, PGS and TX3G. A
     * null or unlisted type throws, so callers should check supportsFormat first.
     */
    override fun getCueReplacementBehavior(format: TrackFormat): Int {
        val mimeType = format.mimeType
        if (mimeType != null) {
            when (mimeType) {
                "application/dvbsubs" -> return 2
                "application/x-subrip" -> return 1
                "application/x-mp4-vtt" -> return 2
                "text/x-ssa" -> return 1
                "application/vobsub" -> return 2
                "application/pgs" -> return 2
                "application/x-quicktime-tx3g" -> return 2
                "application/ttml+xml" -> return 1
                "text/vtt" -> return 1
            }
        }
        throw IllegalArgumentException(androidx.compose.ui.focus.a_2.g("Unsupported MIME type: ", mimeType))
    }

    override fun createFromRegistry(registry: ComponentRegistry): Any {
        // Only kind 12 and the default branch look up a source in the registry; kind 2 needs
        // nothing from it.
        return when (kind) {
            2 -> SimpleComponent()
            12 -> TrackingComponent(registry.lookup(TrackingSource::class.java))
            else -> WrappedComponent(registry.lookup(WrappedSource::class.java))
        }
    }

    /**
     * Initialization data from the format is passed only to the DVB, SSA, VobSub and TX3G
     * decoders. PGS uses the same BitmapCueDecoder class as VobSub but without that data.
     */
    override fun createDecoder(format: TrackFormat): CueDecoder {
        val mimeType = format.mimeType
        val initialData = format.initData
        if (mimeType != null) {
            when (mimeType) {
                "application/dvbsubs" -> return DvbCueDecoder(initialData)
                "application/x-subrip" -> return SubripCueDecoder()
                "application/x-mp4-vtt" -> return KindSwitch(11)
                "text/x-ssa" -> return SsaCueDecoder(initialData)
                "application/vobsub" -> return BitmapCueDecoder(initialData)
                "application/pgs" -> return BitmapCueDecoder()
                "application/x-quicktime-tx3g" -> return Tx3gCueDecoder(initialData)
                "application/ttml+xml" -> return TtmlCueDecoder()
                "text/vtt" -> return VttCueDecoder()
            }
        }

        throw IllegalArgumentException(androidx.compose.ui.focus.a_2.g("Unsupported MIME type: ", mimeType))

    }

    /**
     * Unlike the two methods above, a null or unlisted type returns false here instead of
     * throwing.
     */
    override fun supportsFormat(format: TrackFormat): Boolean {
        val mimeType = format.mimeType
        return mimeType == "text/x-ssa" || mimeType == "text/vtt" || mimeType == "application/x-mp4-vtt" || mimeType == "application/x-subrip" || mimeType == "application/x-quicktime-tx3g" || mimeType == "application/pgs" || mimeType == "application/vobsub" || mimeType == "application/dvbsubs" || mimeType == "application/ttml+xml"
    }

    /**
     * The id and type are ignored, and each call returns a new NoOpRepository.
     */
    override fun createTrackOutput(id: Int, type: Int): Repository {
       return NoOpRepository()
    }

    override fun release() {}
}
