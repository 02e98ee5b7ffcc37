/*
 * Packages a visibility flag, a MediampPlayer and a captured changed value as a two-argument
 * composable lambda. Kind 0 calls pausePlaybackWhileVisible, and any other kind calls
 * pausePlaybackWhileVisibleContent.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.episode.component.PausePlaybackWhileVisibleKt;

import kotlin.jvm.functions.Function2;

import org.tallator.mediamp.MediampPlayer;

public final class PausePlaybackComposable implements Function2 {
    public final boolean visible;
    public final MediampPlayer player;
    public final int changed;
    public final int kind;

    public PausePlaybackComposable(boolean visible, MediampPlayer mediampPlayer, int changed, int kind) {
        this.kind = kind;
        this.visible = visible;
        this.player = mediampPlayer;
        this.changed = changed;
    }

    /**
     * The captured changed and the call-time int are separate arguments. The stored one comes
     * before the Composer, and the int unboxed from changedObject comes after it. A null
     * changedObject throws NullPointerException.
     */
    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        final int kind = this.kind;
        final Composer composer = (Composer)composerObject;
        final int n = (int)changedObject;
        switch (kind) {
            default: {
                return PausePlaybackWhileVisibleKt.pausePlaybackWhileVisibleContent(this.visible, this.player, this.changed, composer, n);
            }
            case 0: {
                return PausePlaybackWhileVisibleKt.pausePlaybackWhileVisible(this.visible, this.player, this.changed, composer, n);
            }
        }
    }
}
