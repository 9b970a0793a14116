package app.threadcontext

import G1.Sentinel
import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

object ThreadContexts {

    @JvmField
    val noThreadElements = Sentinel("NO_THREAD_ELEMENTS", 3)

    // 0 when there are no ThreadContextElements, the element itself when there is one, else their count
    @JvmStatic
    fun countElements(context: CoroutineContext): Any {

        // The fold starts from 0 and never yields null, so the assertion cannot fail.
        return context.fold<Any?>(0,  ElementCounter.instance)!!

    }

    @JvmStatic
    fun updateContext(context: CoroutineContext,  oldResult: Any?): Any? {
        var r = oldResult
        // A null oldResult means no count was passed in, so the context is folded once more here.
        if (r == null) r = countElements(context)
      return  if (r === 0) { // no thread context elements
            noThreadElements
        } else if (r is Int) { // several elements: keep each old value in a ThreadState
            val threadState = ThreadState(r, context)
            context.fold(threadState, ThreadStateCollector.instance)

        } else (r as ThreadContextElement<*>).updateThreadContext(context) // a single element
    }

    @JvmStatic
    fun restore(context: CoroutineContext, oldState: Any?) {
        when {
            oldState === noThreadElements -> {}
            oldState is ThreadState -> {
                // restore thread contexts backwards
                val elements = oldState.elements
                // Reverse order undoes the updates last-first.
                for (idx in (elements.size - 1) downTo 0) {
                    elements[idx]!!.restoreThreadContext(context, oldState.values[idx])
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
               val firstThreadElement = context.fold(null, FirstThreadElement.instance) as ThreadContextElement<Any?>
                firstThreadElement.restoreThreadContext(context, oldState)
            }
        }
    }
}
