/*
 * Routes every emitted value into one of four targets, each cast from target according to kind.
 */
package app.flow

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import kh.a_2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import ui.helpers.AlertState

// kind selects which target receives each emitted value
class StateEmitter(
    val target: Any,
    val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> (target as ProduceStateScope<Any?>).value = value
            1 -> (target as ItemsContainer).alert = value as AlertState
            2 -> {
                // keeps the value and aborts the collection
                (target as Ref.ObjectRef<Any?>).element = value
                // Because the value is stored before throwing, the caller can read it after
                // catching this exception.
                throw a_2(this)
            }
            else -> (target as MutableState<Boolean>).value =
                (value as Number).toInt() == 0
        }
    }
}
