/*
 * Binds a MediampPlayer to one of ten playback operations picked by kind: reading playback state,
 * pausing, resuming, reading diagnostic error details or toggling playback. Kinds 0 to 2 use
 * DanmakuInputPlaybackControllerKt, 3 to 6 PausePlaybackWhileVisibleKt, 7 the diagnostic helper, 8
 * the bottom-bar toggle, and any other value VerticalPlayerContentKt.currentPlaybackState.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackControllerKt;
import com.yy.myuko.shared.presentation.screen.episode.component.PausePlaybackWhileVisibleKt;
import com.yy.myuko.shared.presentation.screen.episode.diagnostic.PlaybackDiagnosticPlatform_androidKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerBottomBarKt;

import kotlin.jvm.functions.Function0;

import org.tallator.mediamp.MediampPlayer;

/** Extracted lambda: Function0.invoke */
public final class PauseToggleAction implements Function0 {
    public final int kind;
    public final MediampPlayer player;

    /**
     * Kind is not checked; anything outside 0 to 8 reads the current playback state through the
     * default branch.
     */
    public PauseToggleAction(MediampPlayer mediampPlayer, int kind) {
        this.kind = kind;
        this.player = mediampPlayer;
    }

    @Override
    public final Object invoke() {

        // Every branch passes only the captured player; what the caller gets back, a state value
        // or the result of an action, depends solely on the kind.
        switch (kind) {
    case 0:
        return DanmakuInputPlaybackControllerKt.playbackStateWithStallAction(this.player);
    case 1:
        return DanmakuInputPlaybackControllerKt.pausePlayerAction(this.player);
    case 2:
        return DanmakuInputPlaybackControllerKt.resumePlayerAction(this.player);
    case 3:
        return PausePlaybackWhileVisibleKt.rememberPlaybackState(this.player);
    case 4:
        return PausePlaybackWhileVisibleKt.pausePlayer(this.player);
    case 5:
        return PausePlaybackWhileVisibleKt.resumePlayer(this.player);
    case 6:
        return PausePlaybackWhileVisibleKt.getPlaybackStateWithStall(this.player);
    case 7:
        return PlaybackDiagnosticPlatform_androidKt.readPlaybackDiagnosticErrorDetails(this.player);
    case 8:
        return PlayerBottomBarKt.togglePlayback(this.player);
    default:
        return VerticalPlayerContentKt.currentPlaybackState(this.player);
}
    }
}
