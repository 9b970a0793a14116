package app.playback.session;

import asn1.BerSequence;
import asn1.DerSequence;
import asn1.DlSequence;
import asn1.Encodable;
import asn1.OctetString;
import asn1.Primitive;
import asn1.Sequence;
import asn1.TaggedObject;

import collect.ImmutableSequence;
import collect.ModelItemComposables;

import common.IllegalSeekPositionException;

import internal.ObjectChecks;

import io.netty.channel.MessageSizeEstimator;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import media.MediaItemFactory;
import media.PlayerControl;
import media.Timeline;
import media.TimelineWindow;

import player.AudioPlayer;
import player.MediaSourceHolder;
import player.MediaSourceInfo;
import player.MediaSourceListUpdate;
import player.PlaybackInfo;
import player.PlaylistTimeline;

import source.MediaSource;
import source.ShuffleOrder;

import util.PlatformUtil;

/**
 * The kind decides what delegate holds: kind 0 a cause or null, 3 a size estimator handle, 4 a
 * LinkedHashMap, 5 a scratch TimelineWindow. Each method casts delegate to the type it needs and
 * throws ClassCastException on a mismatch. The player methods also cast this to AudioPlayer.
 */
public abstract class ExtrasBase implements MessageSizeEstimator.Handle, PlayerControl {

    public final int kind;

    public final Object delegate;

    /**
     * Only kinds 4 and 5 get a fresh delegate; every other kind starts with null.
     */
    public ExtrasBase(int kind) {
        this.kind = kind;
        switch (kind) {
            case 4:
                this.delegate = new LinkedHashMap<>();
                break;
            case 5:
                this.delegate = new TimelineWindow();
                break;
            default:
                this.delegate = null;
        }
    }

    /**
     * Nothing ties the delegate to the kind here; callers must pass a matching pair.
     */
    public ExtrasBase(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    public ExtrasBase(MessageSizeEstimator.Handle estimatorHandle) {
        this.kind = 3;
        ObjectChecks.checkNotNull(estimatorHandle, "estimatorHandle");
        this.delegate = estimatorHandle;
    }

    public ExtrasBase(Throwable cause) {
        this.kind = 0;
        ObjectChecks.checkNotNull(cause, "cause");
        this.delegate = cause;
    }

    @Override
    public int size(Object message) {
        return ((MessageSizeEstimator.Handle) this.delegate).size(message);
    }

    /**
     * The delegate must be a Class here; an object that is not an instance of it throws
     * IllegalStateException.
     */
    public void checkType(Primitive primitive) {
        if (!((Class) this.delegate).isInstance(primitive)) {
            throw new IllegalStateException("unexpected object: ".concat(primitive.getClass().getName()));
        }
    }

    /**
     * The base versions always throw; readContextSpecific reaches them for implicit constructed or
     * primitive encodings.
     */
    public Primitive unexpectedConstructed(Sequence sequence) {
        throw new IllegalStateException("unexpected implicit constructed encoding");
    }

    public Primitive unexpectedPrimitive(OctetString octetString) {
        throw new IllegalStateException("unexpected implicit primitive encoding");
    }

    @Override
    public boolean equals(Object other) {
        switch (this.kind) {
            case 1:
                return this == other;
            default:
                return super.equals(other);
        }
    }

    /**
     * The result passes through usToMs whatever the method name says, and an empty timeline
     * returns the sentinel unchanged. The delegate serves as the scratch window, so kind 5 is
     * needed.
     */
    public long getDurationUs() {
        AudioPlayer player = (AudioPlayer) this;
        Timeline timeline = player.getCurrentTimeline();
        return timeline.isEmpty() ? -9223372036854775807L : PlatformUtil.usToMs(timeline.getWindowProjected(player.getCurrentWindowIndex(), (TimelineWindow) this.delegate, 0L).durationUs);
    }

    /**
     * Only context-specific tags (class 128) are accepted. An explicit declaration needs an
     * explicit tag. An implicit one rejects explicitness 1 and wraps explicitness 3 in a sequence
     * chosen by encoding (0 DER, 1 BER, else DL). For explicitness 4 it dispatches on whether the
     * base is a Sequence.
     */
    public Primitive readContextSpecific(TaggedObject tagged, boolean declaredExplicit) {
        if (128 != tagged.tagClass) {
            throw new IllegalStateException("this method only valid for CONTEXT_SPECIFIC tags");
        }

        Encodable base = tagged.baseObject;
        Primitive primitive;
        if (declaredExplicit) {
            if (tagged.isExplicit()) {
                primitive = base.toPrimitive();
                checkType(primitive);
            } else {
                throw new IllegalStateException("object explicit - implicit expected.");
            }
        } else {
            int explicitness = tagged.explicitness;

            if (1 == explicitness) {
                throw new IllegalStateException("object explicit - implicit expected.");
            }

            primitive = base.toPrimitive();

            if (explicitness == 3) {
                int encoding = tagged.encoding;
                Sequence sequence;
                switch (encoding) {
                    case 0:
                        sequence = new DerSequence(primitive);
                        break;
                    case 1:
                        BerSequence berSequence = new BerSequence(primitive);
                        berSequence.encodedLength = -1;
                        sequence = berSequence;
                        break;
                    default:
                        DlSequence dlSequence = new DlSequence(primitive);
                        dlSequence.encodedLength = -1;
                        sequence = dlSequence;
                        break;
                }

                primitive = unexpectedConstructed(sequence);
            } else if (explicitness != 4) {
                checkType(primitive);
            } else if (primitive instanceof Sequence) {
                primitive = unexpectedConstructed((Sequence) primitive);
            } else {
                primitive = unexpectedPrimitive((OctetString) primitive);
            }
        }

        // The type check runs again on every path that reaches here.
        checkType(primitive);

        return primitive;
    }

    /**
     * The index is a bit position in the player's command flags; the application thread is checked
     * first.
     */
    public boolean isTrackSelected(int index) {
        AudioPlayer player = (AudioPlayer) this;
        player.verifyApplicationThread();
        return player.commands.flagSet.flags.get(index);
    }

    /**
     * These three return false for an empty timeline and overwrite the scratch window held in
     * delegate.
     */
    public boolean isCurrentItemLive() {
        AudioPlayer player = (AudioPlayer) this;
        Timeline timeline = player.getCurrentTimeline();
        return !timeline.isEmpty() && timeline.getWindowProjected(player.getCurrentWindowIndex(), (TimelineWindow) this.delegate, 0L).isLive;
    }

    public boolean isCurrentItemSeekable() {
        AudioPlayer player = (AudioPlayer) this;
        Timeline timeline = player.getCurrentTimeline();
        return !timeline.isEmpty() && timeline.getWindowProjected(player.getCurrentWindowIndex(), (TimelineWindow) this.delegate, 0L).isSeekable();
    }

    public boolean isCurrentItemDynamic() {
        AudioPlayer player = (AudioPlayer) this;
        Timeline timeline = player.getCurrentTimeline();
        return !timeline.isEmpty() && timeline.getWindowProjected(player.getCurrentWindowIndex(), (TimelineWindow) this.delegate, 0L).isDynamic;
    }

    /**
     * Does nothing on an empty timeline or during an ad. When a next window exists it is looked up
     * again and sought to its default position. Without one, only a seekable live item is sought
     * again in place.
     */
    public void seekToNext() {
        AudioPlayer player = (AudioPlayer) this;
        if (!player.getCurrentTimeline().isEmpty() && !player.isPlayingAd()) {
            Timeline timeline = player.getCurrentTimeline();
            int nextWindowIndex;

            if (!timeline.isEmpty()) {
                int currentWindowIndex = player.getCurrentWindowIndex();
                player.verifyApplicationThread();
                int index;
                int n = player.repeatMode;
                // Repeat mode 1 is passed on as 0; every other mode passes through unchanged.
                if (n == 1) {
                    index = 0;
                } else {
                    index = n;
                }
                player.verifyApplicationThread();
                nextWindowIndex = timeline.getNextWindowIndex(currentWindowIndex, index, player.shuffleModeEnabled);
            } else {
                nextWindowIndex = -1;
            }

            if (nextWindowIndex != -1) {
                Timeline currentTimeline = player.getCurrentTimeline();
                int targetWindowIndex;
                if (!currentTimeline.isEmpty()) {
                    int currentWindowIndex = player.getCurrentWindowIndex();
                    player.verifyApplicationThread();
                    int index;
                    int n = player.repeatMode;
                    if (n == 1) {
                        index = 0;
                    } else {
                        index = n;
                    }
                    player.verifyApplicationThread();
                    targetWindowIndex = currentTimeline.getNextWindowIndex(currentWindowIndex, index, player.shuffleModeEnabled);
                } else {
                    targetWindowIndex = -1;
                }

                if (targetWindowIndex != -1) {
                    if (targetWindowIndex == player.getCurrentWindowIndex()) {
                        seekInternal(-9223372036854775807L, true, player.getCurrentWindowIndex());
                    } else {
                        seekInternal(-9223372036854775807L, false, targetWindowIndex);
                    }
                }
            } else if (isCurrentItemSeekable() && isCurrentItemLive()) {
                seekInternal(-9223372036854775807L, false, player.getCurrentWindowIndex());
            }
        }
    }

    /**
     * The new position is clamped to [0, duration]. For example, 5000 + 10000 with duration 12000
     * gives 12000, and 2000 - 5000 gives 0. With the sentinel duration only the lower bound
     * applies. The seek always targets the current window.
     */
    public void seekToPosition(int windowIndex, long offsetMs) {
        AudioPlayer player = (AudioPlayer) this;
        long newPosition = player.getCurrentPosition() + offsetMs;

        long duration = player.getDuration();
        newPosition = duration != -9223372036854775807L ? Math.min(newPosition, duration) : newPosition;
        newPosition = Math.max(newPosition, 0L);

        seekInternal(newPosition, false, player.getCurrentWindowIndex());
    }

    public abstract void onPositionUpdate(long position);

    public abstract void onBufferedUpdate(long buffered);

    /**
     * repeatCurrentItem is true only when the target window is the current one.
     */
    public abstract void seekInternal(long positionMs, boolean repeatCurrentItem, int windowIndex);

    /**
     * On a seekable, non-dynamic item this goes to the previous window, or does nothing when there
     * is none. Otherwise it goes to the previous window only at position 3000 or less, and else
     * restarts the current window at 0. For example, 2500 with a previous item moves back, while
     * 3500 restarts.
     */
    public void seekToPrevious() {
        AudioPlayer player = (AudioPlayer) this;
        if (!player.getCurrentTimeline().isEmpty() && !player.isPlayingAd()) {
            Timeline timeline = player.getCurrentTimeline();
            int previousWindowIndex;
            if (!timeline.isEmpty()) {
                int currentWindowIndex = player.getCurrentWindowIndex();
                player.verifyApplicationThread();
                int index;
                int n = player.repeatMode;
                if (n == 1) {
                    index = 0;
                } else {
                    index = n;
                }

                player.verifyApplicationThread();
                previousWindowIndex = timeline.getPreviousWindowIndex(currentWindowIndex, index, player.shuffleModeEnabled);
            } else {
                previousWindowIndex = -1;
            }

            boolean previousWindowExists = previousWindowIndex != -1;

            if (isCurrentItemSeekable() && !isCurrentItemDynamic()) {
                if (previousWindowExists) {
                    Timeline currentTimeline = player.getCurrentTimeline();
                    int targetWindowIndex;
                    if (!currentTimeline.isEmpty()) {
                        int currentWindowIndex = player.getCurrentWindowIndex();
                        player.verifyApplicationThread();
                        int index;
                        int n = player.repeatMode;
                        if (n == 1) {
                            index = 0;
                        } else {
                            index = n;
                        }

                        player.verifyApplicationThread();
                        targetWindowIndex = currentTimeline.getPreviousWindowIndex(currentWindowIndex, index, player.shuffleModeEnabled);
                    } else {
                        targetWindowIndex = -1;
                    }

                    if (targetWindowIndex != -1) {
                        if (targetWindowIndex == player.getCurrentWindowIndex()) {
                            seekInternal(-9223372036854775807L, true, player.getCurrentWindowIndex());
                        } else {
                            seekInternal(-9223372036854775807L, false, targetWindowIndex);
                        }
                    }
                }
            } else {
                if (previousWindowExists) {

                    long position = player.getCurrentPosition();

                    player.verifyApplicationThread();

                    if (position <= 3000L) {
                        Timeline currentTimeline = player.getCurrentTimeline();
                        int targetWindowIndex;
                        if (!currentTimeline.isEmpty()) {
                            int currentWindowIndex = player.getCurrentWindowIndex();
                            player.verifyApplicationThread();
                            int index;
                            int n = player.repeatMode;
                            if (n == 1) {
                                index = 0;
                            } else {
                                index = n;
                            }

                            player.verifyApplicationThread();
                            targetWindowIndex = currentTimeline.getPreviousWindowIndex(currentWindowIndex, index, player.shuffleModeEnabled);
                        } else {
                            targetWindowIndex = -1;
                        }

                        if (targetWindowIndex == -1) {
                            return;
                        }

                        if (targetWindowIndex == player.getCurrentWindowIndex()) {
                            seekInternal(-9223372036854775807L, true, player.getCurrentWindowIndex());
                            return;
                        }

                        seekInternal(-9223372036854775807L, false, targetWindowIndex);
                        return;
                    }
                }

                seekInternal(0L, false, player.getCurrentWindowIndex());
            }
        }
    }

    /**
     * Replaces the whole playlist with the single given item; must run on the application thread.
     */
    public void setMediaSources(MediaItemFactory mediaItem) {
        ModelItemComposables mediaItems = ImmutableSequence.of(mediaItem);
        AudioPlayer player = (AudioPlayer) this;
        player.verifyApplicationThread();
        ArrayList mediaSources = new ArrayList<>();
        for (int i = 0; i < mediaItems.count; i++) {
            MediaItemFactory item = (MediaItemFactory) mediaItems.get(i);
            mediaSources.add(player.mediaSourceFactory.createMediaSource(item));
        }

        player.verifyApplicationThread();
        player.getWindowIndexFor(player.playbackInfo);
        player.getCurrentPosition();
        // The ack counter is raised before the list update is posted to the internal player.
        player.pendingOperationAcks++;
        ArrayList oldMediaSources = player.mediaSourceHolders;

        if (!oldMediaSources.isEmpty()) {
            player.removeMediaSourceHolders(oldMediaSources.size());
        }

        ArrayList configHolders = new ArrayList<>();
        for (int i = 0; i < mediaSources.size(); i++) {
            MediaSourceHolder sourceHolder = new MediaSourceHolder((MediaSource) mediaSources.get(i), player.useLazyPreparation);
            configHolders.add(sourceHolder);
            // oldMediaSources is the player's own list, so after clearing, the new items fill
            // positions 0 to n-1.
            oldMediaSources.add(i, new MediaSourceInfo(sourceHolder.uid, sourceHolder.mediaSource));
        }

        // The shuffle order grows by the number of new holders.
        player.shuffleOrder = player.shuffleOrder.cloneAndInsert(configHolders.size());
        PlaylistTimeline holder = new PlaylistTimeline(oldMediaSources, player.shuffleOrder);
        boolean holderEmpty = holder.isEmpty();
        int windowCount = holder.windowCount;

        if (!holderEmpty && -1 >= windowCount) {
            throw new IllegalSeekPositionException();
        }

        int firstWindowIndex = holder.getFirstWindowIndex(player.shuffleModeEnabled);

        PlaybackInfo newPlaybackInfo = player.maskTimelineAndPosition(player.playbackInfo, holder, player.resolvePeriodPosition(holder, firstWindowIndex, -9223372036854775807L));

        int playbackState = newPlaybackInfo.playbackState;

        // Unless the state is 1, a playlist with a first window becomes state 2 when that window
        // is in range, and 4 otherwise.
        if (firstWindowIndex != -1 && playbackState != 1) {
            if (!holder.isEmpty() && firstWindowIndex < windowCount) {
                playbackState = 2;
            } else {
                playbackState = 4;
            }
        }

        PlaybackInfo fixedPlaybackInfo = newPlaybackInfo.copyWithPlaybackState(playbackState);
        long start = PlatformUtil.msToUs(-9223372036854775807L);
        ShuffleOrder shuffleOrder = player.shuffleOrder;
        player.internalPlayer.handler.obtainMessage(17, new MediaSourceListUpdate(configHolders, shuffleOrder, firstWindowIndex, start)).sendToTarget();

        // True only when the period uid changes and the previous timeline is non-empty.
        boolean playingPeriodChangedOrEmpty = !player.playbackInfo.periodId.periodUid.equals(fixedPlaybackInfo.periodId.periodUid) && !player.playbackInfo.timeline.isEmpty();

        player.updatePlaybackInfo(fixedPlaybackInfo,
            0,
            1,
            playingPeriodChangedOrEmpty,
            4,
            player.getCurrentPositionUsFor(fixedPlaybackInfo),
            -1,
            false);
    }

    /**
     * Kind 0 prints "(SUCCESS)" for a null cause and the cause otherwise.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                Throwable t = (Throwable) this.delegate;
                return t == null ? this.getClass().getSimpleName().concat("(SUCCESS)") : this.getClass().getSimpleName() + '(' + t + ')';
            default:
                return super.toString();
        }
    }

}
