package app.calsaro;

import flow.EventFlow;
import flow.FlowFactory;

public final class EventBridge {
    /**
     * Volatile so a close written on one thread is seen by readers on other threads.
     */
    public volatile boolean closed;
    public final EventFlow smallBufferPool = FlowFactory.create(0, 64, 0, 5);
    public final EventFlow largeBufferPool = FlowFactory.create(0, 256, 0, 5);
    // Same flow instances, exposed under a second name.
    public final EventFlow smallBufferPoolRef = smallBufferPool;
    public final EventFlow largeBufferPoolRef = largeBufferPool;
    /** Set from the stick's state and audio packets while its button is held. */
    public volatile boolean buttonDown;

    /** The stick's button is held, so its link is in use. */
    public boolean isActive() { return buttonDown; }

    public void emitState(StateEvent event) { smallBufferPool.tryEmit(event); }

    public void emitAudio(AudioEvent event) { largeBufferPool.tryEmit(event); }

    /** State (button) events, collected by the dictation controller. */
    public EventFlow getStartTimeoutFlowSend() { return smallBufferPoolRef; }

    /** Audio packets, collected by the dictation controller. */
    public EventFlow getReadyDelayFinished() { return largeBufferPoolRef; }
}
