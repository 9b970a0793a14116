package app.threadcontext

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

// Folds to the only ThreadContextElement, or to their count when there are several
class ElementCounter(arity: Int) : Lambda<Any?>(arity), Function2<Any?, CoroutineContext.Element, Any?> {

    companion object {

        @JvmField
        val instance = ElementCounter(2)
    }

    override fun invoke(p1: Any?, p2: CoroutineContext.Element): Any? {
     // A non-Int accumulator (an element already found) restarts counting at 1, so a second
     // element gives 2. Example: 0, element, 2, 3.
     return   if (p2 is ThreadContextElement<*>) {
            (p1 as? Int ?: 1).let {
              if (it ==0)    p2 else it+1
            }
      }else p1
    }
}
