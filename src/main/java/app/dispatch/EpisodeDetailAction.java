/*
 * Wraps a MutableState and a caching-episode view model into a no-argument callback. Depending on
 * kind, it calls either the confirm handler or the dismiss handler of the episode detail screen.
 */
package app.dispatch;

import androidx.compose.runtime.MutableState;

import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailViewModel;

import kotlin.jvm.functions.Function0;

public final class EpisodeDetailAction implements Function0 {
    public final int kind;
    public final MutableState state;
    public final CachingEpisodeDetailViewModel viewModel;

    /**
     * The order of the arguments picks the action: passing viewModel first gives kind 0, the
     * confirm handler.
     */
    public EpisodeDetailAction(CachingEpisodeDetailViewModel viewModel, MutableState state) {
        this.kind = 0;
        this.viewModel = viewModel;
        this.state = state;
    }

    /**
     * Passing state first gives kind 1, the dismiss handler. Both handlers receive state before
     * viewModel.
     */
    public EpisodeDetailAction(MutableState state, CachingEpisodeDetailViewModel viewModel) {
        this.kind = 1;
        this.state = state;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return CachingEpisodeDetailScreenKt.onEpisodeDetailConfirm(this.state, this.viewModel);
            // Any kind but 0 dismisses, though the constructors can only set 0 or 1.
            default:
                return CachingEpisodeDetailScreenKt.onEpisodeDetailDismiss(this.state, this.viewModel);
        }
    }
}
