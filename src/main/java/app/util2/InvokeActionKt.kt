/*
 * Returns the value held by a ReflectProperties.Val by calling its invoke method.
 */
package app.util2

import kotlin.reflect.jvm.internal.ReflectProperties.Val as LazyValue
import kotlin.reflect.KProperty

fun LazyValue<*>.invokeAction(p: KProperty<*>): Any? {
    return this.invoke()
}
