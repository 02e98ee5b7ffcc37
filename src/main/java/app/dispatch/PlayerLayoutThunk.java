/*
 * Wraps a deferred call that builds the player tip for one of three episode layouts. The thunk
 * captures the episode state, a map, the tip controller and a Function1. On invoke it passes all
 * four unchanged to the narrow-normal, vertical or wide-normal variant chosen by kind. It takes no
 * arguments and holds no other state, so repeated invokes call the same variant with the same
 * captured values.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.episode.EpisodeState;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipController;
import com.yy.myuko.shared.presentation.screen.episode.layout.NarrowNormalLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.WideNormalLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;

import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PlayerLayoutThunk implements Function0 {
    public final PlayerTipController controller;
    public final EpisodeState state;
    public final Map map;
    public final int kind;

    public final Function1 function;

    public PlayerLayoutThunk(EpisodeState episodeState, Map map, PlayerTipController playerTipController, Function1 function1, int i) {
        this.kind = i;
        this.state = episodeState;
        this.map = map;
        this.controller = playerTipController;
        this.function = function1;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return NarrowNormalLayoutKt.narrowNormalPlayerTipLambda(this.state, this.map, this.controller, this.function);
            case 1:
                return VerticalPlayerContentKt.verticalPlayerTipLambda(this.state, this.map, this.controller, this.function);
            // Any kind other than 0 or 1 selects the wide-normal variant.
            default:
                return WideNormalLayoutKt.wideNormalPlayerTipLambda(this.state, this.map, this.controller, this.function);
        }
    }
}
