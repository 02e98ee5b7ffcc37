package app.dispatch;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;

import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;

import kotlin.jvm.functions.Function1;

/** ViewModel/state effect router: passes the captured ViewModel and MutableState together with the
 *  runtime argument (a DisposableEffectScope or a Boolean) to the helper selected by kind:
 *  0 createEpisodeDisposableEffect, 1 toggleDanmakuSetting. */
public final class ViewModelEffectRouter implements Function1 {
    public final int kind;
    public final EpisodeViewModel viewModel;
    public final MutableState state;

    public ViewModelEffectRouter(EpisodeViewModel viewModel, MutableState state, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        // The expected runtime argument depends on kind: kind 0 needs a DisposableEffectScope, and
        // any other kind needs a Boolean.
        switch (kind) {
            case 0:
                return EpisodeScreenKt.createEpisodeDisposableEffect(
                        viewModel, state, (DisposableEffectScope) value);
            default:
                // Unboxing throws NullPointerException on null and ClassCastException on a
                // non-Boolean, before the toggle runs.
                return PlayerContentKt.toggleDanmakuSetting(
                        viewModel, state, ((Boolean) value).booleanValue());
        }
    }
}
