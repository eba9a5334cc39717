/*
 * Acts as a zero-argument function whose result depends on id. 0 returns the immediate main
 * dispatcher, 1 the lazily created Defaults, 2 the fetcher targets as factory/type pairs, and any
 * other id the remaining targets. Each target list is sorted with a ServiceComparator before use.
 */
package app.image

import gh.DispatcherHolder

import java.util.ArrayList

import k5.Defaults
import k5.LazyDefaults
import lh.MainDispatcherHolder
import app.network.FetcherServiceLoaderTarget
import y5.ServiceLoaderTargets

/**
 * Supplies one of several lazily created values, selected by [id].
 */
class ServiceLoaderInitializer(@JvmField val id: Int) : () -> Any? {

    override fun invoke(): Any? {
        val id = this.id
        var index = 0
        when (id) {
            0 -> {
                DispatcherHolder.defaultDispatcher
                return MainDispatcherHolder.dispatcher.immediate
            }
            1 -> return LazyDefaults.instance.value as Defaults
            2 -> {
                // sortedWith returns a new list on each call, and each target becomes a Pair of
                // its factory and type in that sorted order.
                val targets = (ServiceLoaderTargets.fetcherTargets.value as List<Any?>)
                    .sortedWith(ServiceComparator(0))
                val factories = ArrayList<Any?>()
                val size = targets.size
                while (index < size) {
                    val target = targets[index] as FetcherServiceLoaderTarget<Any>
                    factories.add(target.factory() to target.type())
                    index++
                }
                return factories
            }
            else -> {
                val targets = (ServiceLoaderTargets.otherTargets.value as List<Any?>)
                    .sortedWith(ServiceComparator(1))
                val result = ArrayList<Any?>()
                for (target in targets) {
                    // A null target in the list makes !! throw NullPointerException.
                    result.add(target!!)
                }
                return result
            }
        }
    }
}
