package app.threadcontext

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

class FirstThreadElement(arity: Int) : Lambda<ThreadContextElement<*>?>(arity),
    Function2<ThreadContextElement<*>?, CoroutineContext.Element, ThreadContextElement<*>?> {
    companion object {

        @JvmField
        val instance = FirstThreadElement(2)
    }
     override fun invoke(p1: ThreadContextElement<*>?, p2: CoroutineContext.Element): ThreadContextElement<*>? {
        // Returns the first ThreadContextElement in fold order, or null when the context has none.
        return   if (p1 == null) {
            p2 as? ThreadContextElement<*>
        } else p1
    }
}
