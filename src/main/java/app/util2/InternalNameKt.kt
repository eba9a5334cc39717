/*
 * Builds a JVM member reference of the form internalName.member for a Kotlin class descriptor.
 * Kotlin types that map to a Java class use that Java class's internal name, and all other classes
 * are computed from the descriptor.
 */
package app.util2

import kotlin.reflect.jvm.internal.impl.builtins.jvm.JavaToKotlinClassMap
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.load.kotlin.TypeMappingConfigurationImpl
import kotlin.reflect.jvm.internal.impl.load.kotlin.DescriptorBasedTypeSignatureMappingKt
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmClassName

fun memberInternalName(classDescriptor: ClassDescriptor, name: String?): String {
    // For example, kotlin.String maps to java.lang.String, which gives "java/lang/String.length"
    // for the name length.
    val classId = JavaToKotlinClassMap.INSTANCE.mapKotlinToJava(DescriptorUtilsKt.getFqNameSafe(classDescriptor).toUnsafe())
    val internalName =
        if (classId != null) {
            JvmClassName.internalNameByClassId(classId)
        } else {
            DescriptorBasedTypeSignatureMappingKt.computeInternalName(classDescriptor, TypeMappingConfigurationImpl.INSTANCE)
        }
    return "$internalName.$name"
}
