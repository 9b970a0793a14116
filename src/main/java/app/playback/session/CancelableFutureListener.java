package app.playback.session;

import common.CancellableFuture;
import common.CompletionListener;
import common.ListenableResult;

/**
 * Cancels the held future on any completion, whatever the result, by calling cancel(false).
 */
public final class CancelableFutureListener implements CompletionListener {

    public final CancellableFuture future;

    public CancelableFutureListener(CancellableFuture future) {
        this.future = future;
    }

    @Override
    public final void onComplete(ListenableResult result) {
        future.cancel(false);
    }

}
