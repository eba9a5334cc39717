/*
 * Builds a runtime instance of an annotation interface with a JDK dynamic proxy. Every call goes
 * to one handler, which answers annotationType, toString, hashCode and equals itself and serves
 * every other member from the name-to-value map. The hash code and the string form are worked out
 * lazily, on first use.
 */
package app.util2

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.Arrays
import java.util.Objects

@Suppress("UNCHECKED_CAST")
fun <T : Any> createAnnotationInstance(
    annotationClass: Class<T>,
    values: Map<String, Any>,
    methods: List<Method>
): T {
    // Hash code as specified by java.lang.annotation.Annotation; arrays are hashed by content
    val hashCode by lazy {
        values.entries.sumOf { (key, value) ->
            (127 * key.hashCode()) xor (Arrays.deepHashCode(arrayOf(value)) - 31)
        }
    }
    val toString by lazy {
        values.entries.joinToString(", ", "@${annotationClass.canonicalName}(", ")") { (key, value) ->
            "$key=${Arrays.deepToString(arrayOf(value)).removeSurrounding("[", "]")}"
        }
    }

    fun isEqualTo(other: Any?): Boolean =
        other is Annotation && other.annotationClass.java == annotationClass &&
            methods.all { Objects.deepEquals(values[it.name], it.invoke(other)) }

    val result = Proxy.newProxyInstance(
        annotationClass.classLoader,
        arrayOf(annotationClass),
        InvocationHandler { _, method, args ->
            when (method.name) {
                "annotationType" -> annotationClass
                "toString" -> toString
                "hashCode" -> hashCode
                "equals" -> isEqualTo(args?.singleOrNull())
                else -> values[method.name] ?: throw IllegalStateException("Method is not supported: $method")
            }
        }
    )
    return result as T
}
