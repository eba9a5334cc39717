/*
 * Joins b and c into a tf.p_2, with '#' between them for zf.d_2.
 */
package app.util2

fun o7.oe_2.toJvmSignature(): tf.p_2 =
    when (this) {
        is zf.e_2 -> tf.p_2(b + c)
        is zf.d_2 -> tf.p_2(b + "#" + c)
    }
