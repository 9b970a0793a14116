package app.playback.metrics;

import android.media.metrics.LogSessionId;

import util.Checks;
import util.PlatformUtil;

/**
 * sessionIdHolder is null for the no-arg form, which is used only below API 31.
 */
public final class MetricsSessionHolder {
    public final SessionIdHolder sessionIdHolder;

    static {
        // Built only below API 31, because the no-arg constructor's state check fails on 31 and
        // above.
        if (PlatformUtil.SDK_INT < 31) {
            new MetricsSessionHolder();
        } else {
            int defaultIndex = SessionIdHolder.DEFAULT_SESSION_INDEX;
        }
    }

    // Only valid below API 31, where no log session id exists.
    public MetricsSessionHolder() {
        Checks.checkState(PlatformUtil.SDK_INT < 31);
        this.sessionIdHolder = null;
    }

    public MetricsSessionHolder(LogSessionId id) {
        SessionIdHolder holder = new SessionIdHolder(id);
        this.sessionIdHolder = holder;
    }
}
