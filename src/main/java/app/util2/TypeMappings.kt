package app.util2

import classnames.ClassIds
import types.ClassTypeDescriptor
import types.TypeDescriptor
import types.TypeDescriptors

object TypeMappings {

    /**
     * When [mapClassTypes] is set, replaces a class type descriptor that has class info
     * by the object type named by its class id's internal name; otherwise returns the value unchanged.
     */
    fun mapType(possiblyPrimitiveType: Any,
                mapClassTypes: Boolean): Any {
        if (mapClassTypes) {
            // With mapping on, the value must be a TypeDescriptor or this cast throws.
            possiblyPrimitiveType as TypeDescriptor
            if (possiblyPrimitiveType is ClassTypeDescriptor) {
                // A class type with no class info, or no class id, is returned unchanged.
                val classId = possiblyPrimitiveType.classInfo?.classId ?: return possiblyPrimitiveType
                val classType = TypeDescriptors.fromInternalName(ClassIds.toInternalName(classId).asString())
                return classType
            }
        }
        return possiblyPrimitiveType
    }

}
