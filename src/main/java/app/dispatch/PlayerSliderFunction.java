/*
 * Binds a callback, a fast-skip lock state and a tip controller into a function of a float, then
 * hands all four to one of three player handlers chosen by kind. Kind 0 goes to
 * onPlaybackSpeedSelected, kind 1 to onFastSkipLockChanged, and any other value to
 * onFastSkipLockDrag.
 */
package app.dispatch;

import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipLockState;
import com.yy.myuko.shared.presentation.screen.episode.component.MoreSettingsPanelHostKt;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipController;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;

import kotlin.jvm.functions.Function1;

public final class PlayerSliderFunction implements Function1 {
    public final int kind;
    public final Function1 function;
    public final PlayerFastSkipLockState state;
    public final PlayerTipController controller;

    public PlayerSliderFunction(Function1 function1, PlayerFastSkipLockState playerFastSkipLockState, PlayerTipController playerTipController, int kind) {
        this.kind = kind;
        this.function = function1;
        this.state = playerFastSkipLockState;
        this.controller = playerTipController;
    }


    @Override
    public final Object invoke(Object obj) {
        int i = kind;
        // The Float is unboxed before dispatch, so a null argument throws NullPointerException
        // whatever the kind.
        float floatValue = ((Float) obj).floatValue();
        switch (i) {
            case 0:
                return MoreSettingsPanelHostKt.onPlaybackSpeedSelected(function, state, controller, floatValue);
            case 1:
                return VerticalPlayerContentKt.onFastSkipLockChanged(function, state, controller, floatValue);
            default:
                return VerticalPlayerContentKt.onFastSkipLockDrag(function, state, controller, floatValue);
        }
    }
}
