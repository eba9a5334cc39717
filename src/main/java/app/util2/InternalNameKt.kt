package app.util2

/**
 * A null name is rendered as the literal text "null" after the dot.
 */
fun memberInternalName(classDescriptor: af.e_2, name: String?): String {
    val classId = ze.d_2.f(hg.d_2.g(classDescriptor).i())
    val internalName =
        if (classId != null) {
            ig.b_2.e(classId)
        } else {
            o7.cb_2.a(classDescriptor, tf.f_2.d)
        }
    return "$internalName.$name"
}
