/*
 * Wraps an EpisodeViewModel in a no-argument Function0, so screen callbacks and view-model queries
 * can be handed around as lambdas that capture nothing else. invoke dispatches on index. Cases 0
 * to 19 call EpisodeScreenKt handlers for enter and leave effects, refresh, retry, cast,
 * fullscreen and VIP actions. Cases 20 to 28 call static EpisodeViewModel members that create the
 * player or expose playback state. The results are returned unchanged. Index 29 and any value
 * without a case end in isActiveBusinessReady.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel;

import kotlin.jvm.functions.Function0;

public final class EpisodeViewModelCall implements Function0 {
    /**
     * Chooses the handler. Nothing else about the call varies.
     */
    public final int index;
    /**
     * The only captured state. Every branch receives this same instance.
     */
    public final EpisodeViewModel viewModel;

    public EpisodeViewModelCall(EpisodeViewModel episodeViewModel, int index) {
        super();
        this.index = index;
        viewModel = episodeViewModel;
    }

    @Override
    public final Object invoke() {
        // There is no argument to cast, so a wrong index never fails. It quietly runs a different
        // handler instead.
        switch (index) {
            case 0 -> {
                return EpisodeScreenKt.isEpisodeModelReady(this.viewModel);
            }
            case 1 -> {
                return EpisodeScreenKt.onEpisodeEnterEffect(this.viewModel);
            }
            case 2 -> {
                return EpisodeScreenKt.onEpisodeLeaveEffect(this.viewModel);
            }
            case 3 -> {
                return EpisodeScreenKt.onEpisodeRefresh(this.viewModel);
            }
            case 4 -> {
                return EpisodeScreenKt.onEpisodeShareClick(this.viewModel);
            }
            case 5 -> {
                return EpisodeScreenKt.onEpisodeRetryClick(this.viewModel);
            }
            case 6 -> {
                return EpisodeScreenKt.onReturnToCastRemote(this.viewModel);
            }
            case 7 -> {
                return EpisodeScreenKt.onFullscreenOff(this.viewModel);
            }
            case 8 -> {
                return EpisodeScreenKt.onEpisodeBackPressed(this.viewModel);
            }
            case 9 -> {
                return EpisodeScreenKt.onCastReselectDevice(this.viewModel);
            }
            case 10 -> {
                return EpisodeScreenKt.onCastRecoveryLeave(this.viewModel);
            }
            case 11 -> {
                return EpisodeScreenKt.onFullscreenOffRequested(this.viewModel);
            }
            case 12 -> {
                return EpisodeScreenKt.requestEpisodeRefresh(this.viewModel);
            }
            case 13 -> {
                return EpisodeScreenKt.onEpisodeNavigate(this.viewModel);
            }
            case 14 -> {
                return EpisodeScreenKt.onEpisodeRetryLoad(this.viewModel);
            }
            case 15 -> {
                return EpisodeScreenKt.onEpisodeCastRecovery(this.viewModel);
            }
            case 16 -> {
                return EpisodeScreenKt.handleEpisodeClick(this.viewModel);
            }
            case 17 -> {
                return EpisodeScreenKt.onPlayClicked(this.viewModel);
            }
            case 18 -> {
                return EpisodeScreenKt.onWatchVipAdClicked(this.viewModel);
            }
            case 19 -> {
                return EpisodeScreenKt.onOpenVipExchange(this.viewModel);
            }
            case 20 -> {
                // Each invoke with index 20 calls createPlayer again, because this wrapper stores
                // no result.
                return EpisodeViewModel.createPlayer(this.viewModel);
            }
            case 21 -> {
                return EpisodeViewModel.activeDanmakuSessionBridge(this.viewModel);
            }
            case 22 -> {
                return EpisodeViewModel.onPipClosed(this.viewModel);
            }
            case 23 -> {
                return EpisodeViewModel.getResolveLineRecoveryConfig2(this.viewModel);
            }
            case 24 -> {
                return EpisodeViewModel.playerOrchestratorOf(this.viewModel);
            }
            case 25 -> {
                return EpisodeViewModel.onPlaybackEnded(this.viewModel);
            }
            case 26 -> {
                return EpisodeViewModel.lineSwitchStateFlow(this.viewModel);
            }
            case 27 -> {
                return EpisodeViewModel.getPlaybackToken(this.viewModel);
            }
            case 28 -> {
                return EpisodeViewModel.isPlaybackReady(this.viewModel);
            }
        }
        // Returned for index 29 and for any index not listed above.
        return EpisodeViewModel.isActiveBusinessReady(this.viewModel);
    }
}
