package org.tallator.mediamp;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.StateFlow;

import org.tallator.mediamp.features.PlayerFeatures;
import org.tallator.mediamp.metadata.MediaProperties;
import org.tallator.mediamp.source.MediaData;

/**
 * A player that provides playback state and features.
 */
public interface MediampPlayer extends AutoCloseable {
    @Override
    void close();

    //region Player state

    /**
     * Gets the current playback state.
     */
    PlaybackState getCurrentPlaybackState();

    StateFlow<PlaybackState> getPlaybackState();


    /**
     * Suspending call: completion goes through the Continuation, and the returned Object may be
     * the coroutine suspension marker rather than a result.
     */
    Object setMediaData(MediaData mediaData, Continuation<? super Unit> $completion);


    StateFlow<MediaProperties> getMediaProperties();

    //endregion
    //region Playback control

    void pause();

    void resume();

    void stopPlayback();

    //endregion
    //region Playback progress

    long getCurrentPositionMillis();

    StateFlow<Long> getCurrentPositionMillisFlow();

    //endregion
    //region Playback position

    void seekTo(long positionMillis);

    void skip(long deltaMills);

    /**
     * Holds the default body of skip for implementations that delegate here instead of writing
     * their own.
     */
    final class DefaultImpls {
        // Seeks relative to the current position.
        public static void skip(MediampPlayer player, long deltaMills) {
            // Nothing here clamps the sum, so range handling falls to seekTo. At 10000 ms,
            // skip(-5000) seeks to 5000 and skip(3000) seeks to 13000.
            player.seekTo(player.getCurrentPositionMillis() + deltaMills);
        }
    }

    //endregion

    PlayerFeatures getFeatures();

}
