/*
 * A one-argument function object with four behaviours chosen by `kind`, all reading the single
 * captured route value. Kinds 0 and 1 pass an index and the route to interval-content lookups.
 * Kind 2 turns a serializable route object into a string by encoding its properties and matching
 * each one to the argument type the destination declares. The final branch formats a label and a
 * child title for an index.
 */
package androidx.compose.foundation.lazy.staggeredgrid

import app.ui.lambdas.ArgBuilder
import app.ui.lambdas.ArgEncoder
import app.ui.lambdas.NavArgComposeLambda
import kotlin.jvm.internal.j0_2
import nh.MessageBuilder
import app.util2.SegmentScaleLambda
import sh.TitleSource
import vd.CharSets
import x3.ArgumentType
import x3.RouteArgument
import x3.RouteDestination

class d_2(
    val route: Any?,
    val kind: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                LazyStaggeredGridIntervalContent.b(p1 as Int, route)
            }

            1 -> {
                LazyStaggeredGridIntervalContent.d(p1 as Int, route)
            }

            2 -> {
                val arguments = (p1 as RouteDestination).arguments()
                // Maps each declared argument name to its type so that serialized property labels
                // can be matched to them below.
                val params = LinkedHashMap<Any?, Any?>(CharSets.capacityFor(arguments.size))
                for (entry in arguments.entries) {
                    params[entry.key] = (entry.value as RouteArgument).type
                }
                // The serializer is looked up from the route's runtime class, and a null route
                // throws at route!!.
                val generator = SegmentScaleLambda.serializerFor(
                    j0_2.a.b(route!!.javaClass)
                )
                val encoder = ArgEncoder(generator, params)
                generator.serialize(encoder, route)
                val args = CharSets.copyOf(encoder.values)
                val builder = ArgBuilder(generator)
                val action = NavArgComposeLambda(
                    0, args, builder
                )
                val count = generator.descriptor.count()
                for (i in 0 until count) {
                    val key = generator.descriptor.label(i)
                    // Every descriptor label must name a declared argument, and a property without
                    // one stops the build with IllegalStateException.
                    val type = params[key] as ArgumentType?
                        ?: throw IllegalStateException(
                            MessageBuilder.wrap(']', "Cannot locate NavType for argument [", key).toString()
                        )
                    action.invoke(i, key, type)
                }
                (builder.head as String) + (builder.middle as String) + (builder.tail as String)
            }

            else -> {
                val text = p1 as Int
                val provider = route as TitleSource
                // With a label of "A" and a child titled "B", this yields "A: B".
                provider.label(text) + ": " + provider.child(text).title()
            }
        }
    }
}
