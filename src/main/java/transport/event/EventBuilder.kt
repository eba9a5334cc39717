/*
 * Builds several kinds of objects from one shared set of untyped fields: log events, log requests,
 * playback sessions and annotation argument records. Each role reads the same fields through casts
 * to the types it expects, so a field must be filled for the role in use before that role's
 * methods run. The two build methods check their required fields, then cast them into the result.
 * createSession creates a session adapter or a renderer holder on first use and keeps it in a
 * field for later calls. The argument-building methods write into a map held in uptimeMs, and
 * addEvent turns that map into a record appended to a list.
 */
package transport.event

import descriptors.ClassDescriptor
import descriptors.ScrollPosition
import names.ClassId2
import names.MemberName
import app.image.NavDeepLinkHelper
import app.ui.lambdas.SubtitleDecoderHolder
import app.util2.ClientSessionHelper
import android.content.Context
import android.media.metrics.LogSessionId
import android.os.Looper
import annotations.AnnotationRecord
import registry.ClassRegistry
import constants.ArrayValue
import constants.ConstantValue
import constants.EnumValue
import constants.ValueHolder
import constants.WrappedValue
import media.ClearMinusOneContinuation
import tracks.TrackSelectorFactory
import builders.ArgumentBuilder
import builders.NestedBuilder
import config.ConfigSource
import session.CredentialsKeyContinuation
import session.Loader
import session.Session
import session.SessionCallback
import session.SessionFactory
import dispatch.EventDispatcher
import adapters.SessionAdapter
import types.KnownTypes

/**
 * A single instance is meant to serve one role, because each role gives the same fields different
 * meanings.
 */
class EventBuilder() : ArgumentBuilder, SessionFactory {

    // The fields are shared by several builder roles, so each holds values of different types.
    @JvmField
    var timeMs: Any? = null
    @JvmField
    var uptimeMs: Any? = null
    @JvmField
    var logSourceId: Any? = null
    @JvmField
    var sourceName: Any? = null
    @JvmField
    var clientInfo: Any? = null
    @JvmField
    var payload: Any? = null
    @JvmField
    var qosTier: Any? = null

    /**
     * Every null required field is added to the message before anything throws, so one failure
     * names them all. For example, if timeMs and clientInfo are null, the message is "Missing
     * required properties: eventTimeMs timezoneOffsetSeconds". A field that holds the wrong type
     * fails later, with a ClassCastException at its cast.
     */
    fun buildLogEvent(): AnimatedVisibilityScaleUpdate {
        var missing = ""
        if (timeMs == null) {
            missing += " eventTimeMs"
        }
        if (uptimeMs == null) {
            missing += " eventUptimeMs"
        }
        if (clientInfo == null) {
            missing += " timezoneOffsetSeconds"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return AnimatedVisibilityScaleUpdate(
            timeMs as Long,
            logSourceId as Int?,
            uptimeMs as Long,
            payload as ByteArray?,
            sourceName as String?,
            clientInfo as Long,
            qosTier as ArticleBuilder?
        )
    }

    /**
     * Only timeMs and uptimeMs are required here. clientInfo is optional and is cast to
     * CredentialsContinuation, not to the Long that buildLogEvent expects.
     */
    fun buildLogRequest(): FadeVisibilityKt {
        var missing = ""
        if (timeMs == null) {
            missing += " requestTimeMs"
        }
        if (uptimeMs == null) {
            missing += " requestUptimeMs"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return FadeVisibilityKt(
            timeMs as Long,
            uptimeMs as Long,
            clientInfo as CredentialsContinuation?,
            logSourceId as Int?,
            sourceName as String?,
            payload as ArrayList<*>?,
            qosTier as DateTimeContinuation?
        )
    }

    fun setClientInfo(info: CredentialsContinuation?) {
        clientInfo = info
    }

    override fun createSession(
        request: CredentialsKeyContinuation,
        looper: Looper,
        callback: SessionCallback,
        dispatcher: EventDispatcher
    ): Session {
        val mediaItem = request.mediaItem
        // In this role, timeMs must hold a Context.
        val context = timeMs as Context
        val mimeType = ClientSessionHelper.resolveMimeType(context, mediaItem)
        // The adapter path is taken only when a MIME type resolves, that type is supported and the
        // media item's settings time is set. Every other case falls through to the renderer path.
        if (mimeType != null && ClearMinusOneContinuation.isSupportedType(mimeType)) {
            val settings = mediaItem.settings
            // -9223372036854775807L marks an unset time.
            if (settings.time != -9223372036854775807L) {
                // The adapter is created once and cached in sourceName, so later calls reuse it
                // along with its config source.
                if (sourceName == null) {
                    sourceName = SessionAdapter(24, context, logSourceId as ConfigSource?)
                }
                return (sourceName as SessionAdapter).createSession(request, looper, callback, dispatcher)
            }
        }
        // The renderer holder is cached in qosTier in the same way as the adapter.
        if (qosTier == null) {
            qosTier = SubtitleDecoderHolder(
                context,
                uptimeMs as Loader?,
                clientInfo as TrackSelectorFactory?,
                payload as LogSessionId?,
                17
            )
        }
        return (qosTier as SubtitleDecoderHolder).createRenderer(request, looper, callback, dispatcher)
    }

    fun setLogSource(id: Int?) {
        logSourceId = id
    }

    fun setEventTimeMs(time: Long) {
        timeMs = time
    }

    fun setUptimeMs(time: Long) {
        uptimeMs = time
    }

    fun setLogEvents(events: ArrayList<*>?) {
        payload = events
    }

    override fun addEvent() {
        // In this role, clientInfo is the registry, payload is the annotation class id, uptimeMs
        // is the argument map, sourceName is the output list and logSourceId is the descriptor.
        val registry = clientInfo as ClassRegistry
        val classId = payload as ClassId2
        val arguments = uptimeMs as HashMap<MemberName, ConstantValue<*>>
        val isSingleElement = classId.equals(KnownTypes.CONTAINER)
        var singleScope = false
        // For the container class, the "value" argument is inspected. If it is an ArrayValue whose
        // value is a WrappedValue, whether the wrapped class is ignored decides singleScope.
        if (isSingleElement) {
            val arrayValue = arguments[MemberName.of("value")]
            val obj = arrayValue as? ArrayValue
            if (obj != null) {
                val wrapper = (obj.value as? WrappedValue)
                if (wrapper != null) {
                    singleScope = registry.isIgnored(wrapper.value.classId)
                }
            }
        }
        // A record is appended only if neither the wrapped class nor the annotation class itself
        // is ignored by the registry.
        if (!singleScope && !registry.isIgnored(classId)) {
            (sourceName as MutableList<Any?>).add(
                AnnotationRecord(
                    (logSourceId as ClassDescriptor).toType(),
                    arguments,
                    qosTier as ScrollPosition?
                )
            )
        }
    }

    override fun putWrappedValue(name: MemberName, value: ValueHolder) {
        // The holder is wrapped twice before being stored, as a WrappedValue inside an ArrayValue.
        // As in the other put methods, a later put with the same name replaces the earlier entry.
        val arrayValue = ArrayValue(WrappedValue(value))
        (uptimeMs as HashMap<MemberName, ConstantValue<*>>)[name] = arrayValue
    }

    override fun putEnumEntry(name: MemberName, classId: ClassId2, entryName: MemberName) {
        val enumValue = EnumValue(classId, entryName)
        (uptimeMs as HashMap<MemberName, ConstantValue<*>>)[name] = enumValue
    }

    override fun createNestedBuilder(name: MemberName): NestedBuilder {
        // The nested builder gets the registry from timeMs and this builder as its parent.
        return SubtitleDecoderHolder(timeMs as ClassRegistry, name, this)
    }

    override fun createArrayBuilder(classId: ClassId2, owner: MemberName): ArgumentBuilder {
        // The same list instance is passed to createBuilder and also stored as the helper's state.
        val list = ArrayList<Any?>()
        val builder = (timeMs as ClassRegistry).createBuilder(classId, ScrollPosition.DEFAULT, list)
        val d = NavDeepLinkHelper(0)
        d.target = builder
        d.config = this
        d.data = owner
        d.state = list
        d.owner = builder
        return d
    }

    override fun putConstant(name: MemberName, value: Any?) {
        // ClassRegistry.toConstant converts the raw value into a ConstantValue before it goes into
        // the argument map.
        val constant = ClassRegistry.toConstant(timeMs as ClassRegistry, name, value)
        (uptimeMs as HashMap<MemberName, ConstantValue<*>>)[name] = constant
    }

    fun setQosTier(tier: ArticleBuilder?) {
        qosTier = tier
    }

    fun setDefaultQosTier() {
        // This replaces any tier set earlier with DateTimeContinuation.DEFAULT.
        qosTier = DateTimeContinuation.DEFAULT
    }

    fun setTimeMs(time: Long) {
        timeMs = time
    }

    fun setUptimeMillis(time: Long) {
        uptimeMs = time
    }

    fun setLogSourceId(id: Int) {
        logSourceId = id
    }

    fun setLogSourceName(name: String?) {
        sourceName = name
    }

    fun setPayload(bytes: ByteArray?) {
        payload = bytes
    }

    /**
     * Both setLogSourceName and setSourceExtension write sourceName, so whichever is called last
     * wins.
     */
    fun setSourceExtension(extension: String?) {
        sourceName = extension
    }

    fun setTimezoneOffset(offset: Long) {
        // buildLogEvent requires this value and reports it as timezoneOffsetSeconds when it is
        // missing.
        clientInfo = offset
    }

    /**
     * The variant argument is ignored, so every field starts as null.
     */
    constructor(variant: Int) : this()
}
