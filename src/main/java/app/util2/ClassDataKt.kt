/*
 * Returns the m of a's result, cast to ff.c_2, or null when a yields null.
 */
package app.util2

fun ff.b_2.findClassData(classId: ag.b_2, jvmMetadataVersion: zf.f_2): ff.c_2? =
    a(classId, jvmMetadataVersion)?.m as ff.c_2?
