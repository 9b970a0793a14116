package app.calsaro;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class EventBridge {
    /**
     * Volatile so a close written on one thread is seen by readers on other threads.
     */
    public volatile boolean closed;
    /** State (button) events, collected by the dictation controller. */
    public final MutableSharedFlow<Object> stateEvents = SharedFlowKt.MutableSharedFlow(0, 64, BufferOverflow.SUSPEND);
    /** Audio packets, collected by the dictation controller. */
    public final MutableSharedFlow<Object> audioEvents = SharedFlowKt.MutableSharedFlow(0, 256, BufferOverflow.SUSPEND);
    /** Set from the stick's state and audio packets while its button is held. */
    public volatile boolean buttonDown;

    /** The stick's button is held, so its link is in use. */
    public boolean isActive() { return buttonDown; }

    public void emitState(StateEvent event) { stateEvents.tryEmit(event); }

    public void emitAudio(AudioEvent event) { audioEvents.tryEmit(event); }
}
