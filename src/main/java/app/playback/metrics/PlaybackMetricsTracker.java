package app.playback.metrics;

import android.content.Context;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackSession;
import android.media.metrics.TrackChangeEvent;
import android.os.SystemClock;
import android.util.Pair;

import format.PendingFormatUpdate;

import java.util.HashMap;

import media.LocalConfiguration;
import media.PlaybackError;
import media.Timeline;
import media.TimelinePeriod;
import media.TimelineWindow;
import media.TrackFormat;

import player.MetricsApiHelper;

import source.MediaPeriodId;

import util.PlatformUtil;

/**
 * Collects per-session playback metrics and track changes for the platform PlaybackSession.
 * finishAndReportMetrics sends the collected metrics and always resets the per-session counters.
 */
public final class PlaybackMetricsTracker {
    public final Context appContext;
    public final PlaybackSession playbackSession;
    public final TimelinePeriod periodHolder;
    public final TimelineWindow windowHolder;

    public int rebufferCount;
    public int droppedFrames;
    public int errorCode;
    public TrackFormat lastVideoFormat;
    public TrackFormat lastAudioFormat;
    public TrackFormat lastTextFormat;
    public PendingFormatUpdate videoFormat;
    public final PlaybackSessionManager sessionRegistry;
    public PendingFormatUpdate audioFormat;
    public PendingFormatUpdate textFormat;
    public int stateVersion;
    public int sessionCounter;
    public boolean hasPendingMetrics;
    public boolean isPaused;
    public boolean isInitialized;
    public PlaybackMetrics.Builder metricsBuilder;
    public PlaybackError playbackError;
    public String activeSessionId;
    public final HashMap bitrateByteMap;
    public final HashMap bitrateMap;
    public final long startTimeMs;
    public int pendingEvents;
    public int lastEventIndex;

    public PlaybackMetricsTracker(Context context, PlaybackSession playbackSession) {
        // The application context is kept so the tracker does not hold on to a shorter-lived
        // context.
        this.appContext = context.getApplicationContext();
        this.playbackSession = playbackSession;
        this.windowHolder = new TimelineWindow();
        this.periodHolder = new TimelinePeriod();
        this.bitrateByteMap = new HashMap();
        this.bitrateMap = new HashMap();
        // Track change times are sent relative to this elapsedRealtime value, so callers must pass
        // times from the same clock.
        this.startTimeMs = SystemClock.elapsedRealtime();
        this.pendingEvents = 0;
        this.lastEventIndex = 0;
        this.sessionRegistry = new PlaybackSessionManager();
        // The registry calls back into this tracker; every other field is already set before this
        // link is made.
        this.sessionRegistry.listener = this;
    }

    /**
     * True only when the update is non-null and its session id equals the registry's current id,
     * which is read under the registry's lock.
     */
    public final boolean isActiveSession(PendingFormatUpdate formatUpdate) {
        if (formatUpdate != null) {
            String sessionId = (String) formatUpdate.sessionId;
            PlaybackSessionManager registry = this.sessionRegistry;
            String activeId;
            synchronized (registry) {
                activeId = registry.currentSessionId;
            }
            if (sessionId.equals(activeId)) {
                return true;
            }
        }
        return false;
    }

    public final void finishAndReportMetrics() {
        PlaybackMetrics.Builder builder = metricsBuilder;
        // Metrics are sent only when a builder exists and something was recorded; the reset below
        // runs either way.
        if (builder != null && hasPendingMetrics) {
            MetricsApiHelper.setDroppedFrames(builder, droppedFrames);
            MetricsApiHelper.setRebufferCount(metricsBuilder, rebufferCount);
            MetricsApiCalls.setErrorCode(metricsBuilder, errorCode);
            
            Long bitrate = (Long) bitrateMap.get(activeSessionId);
            MetricsApiCalls.setBitrate(metricsBuilder, bitrate == null ? 0L : bitrate.longValue());
            
            Long bytes = (Long) bitrateByteMap.get(activeSessionId);
            MetricsApiCalls.setByteCount(metricsBuilder, bytes == null ? 0L : bytes.longValue());
            
            // A session with no bitrate or byte entry reports 0 for it. The flag is 1 only for a
            // byte count above 0, so 0 or missing bytes give 0.
            boolean hasBytes = bytes != null && bytes.longValue() > 0;
            MetricsApiCalls.setHasBytes(metricsBuilder, hasBytes ? 1 : 0);
            
            PlaybackMetrics metrics = metricsBuilder.build();
            playbackSession.reportPlaybackMetrics(metrics);
        }
        // Clears per-session state so the next session starts with zero counts and no formats.
        metricsBuilder = null;
        activeSessionId = null;
        droppedFrames = 0;
        rebufferCount = 0;
        errorCode = 0;
        lastVideoFormat = null;
        lastAudioFormat = null;
        lastTextFormat = null;
        hasPendingMetrics = false;
    }

    /**
     * Returns without changes when there is no period id or the period is not in the timeline.
     * periodHolder and windowHolder are reused and overwritten by every call.
     */
    public final void onTimelineChanged(Timeline timeline, MediaPeriodId mediaPeriodId) {
        PlaybackMetrics.Builder builder = metricsBuilder;
        if (mediaPeriodId == null) {
            return;
        }
        int periodIndex = timeline.getIndexOfPeriod(mediaPeriodId.periodUid);
        if (periodIndex == -1) {
            return;
        }
        TimelinePeriod period = periodHolder;
        int mediaType = 0;
        timeline.getPeriod(periodIndex, period, false);
        int windowIndex = period.windowIndex;
        TimelineWindow window = windowHolder;
        timeline.getWindow(windowIndex, window);
        
        LocalConfiguration localConfiguration = window.mediaItem.localConfiguration;
        if (localConfiguration != null) {
            int contentType;
            // Inferred type 0 gives 3, 1 gives 5, 2 gives 4 and anything else gives 1; without a
            // local configuration the media type stays 0.
            int uriType = PlatformUtil.inferContentType(localConfiguration.uri, localConfiguration.mimeType);
            if (uriType != 0) {
                if (uriType != 1) {
                    if (uriType != 2) {
                        contentType = 1;
                    } else {
                        contentType = 4;
                    }
                } else {
                    contentType = 5;
                }
            } else {
                contentType = 3;
            }
            mediaType = contentType;
        }
        MetricsApiCalls.setMediaType(builder, mediaType);
        
        long durationUs = window.durationUs;
        if (durationUs != -9223372036854775807L && !window.isPlaceholder && !window.isLive && !window.isSeekable()) {
            long durationMs = PlatformUtil.usToMs(durationUs);
            MetricsApiCalls.setDurationMillis(builder, durationMs);
        }
        
        // A seekable window reports playback type 2, otherwise 1.
        int state = window.isSeekable() ? 2 : 1;
        MetricsApiCalls.setPlaybackType(builder, state);
        hasPendingMetrics = true;
    }

    /**
     * The active session is reported only if the event has no period id or a non-ad period. Its
     * bitrate and byte entries are removed in every case.
     */
    public final void onSessionFinished(DeviceEvent event, String sessionId) {
        MediaPeriodId mediaPeriodId = event.mediaPeriodId;
        boolean isInactiveOrFinished = mediaPeriodId == null || !mediaPeriodId.isAd();
        
        if (isInactiveOrFinished && sessionId.equals(activeSessionId)) {
            finishAndReportMetrics();
        }
        
        bitrateMap.remove(sessionId);
        bitrateByteMap.remove(sessionId);
    }

    /**
     * A null format reports the track as off; either way the event is sent at once and
     * hasPendingMetrics is set.
     */
    public final void reportTrackChange(int trackType, long timeMs, TrackFormat format, int trackSelectionReason) {
        TrackChangeEvent.Builder builder = MetricsApiCalls.newTrackChangeBuilder(trackType)
            .setTimeSinceCreatedMillis(timeMs - startTimeMs);
        
        if (format != null) {
            MetricsApiHelper.setTrackOn(builder);
            
            // Selection reasons 1, 2 and 3 become 2, 3 and 4; every other value becomes 1.
            int selectionReason = 1;
            if (trackSelectionReason == 1) {
                selectionReason = 2;
            } else if (trackSelectionReason == 2) {
                selectionReason = 3;
            } else if (trackSelectionReason == 3) {
                selectionReason = 4;
            }
            MetricsApiHelper.setChangeReason(builder, selectionReason);
            
            String containerMimeType = format.containerMimeType;
            if (containerMimeType != null) {
                MetricsApiHelper.setContainerMimeType(builder, containerMimeType);
            }
            
            String sampleMimeType = format.sampleMimeType;
            if (sampleMimeType != null) {
                MetricsApiHelper.setSampleMimeType(builder, sampleMimeType);
            }
            
            String codecs = format.codecs;
            if (codecs != null) {
                MetricsApiHelper.setCodecName(builder, codecs);
            }
            
            // A format field of -1 counts as unset and is skipped, as is a null string.
            int bitrate = format.bitrate;
            if (bitrate != -1) {
                MetricsApiHelper.setBitrate(builder, bitrate);
            }
            
            int width = format.width;
            if (width != -1) {
                MetricsApiHelper.setWidth(builder, width);
            }
            
            int height = format.height;
            if (height != -1) {
                MetricsApiHelper.setHeight(builder, height);
            }
            
            int channelCount = format.channelCount;
            if (channelCount != -1) {
                MetricsApiHelper.setChannelCount(builder, channelCount);
            }
            
            int sampleRate = format.sampleRate;
            if (sampleRate != -1) {
                MetricsApiCalls.setSampleRate(builder, sampleRate);
            }
            
            String language = format.language;
            if (language != null) {
                int sdkInt = PlatformUtil.SDK_INT;
                // Splits the tag into its language part and optional region part.
                String[] parts = language.split("-", -1);
                String base = parts[0];
                // Limit -1 keeps empty parts, so "en-US" gives ("en", "US"), "en" gives ("en",
                // null), "en-" gives ("en", "") and "zh-Hant-TW" keeps only "Hant".
                String suffix = parts.length >= 2 ? parts[1] : null;
                Pair pair = Pair.create(base, suffix);
                
                String first = (String) pair.first;
                MetricsApiCalls.setLanguage(builder, first);
                
                Object second = pair.second;
                if (second != null) {
                    String secondStr = (String) second;
                    MetricsApiCalls.setLanguageRegion(builder, secondStr);
                }
            }
            
            float frameRate = format.frameRate;
            if (frameRate != -1.0f) {
                MetricsApiCalls.setFrameRate(builder, frameRate);
            }
        } else {
            MetricsApiCalls.setTrackOff(builder);
        }
        
        hasPendingMetrics = true;
        
        PlaybackSession session = playbackSession;
        TrackChangeEvent event = builder.build();
        session.reportTrackChangeEvent(event);
    }
}
