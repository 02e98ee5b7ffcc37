/*
 * Captures an episode view model and a video quality so that one of two EpisodeViewModel functions
 * can run later with no arguments. Kind 0 calls maybeShowNetworkHint and any other kind calls
 * onDecodeLagHint.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel;
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi;

import kotlin.jvm.functions.Function0;

// Closure over a view model and a video quality; kind picks the action.
public final class EpisodeViewModelAction implements Function0 {
    public final int kind;
    public final com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel viewModel;
    public final VideoQualityUi quality;

    public EpisodeViewModelAction(com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel viewModel, VideoQualityUi quality, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.quality = quality;
    }

    @Override
    public final Object invoke() {
        // Both targets receive the view model first and the quality second, and invoke passes
        // nothing else.
        switch (kind) {
            case 0: return EpisodeViewModel.maybeShowNetworkHint(viewModel, quality);
            default: return EpisodeViewModel.onDecodeLagHint(viewModel, quality);
        }
    }
}
