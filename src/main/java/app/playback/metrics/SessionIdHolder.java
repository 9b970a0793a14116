package app.playback.metrics;

import android.media.metrics.LogSessionId;

/**
 * Holds one platform log session id, fixed at construction.
 */
public final class SessionIdHolder {
    public static final int DEFAULT_SESSION_INDEX;
    
    public final LogSessionId sessionId;

    static {
        DEFAULT_SESSION_INDEX = 0;
        LogSessionId none = LogSessionId.LOG_SESSION_ID_NONE;
    }

    public SessionIdHolder(LogSessionId sessionId) {
        this.sessionId = sessionId;
    }
}
