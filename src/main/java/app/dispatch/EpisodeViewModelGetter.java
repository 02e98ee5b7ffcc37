/*
 * Binds one EpisodeViewModel to a no-argument Kotlin function so that an action can be passed
 * around as a callback. invoke calls the static action chosen by kind with that view model and
 * returns its result. Kinds 0 to 21 route to EpisodeViewModel itself, covering playback, panels,
 * danmaku, sharing, download, skip, ad, VIP, lock and navigation actions. Kind 22 onward route to
 * PlayerContentKt gesture and control handlers.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;

import kotlin.jvm.functions.Function0;

public final class EpisodeViewModelGetter implements Function0 {
    public final int kind;
    /**
     * Shared by every branch: each action receives this same instance, so a getter built for one
     * view model never touches another.
     */
    public final EpisodeViewModel viewModel;

    public EpisodeViewModelGetter(EpisodeViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        EpisodeViewModel viewModel = this.viewModel;
        // Kind is fixed at construction, so each instance stands for exactly one action. A
        // different action needs a new instance with a different kind.
        switch (kind) {
            case 0:
                return EpisodeViewModel.onPlayPause(viewModel);
            case 1:
                return EpisodeViewModel.onNextEpisode(viewModel);
            case 2:
                return EpisodeViewModel.onPreviousEpisode(viewModel);
            case 3:
                return EpisodeViewModel.onRetryPlayback(viewModel);
            case 4:
                return EpisodeViewModel.onToggleFullscreen(viewModel);
            case 5:
                return EpisodeViewModel.onShowSpeedPanel(viewModel);
            case 6:
                return EpisodeViewModel.onShowEpisodePanel(viewModel);
            case 7:
                return EpisodeViewModel.onShowQualityPanel(viewModel);
            case 8:
                return EpisodeViewModel.onDismissPanel(viewModel);
            case 9:
                return EpisodeViewModel.onToggleDanmaku(viewModel);
            case 10:
                return EpisodeViewModel.onShareClick(viewModel);
            case 11:
                return EpisodeViewModel.onDownloadClick(viewModel);
            case 12:
                return EpisodeViewModel.onFavoriteClick(viewModel);
            case 13:
                return EpisodeViewModel.onSkipIntro(viewModel);
            case 14:
                return EpisodeViewModel.onSkipOutro(viewModel);
            case 15:
                return EpisodeViewModel.onReplay(viewModel);
            case 16:
                return EpisodeViewModel.onWatchAd(viewModel);
            case 17:
                return EpisodeViewModel.onOpenVip(viewModel);
            case 18:
                return EpisodeViewModel.onLockScreen(viewModel);
            case 19:
                return EpisodeViewModel.onUnlockScreen(viewModel);
            case 20:
                return EpisodeViewModel.onBackClick(viewModel);
            case 21:
                return EpisodeViewModel.onMoreClick(viewModel);
            // From here on the calls go to PlayerContentKt rather than EpisodeViewModel, still
            // with the view model as the only argument.
            case 22:
                return PlayerContentKt.onSeekForward(viewModel);
            case 23:
                return PlayerContentKt.onSeekBackward(viewModel);
            case 24:
                return PlayerContentKt.onControlsShown(viewModel);
            case 25:
                return PlayerContentKt.onControlsHidden(viewModel);
            case 26:
                return PlayerContentKt.onPlayerTap(viewModel);
            case 27:
                return PlayerContentKt.onPlayerDoubleTap(viewModel);
            case 28:
                return PlayerContentKt.onLongPressStart(viewModel);
            // Kind 29 and every unmatched value end the long press, so an out-of-range kind does
            // not fail but behaves as onLongPressEnd.
            default:
                return PlayerContentKt.onLongPressEnd(viewModel);
        }
    }
}
