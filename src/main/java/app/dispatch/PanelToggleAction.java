/*
 * Pairs an action with a Compose MutableState and exposes them as one no-argument callback. invoke
 * hands both to one of three screen helpers, so any state the helper reads or writes is the same
 * object the caller passed in.
 */
package app.dispatch;

import androidx.compose.runtime.MutableState;

import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalDanmakuSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.film.component.FilmFlowKt;

import kotlin.jvm.functions.Function0;

public final class PanelToggleAction implements Function0 {
    // Selects which screen action invoke forwards to.
    public final int kind;
    public final Function0 action;
    public final MutableState state;

    public PanelToggleAction(Function0 action, MutableState state, int kind) {
        this.kind = kind;
        this.action = action;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        // Kinds 0 and 1 have their own helpers; 2 and any other value reach showPanelThenInvoke.
        switch (kind) {
            case 0:
                return EpisodeScreenKt.runWithStateFlag(this.action, this.state);
            case 1:
                return FilmFlowKt.onRetryClick(this.action, this.state);
            default:
                return VerticalDanmakuSettingsPanelKt.showPanelThenInvoke(this.action, this.state);
        }
    }
}
