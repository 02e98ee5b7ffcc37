/*
 * Defers building a player State, from a captured State and one extra argument, until get is
 * called through Guava's Supplier. The selector names the kind of argument, and thus which static
 * SimpleBasePlayer helper receives it. The helper's result is returned as is.
 */
package app.dispatch;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.util.Size;

import com.google.common.base.Supplier;

// Supplies an updated player state; the selector decides how the argument is applied.
public final class PlayerStateSupplier3 implements Supplier {
    /**
     * Values 0 to 6 each select one case. Any other value, including 7, treats the argument as
     * TrackSelectionParameters.
     */
    public final int selector;
    public final SimpleBasePlayer.State playerState;
    public final Object argument;

    /**
     * The caller must pass an argument whose type matches the selector, since get casts it without
     * checking.
     */
    public PlayerStateSupplier3(SimpleBasePlayer.State playerState, Object argument, int selector) {
        this.selector = selector;
        this.playerState = playerState;
        this.argument = argument;
    }

    /**
     * Binds selector 5, the only case whose argument is the player itself rather than a value
     * object. It is also the only helper call that puts the player before the state.
     */
    public PlayerStateSupplier3(SimpleBasePlayer player, SimpleBasePlayer.State playerState) {
        this.selector = 5;
        this.argument = player;
        this.playerState = playerState;
    }

    @Override
    public final Object get() {
        switch (selector) {
            case 0: {
                Size videoSize = (Size) argument;
                return SimpleBasePlayer.j(playerState, videoSize);
            }
            case 1: {
                MediaMetadata playlistMetadata = (MediaMetadata) argument;
                return SimpleBasePlayer.r(playerState, playlistMetadata);
            }
            case 2: {
                SurfaceHolder surfaceHolder = (SurfaceHolder) argument;
                return SimpleBasePlayer.E(playerState, surfaceHolder);
            }
            case 3: {
                SurfaceView surfaceView = (SurfaceView) argument;
                return SimpleBasePlayer.b(playerState, surfaceView);
            }
            case 4: {
                AudioAttributes audioAttributes = (AudioAttributes) argument;
                return SimpleBasePlayer.x(playerState, audioAttributes);
            }
            case 5: {
                return SimpleBasePlayer.T((SimpleBasePlayer) argument, playerState);
            }
            case 6: {
                PlaybackParameters playbackParameters = (PlaybackParameters) argument;
                return SimpleBasePlayer.z(playerState, playbackParameters);
            }
        }
        // Fallback for selectors outside 0..6.
        TrackSelectionParameters trackSelectionParameters = (TrackSelectionParameters) argument;
        return SimpleBasePlayer.N(playerState, trackSelectionParameters);
    }
}
