/*
 * One final class serves as a listener-set event, an audio sink and an SDK extra callback, and
 * holds two object references, an int and a mode that are fixed at construction. Only invoke reads
 * the mode. write and onAddExtra always cast first and second to their own types, so an instance
 * works only through the interface whose types match what it was built with; any other path throws
 * ClassCastException.
 */
package app.dispatch;

import android.media.AudioTrack;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import com.garlenex.player.engine.mao.MaoEngine;
import com.garlenex.player.engine.mao.SoftSpeedPipeline;

import java.nio.ByteBuffer;

/**
 * Shared callback holding two references and an int. Each interface method forwards the captured
 * values to its own target; {@link #mode} selects the target of {@link #invoke(Object)}.
 */
public final class AudioSinkAdapter
        implements ListenerSet.Event, SoftSpeedPipeline.Sink, com.sigmob.sdk.base.common.ae.a {
    /**
     * A value of 0 routes invoke to the analytics collector and every other value goes to the
     * player-listener path. The typed constructors set it to 2 or 1.
     */
    public final int mode;
    /**
     * Holds the discontinuity reason in mode 2 and the sink index in mode 1. It is the int
     * argument in every forwarded call.
     */
    public final int index;
    public final Object first;
    public final Object second;

    /** mode 2: position discontinuity event for a {@link Player.Listener}. */
    public AudioSinkAdapter(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        this.mode = 2;
        this.index = reason;
        this.first = oldPosition;
        this.second = newPosition;
    }

    @Override
    public void invoke(Object listener) {
        switch (mode) {
            case 0:
                // Here first must be an EventTime and second a MediaItem, or the casts throw
                // ClassCastException.
                DefaultAnalyticsCollector.m0(
                        (AnalyticsListener.EventTime) first, (MediaItem) second, index, (AnalyticsListener) listener);
                break;
            default:
                {
                    Player.PositionInfo oldPosition = (Player.PositionInfo) first;
                    Player.PositionInfo newPosition = (Player.PositionInfo) second;
                    Player.Listener playerListener = (Player.Listener) listener;
                    // The index goes first, ahead of both positions, because that is the target's
                    // parameter order.
                    SimpleBasePlayer.D(index, oldPosition, newPosition, playerListener);
                    break;
                }
        }
    }

    @Override
    public void onAddExtra(Object extra) {
        com.sigmob.sdk.manager.b.b((com.sigmob.sdk.manager.b) first, (String) second, index, extra);
    }

    @Override
    public boolean write(ByteBuffer in) {
        MaoEngine engine = (MaoEngine) first;
        AudioTrack track = (AudioTrack) second;
        // Returns the feed result unchanged. The int passed is index, not mode.
        return MaoEngine.feedAudioSink(engine, index, track, in);
    }

    /** mode 1: audio sink writing into an {@link AudioTrack}. */
    public AudioSinkAdapter(MaoEngine engine, int index, AudioTrack track) {
        this.mode = 1;
        this.first = engine;
        this.index = index;
        this.second = track;
    }

    /**
     * The caller picks the mode freely, and nothing checks that first and second have the types
     * that mode's path casts to.
     */
    public AudioSinkAdapter(Object first, Object second, int index, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.index = index;
    }
}
