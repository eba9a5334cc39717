/*
 * Holds five loosely typed fields that serve three jobs, depending on which constructor and
 * methods are used: assembling a StoredCookie, collecting a type tree with merged default
 * qualifiers, and creating and starting a native vision pipeline. The cookie path takes trimmed
 * strings through name, value and hostOnlyDomain, and build checks that they are present. The type
 * path relies on the five-argument constructor placing a LazyResolverContext in value, while the
 * companion helpers derive nullability from types and from type-parameter bounds. The pipeline
 * path reads a Context from name and options from value, keeps the pipeline handle in domain and
 * uses secure as its started flag, so initialize can be called repeatedly.
 */
package client

import android.content.Context
import android.os.RemoteException
import android.util.Log

import annotations.Annotated

import checks.NullChecks

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.e4_2
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.h7_2
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.j7_2
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.p9_2
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.s9_2
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.x6
import com.google.android.libraries.vision.visionkit.pipeline.AndroidAssetUtil
import com.google.android.libraries.vision.visionkit.pipeline.alt.PipelineException
import com.google.android.libraries.vision.visionkit.pipeline.alt.b_2

import descriptorutils.DescriptorNames

import descriptors.ClassDescriptor
import descriptors.TypeParameterDescriptor

import enhancement.NullabilityQualifier
import enhancement.NullabilityWithMigrationStatus
import enhancement.TypeAndDefaultQualifiers

import functions.LambdaGroup

import hosts.HostNames

import http.StoredCookie

import javaresolve.ResolverComponents

import javatypes.JavaTypeParameter

import lazyjava.LazyResolverContext

import names.QualifiedName

import qualifiers.ApplicabilityType
import qualifiers.DefaultQualifiers

import types.KotlinType
import types.SimpleType
import types.TypeEnhancements
import types.TypeUtils

import typemodel.KotlinTypeMarker

import typesystem.ClassicTypeSystem

import visionconfig.ModeOptions
import visionconfig.PipelineConfig
import visionconfig.RuntimeOptions
import visionconfig.StageOptions

/**
 * Shared builder state: builds cookies, walks type trees for signature
 * qualifiers and starts the native detector pipeline.
 */
class CookieBuilder() {

    /**
     * Holds the cookie name string, the Context that initialize reads, or the type container
     * passed to the five-argument constructor; build and initialize cast it to the type they need,
     * so mixing uses fails with a ClassCastException.
     */
    @JvmField
    var name: Any? = null
    /**
     * Holds the cookie value, the LazyResolverContext read by collectTypeTree, or the
     * DetectorOptions read by initialize.
     */
    @JvmField
    var value: Any? = null
    /**
     * Holds the canonical cookie domain, the applicability type from the five-argument
     * constructor, or the PipelineHandle that initialize creates once and reuses on later calls.
     */
    @JvmField
    var domain: Any? = null
    /**
     * Marks the cookie secure; initialize also sets it after a successful start and returns early
     * whenever it is already true.
     */
    @JvmField
    var secure = false
    /**
     * Set only by hostOnlyDomain or the five-argument constructor, and passed unchanged into
     * build.
     */
    @JvmField
    var hostOnly = false

    /**
     * Maps the type-traversal arguments onto the shared fields; collectTypeTree depends on
     * containerContext landing in value.
     */
    constructor(
        typeContainer: Annotated?,
        isCovariant: Boolean,
        containerContext: LazyResolverContext,
        applicabilityType: ApplicabilityType?,
        skipRawTypeArguments: Boolean
    ) : this() {
        name = typeContainer
        secure = isCovariant
        value = containerContext
        domain = applicabilityType
        hostOnly = skipRawTypeArguments
    }

    /**
     * The variant argument is not stored, so the builder starts with all fields null or false.
     */
    constructor(variant: Int) : this()

    companion object {

        // Adds node before recursing into each child that the children group returns, so the list
        // fills in depth-first pre-order; a null child result ends that branch. Example: root A
        // with children B and C, where B has child D, yields A, B, D, C.
        @JvmStatic
        fun collectRecursively(
            node: Any?,
            toCollection: ArrayList<Any?>,
            children: LambdaGroup
        ) {
            toCollection.add(node)
            val directions = children.invoke(node) as Iterable<*>?
            directions?.forEach { collectRecursively(it, toCollection, children) }
        }

        // Only Java type parameters with at least one non-error bound get a result. If any bound
        // has a nullability of its own, the bounds are judged as they are; otherwise the
        // enhancements of the bounds are used, dropping bounds without one; with neither, the
        // result is null. The qualifier is NULLABLE only when every judged bound is nullable, and
        // the migration flag is true exactly when enhancements replaced the bounds, since only
        // then is enhancedBounds a new list.
        @JvmStatic
        fun upperBoundNullability(
            typeParameterDescriptor: TypeParameterDescriptor,
        ): NullabilityWithMigrationStatus? {
            if (typeParameterDescriptor is JavaTypeParameter) {
                val upperBounds = typeParameterDescriptor.upperBounds

                // Bounds that are all error types give no nullability
                if (upperBounds.any { bound -> !ClassicTypeSystem.isError(bound) }) {
                    val enhancedBounds =
                        if (upperBounds.any { bound -> nullabilityOf(bound) != null }) {
                            upperBounds
                        } else if (upperBounds.any { bound -> TypeEnhancements.enhancementOf(bound as KotlinType) != null }) {
                            upperBounds.mapNotNull { bound -> TypeEnhancements.enhancementOf(bound as KotlinType) }
                        } else {
                            return null
                        }

                    // Example: bounds Any? and String, which both have their own nullability, are
                    // judged as they are; String is not nullable, so the result is NOT_NULL.
                    val nullability =
                        if (enhancedBounds.all { bound -> ClassicTypeSystem.isNullableType(bound) }) {
                            NullabilityQualifier.NULLABLE
                        } else {
                            NullabilityQualifier.NOT_NULL
                        }

                    return NullabilityWithMigrationStatus(
                        nullability,
                        enhancedBounds !== upperBounds
                    )
                }
            }

            return null
        }

        // Returns a qualified name only when the type's constructor is declared by a class; any
        // other declaration, such as a type parameter, gives null.
        @JvmStatic
        fun classDescriptorOf(
            type: SimpleType
        ): QualifiedName? {
            val placeholder = TypeUtils.placeholderType
            val classDescriptor = type.constructor.declarationDescriptor as? ClassDescriptor
            return if (classDescriptor != null) {
                DescriptorNames.qualifiedNameOf(classDescriptor)
            } else {
                null
            }
        }

        // A simple type is its own lower and upper bound, so it always gets NULLABLE or NOT_NULL.
        // Only a flexible type whose lower bound is not marked nullable but whose upper bound is,
        // such as T..T?, gets null. A type that is neither flexible nor simple throws at the !!
        // operators.
        @JvmStatic
        fun nullabilityOf(type: KotlinTypeMarker): NullabilityQualifier? {
            val lower = ClassicTypeSystem.asFlexibleType(type)?.let { ClassicTypeSystem.lowerBound(it) }
                ?: ClassicTypeSystem.asSimpleType(type)!!
            if (ClassicTypeSystem.isMarkedNullable(lower)) {
                return NullabilityQualifier.NULLABLE
            }
            val upper = ClassicTypeSystem.asFlexibleType(type)?.let { ClassicTypeSystem.upperBound(it) }
                ?: ClassicTypeSystem.asSimpleType(type)!!
            if (!ClassicTypeSystem.isMarkedNullable(upper)) {
                return NullabilityQualifier.NOT_NULL
            }
            return null
        }
    }

    /**
     * Throws a NullPointerException naming the missing field when name, value or domain is unset.
     * The path is always "/" and the expiry is a fixed constant, secure and hostOnly come from the
     * fields, and the two remaining flags are passed as false.
     */
    fun build(): StoredCookie {
        val companion = StoredCookie.Companion
        val name = name as String? ?: throw NullPointerException("builder.name == null")
        val value = value as String? ?: throw NullPointerException("builder.value == null")
        val domain = domain as String? ?: throw NullPointerException("builder.domain == null")
        return StoredCookie(name, value, 253402300799999L, domain, "/", secure, false, false, hostOnly)
    }

    /**
     * Rejects a domain for which canonicalHost yields null, stores the canonical form rather than
     * the input, and marks the cookie host-only.
     */
    fun hostOnlyDomain(domain: String) {
        val canonical = HostNames.canonicalHost(domain)
            ?: throw IllegalArgumentException("unexpected domain: $domain")
        this.domain = canonical
        hostOnly = true
    }

    /**
     * Rejects names with leading or trailing whitespace instead of trimming them; for example "
     * id" trims to "id", which differs, so it throws.
     */
    fun name(name: String) {
        if (name.trim() != name) {
            throw IllegalArgumentException("name is not trimmed")
        }
        this.name = name
    }

    fun path() {
        if (!"/".startsWith("/")) {
            throw IllegalArgumentException("path must start with '/'")
        }
    }

    fun secure() {
        secure = true
    }

    /**
     * Needs a builder made by the five-argument constructor, since it casts value to
     * LazyResolverContext; reading lazyQualifiers forces the lazy default qualifiers. The type's
     * own annotations are merged with those defaults to form the root node. The LambdaGroup built
     * on this builder supplies each node's children to collectRecursively, so the result starts
     * with the root and lists the whole tree in pre-order.
     */
    fun collectTypeTree(type: KotlinTypeMarker): ArrayList<Any?> {
        val context = value as LazyResolverContext
        val defaults = (context.lazyQualifiers as Lazy<*>).value as DefaultQualifiers
        val resolver = (context.components as ResolverComponents).qualifierResolver
        val qualifiers = resolver.mergeDefaultQualifiers(defaults, (type as KotlinType).annotations)
        val typeToTraverse = TypeAndDefaultQualifiers(type, qualifiers, null)
        val children = LambdaGroup(this, 23)
        val list = ArrayList<Any?>(1)
        collectRecursively(typeToTraverse, list, children)
        return list
    }

    /**
     * Same whitespace rule as name: the value is stored only if trimming would not change it.
     */
    fun value(value: String) {
        if (value.trim() != value) {
            throw IllegalArgumentException("value is not trimmed")
        }
        this.value = value
    }

        /**
         * Returns success at once when secure shows that an earlier start succeeded. Otherwise it
         * builds a PipelineConfig from the DetectorOptions in value, only on the first call, and
         * keeps the handle in domain; it then starts the pipeline and waits for it to become idle.
         * Any PipelineException becomes InitResult code 1 wrapping a RemoteException, and secure
         * stays false, so a later call retries with the same handle; success sets secure and
         * returns code 0.
         */
        fun initialize(): InitResult {
            val information = value as DetectorOptions
            val doStart = secure
            val ready = h7_2.l

            if (doStart) {
                return InitResult(0, ready)
            }

            if ((domain as PipelineHandle?) == null) {

                // A failed asset-manager setup is only logged; building the configuration
                // continues.
                val assetsLoaded = AndroidAssetUtil.a(name as Context)

                if (!assetsLoaded) {
                    Log.d("PipelineManager", "Failed to initiate native asset manager.")
                }

                val detectionInfo = information
                val androidAssetUtil = detectionInfo.assetName
                // spientGlassStubs holds the pipeline name, androidAssetUtil the asset name,
                // tracker the graph config and annotations the extended-mode switch.
                val spientGlassStubs = detectionInfo.pipelineName
                val tracker = detectionInfo.graphConfig
                val annotations = detectionInfo.extendedMode

                val pipelineBuilder = PipelineConfig.newBuilder()
                // Starts at 4 for extended mode and at 0 otherwise.
                var flags = if (annotations) 4 else 0

                val stageBuilder = StageOptions.newBuilder()
                val modelBuilder = e4_2.o()
                modelBuilder.d()
                e4_2.p(modelBuilder.m as e4_2, spientGlassStubs)
                modelBuilder.d()
                e4_2.q(modelBuilder.m as e4_2, androidAssetUtil)
                modelBuilder.d()
                e4_2.r(modelBuilder.m as e4_2)
                modelBuilder.d()
                e4_2.t(modelBuilder.m as e4_2)

                // Graph options are attached to the model options only when graphConfig is
                // non-empty; otherwise no graph options are set.
                if (tracker.isNotEmpty()) {
                    val graphOptionsBuilder = p9_2.o()
                    val graphBuilder = s9_2.o()
                    graphBuilder.d()
                    s9_2.p(graphBuilder.m as s9_2, tracker)
                    graphOptionsBuilder.d()
                    p9_2.p(graphOptionsBuilder.m as p9_2, graphBuilder.a() as s9_2)
                    modelBuilder.d()
                    e4_2.s(modelBuilder.m as e4_2, graphOptionsBuilder.a() as p9_2)
                }

                stageBuilder.d()
                StageOptions.setModelOptions(stageBuilder.m as StageOptions, modelBuilder.a() as e4_2)

                // Example: extendedMode false gives flags 0, so mode 1 is set; extendedMode true
                // gives flags 4, so mode 5 is set.
                flags = when (flags) {
                    0 -> 1
                    1 -> 2
                    2 -> 3
                    3 -> 4
                    4 -> 5
                    else -> 0
                }

                val modeBuilder = ModeOptions.newBuilder()
                modeBuilder.d()
                ModeOptions.setMode(modeBuilder.m as ModeOptions, flags)
                stageBuilder.d()
                StageOptions.setModeOptions(stageBuilder.m as StageOptions, modeBuilder.a() as ModeOptions)

                val extraBuilder = x6.o()
                extraBuilder.d()
                x6.p(extraBuilder.m as x6)
                stageBuilder.d()
                StageOptions.setExtraOptions(stageBuilder.m as StageOptions, extraBuilder.a() as x6)

                pipelineBuilder.d()
                PipelineConfig.setStageOptions(pipelineBuilder.m as PipelineConfig, stageBuilder.a() as StageOptions)

                val runtimeBuilder = RuntimeOptions.newBuilder()
                runtimeBuilder.d()
                RuntimeOptions.applyDefaults(runtimeBuilder.m as RuntimeOptions)
                pipelineBuilder.d()
                PipelineConfig.setRuntimeOptions(pipelineBuilder.m as PipelineConfig, runtimeBuilder.a() as RuntimeOptions)

                val config = pipelineBuilder.a() as PipelineConfig
                // Stored in domain so that later calls, including retries after a failed start,
                // skip rebuilding the configuration.
                domain = PipelineHandle(config)
            }

            try {
                val builder: b_2 = domain as PipelineHandle
                NullChecks.requireNonNull(builder)
                val vision = builder.b
                val handle = builder.c
                // A zero handle is reported as PipelineException code 9, which the outer catch
                // turns into a failed InitResult.
                if (handle == 0L) {
                    throw PipelineException(9, "Pipeline has been closed or was not initialized")
                }
                try {
                    vision.start(handle)
                    vision.waitUntilIdle(builder.c)
                } catch (e: PipelineException) {
                    vision.stop(builder.c)
                    throw e
                }
            } catch (e: PipelineException) {
                val errorMessage = "Failed to initialize detector. " + (e.rootCauseMessage.b() as String)

                return InitResult(1, j7_2(RemoteException(errorMessage)))
            }

            // Set only after start and waitUntilIdle have both returned, so the early return above
            // applies only to a pipeline that started.
            secure = true
            return InitResult(0, ready)
        }


}
