/*
 * Wraps a PlayerFastSkipState and an integer selector into a one-argument Kotlin function, so one
 * class can stand in for four different callbacks. The kind fixed at construction decides, on
 * every invoke, which static helper receives the stored state and the argument.
 */
package app.dispatch;

import androidx.compose.runtime.DisposableEffectScope;

import com.yy.myuko.feature.videoplayer.ui.gesture.FastSkipStateKt;
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipState;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalBottomBarKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;

import kotlin.jvm.functions.Function1;

public final class FastSkipSpeedCallback implements Function1 {

    public final PlayerFastSkipState skipState;
    public final int kind;

    public FastSkipSpeedCallback(PlayerFastSkipState skipState, int kind) {
        this.kind = kind;
        this.skipState = skipState;
    }

    @Override
    public Object invoke(Object firstArg) {
        // Kind 0 expects a DisposableEffectScope and every other kind expects a Long, so a wrong
        // argument type throws ClassCastException; kind 3 and any value outside 0 to 2 reach the
        // player-content handler.
        switch (kind) {
            case 0:
                return FastSkipStateKt.fastSkipDisposableEffect(skipState, (DisposableEffectScope) firstArg);
            case 1:
                return NarrowNormalBottomBarKt.onBottomBarFastSkip(skipState, (Long) firstArg);
            case 2:
                return NarrowNormalPlayerContentKt.onNarrowPlayerFastSkip(skipState, (Long) firstArg);
            default:
                return PlayerContentKt.onPlayerFastSkip(skipState, (Long) firstArg);

        }
    }
}
