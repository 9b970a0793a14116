package flow

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/** A hot event flow (MutableSharedFlow of any value), as Java code holds it. */
interface EventFlow : MutableSharedFlow<Any?>

private class SharedEventFlow(flow: MutableSharedFlow<Any?>) : EventFlow, MutableSharedFlow<Any?> by flow

object FlowFactory {
    /** MutableSharedFlow(replay, extraBufferCapacity); overflow and mask keep their defaults (suspend). */
    @JvmStatic
    fun create(replay: Int, extraBufferCapacity: Int, overflow: Int, mask: Int): EventFlow =
        SharedEventFlow(MutableSharedFlow(replay, extraBufferCapacity, BufferOverflow.SUSPEND))
}
