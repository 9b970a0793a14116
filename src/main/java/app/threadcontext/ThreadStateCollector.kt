package app.threadcontext

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

class ThreadStateCollector(arity: Int) : Lambda<ThreadState>(arity), Function2<ThreadState,
        CoroutineContext.Element, ThreadState> {


    companion object {
        @JvmField
        val instance = ThreadStateCollector(2)
    }

    override fun invoke(p1: ThreadState, p2: CoroutineContext.Element): ThreadState {
        val state = p1
        if (p2 is ThreadContextElement<*>) {
            @Suppress("UNCHECKED_CAST")
            val element = p2 as ThreadContextElement<Any?>
            // The value replaced on this thread is stored under the same index as its element, so
            // restore can pair them.
            val oldValue = element.updateThreadContext(state.context)
            val i = state.index
            state.values[i] = oldValue
            // The index advances only for ThreadContextElements, so other elements leave no gaps.
            state.index++
            state.elements[i] = element
        }
       return state

    }
}
