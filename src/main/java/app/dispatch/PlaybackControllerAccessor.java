/*
 * Turns one captured DanmakuInputPlaybackController into a no-argument callback that four
 * different screen files can hand around as a Function0. invoke passes only the stored controller,
 * and kind alone decides which of the four static functions receives it.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentKt;

import kotlin.jvm.functions.Function0;

/**
 * 绑定 DanmakuInputPlaybackController 的无参回调，按 {@code kind} 转发到对应静态函数。
 */
public final class PlaybackControllerAccessor implements Function0 {
    public final int kind;
    public final DanmakuInputPlaybackController controller;

    public PlaybackControllerAccessor(DanmakuInputPlaybackController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Values 0 to 2 map one to one. 3 and any unlisted value call notifyPlaybackToggled, so an
        // unexpected kind notifies a playback toggle rather than raising an error.
        switch (kind) {
            case 0:
                return EpisodeContentKt.onDanmakuInputClosed(controller);
            case 1:
                return EpisodeScreenKt.releaseDanmakuInputController(controller);
            case 2:
                return PlayerContentKt.onDanmakuInputHidden(controller);
            case 3:
            default:
                return VerticalPlayerContentKt.notifyPlaybackToggled(controller);
        }
    }
}
