/*
 * Binds one EpisodeViewModel to a Function1, so that state-machine configuration steps, condition
 * builders, state handlers and player-content callbacks can each be passed as a one-argument
 * lambda. invoke picks a target by index, casts the single argument p1 to the type that target
 * expects, and passes the stored view model alongside it. Cases 0 to 21 call static members of
 * EpisodeViewModel, which receive ConditionBuilder, FlowReduxBuilder,
 * FlowReduxStateMachineFactory, EpisodeState.Active, EpisodeAction, Integer or PlaybackLoginRetry
 * values. Cases 22 to 28 route UI events through PlayerContentKt. Index 29 and any index without a
 * case fall back to onEpisodeActionDispatched.
 */
package app.dispatch;

import com.freeletics.flowredux2.ConditionBuilder;
import com.freeletics.flowredux2.FlowReduxBuilder;
import com.freeletics.flowredux2.FlowReduxStateMachineFactory;
import com.yy.myuko.feature.danmaku.config.DanmakuConfig;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel;
import com.yy.myuko.shared.presentation.screen.episode.PlaybackLoginRetry;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;

import kotlin.jvm.functions.Function1;

public final class EpisodeViewModelAction1 implements Function1 {
    /**
     * Fixed at construction. It decides both which target runs and which type p1 must have.
     */
    public final int index;
    /**
     * Shared by every call made through this instance, and always passed as the first argument.
     */
    public final EpisodeViewModel viewModel;

    /**
     * The index range is not checked here. An out-of-range value is only noticed as the fallback
     * call in invoke.
     */
    public EpisodeViewModelAction1(EpisodeViewModel episodeViewModel, int index) {
        super();
        this.index = index;
        viewModel = episodeViewModel;
    }

    @Override
    public final Object invoke(Object p1) {
        // p1 must match the cast of the selected case, or ClassCastException is thrown before the
        // target runs.
        switch (index) {
            case 0 -> {
                return EpisodeViewModel.configureActiveCondition(this.viewModel, (ConditionBuilder) p1);
            }
            case 1 -> {
                return EpisodeViewModel.activeBusinessCondition(this.viewModel, (ConditionBuilder) p1);
            }
            case 2 -> {
                return EpisodeViewModel.configureLoadingCondition(this.viewModel, (ConditionBuilder) p1);
            }
            case 3 -> {
                return EpisodeViewModel.configureSeekCondition(this.viewModel, (ConditionBuilder) p1);
            }
            case 4 -> {
                return EpisodeViewModel.applyActiveDanmakuSession(this.viewModel, (EpisodeState.Active) p1);
            }
            case 5 -> {
                return EpisodeViewModel.configureStateMachine(this.viewModel, (FlowReduxStateMachineFactory) p1);
            }
            case 6 -> {
                return EpisodeViewModel.handleDanmakuAction(this.viewModel, (EpisodeAction) p1);
            }
            case 7 -> {
                return EpisodeViewModel.handleDanmakuVisibility(this.viewModel, (EpisodeAction) p1);
            }
            case 8 -> {
                return EpisodeViewModel.handleDanmakuToggle(this.viewModel, (EpisodeAction) p1);
            }
            case 9 -> {
                // The value stays boxed, so a null p1 passes the cast and reaches the method as
                // null.
                return EpisodeViewModel.applyActiveDanmakuSessionIndex(this.viewModel, (Integer) p1);
            }
            case 10 -> {
                return EpisodeViewModel.onActiveDanmakuCondition(this.viewModel, (ConditionBuilder) p1);
            }
            case 11 -> {
                return EpisodeViewModel.handleDanmakuSessionAction(this.viewModel, (EpisodeAction) p1);
            }
            case 12 -> {
                return EpisodeViewModel.onLoginRetry(this.viewModel, (PlaybackLoginRetry) p1);
            }
            case 13 -> {
                return EpisodeViewModel.installSpecs(this.viewModel, (FlowReduxBuilder) p1);
            }
            case 14 -> {
                return EpisodeViewModel.activeDanmakuSessionAction(this.viewModel, (EpisodeAction) p1);
            }
            case 15 -> {
                return EpisodeViewModel.getCastOccupancy(this.viewModel, (EpisodeState.Active) p1);
            }
            case 16 -> {
                return EpisodeViewModel.startDanmakuSession(this.viewModel, (EpisodeState.Active) p1);
            }
            case 17 -> {
                return EpisodeViewModel.handleDanmakuSync(this.viewModel, (EpisodeAction) p1);
            }
            case 18 -> {
                return EpisodeViewModel.onActiveDanmakuSession(this.viewModel, (EpisodeState.Active) p1);
            }
            case 19 -> {
                return EpisodeViewModel.configureDanmakuVisibility(this.viewModel, (ConditionBuilder) p1);
            }
            case 20 -> {
                return EpisodeViewModel.configureDanmakuCondition(this.viewModel, (ConditionBuilder) p1);
            }
            case 21 -> {
                return EpisodeViewModel.onActiveEpisodeDanmakuSession(this.viewModel, (EpisodeState.Active) p1);
            }
            case 22 -> {
                return PlayerContentKt.onDanmakuConfigChanged(this.viewModel, (DanmakuConfig) p1);
            }
            case 23 -> {
                // Unlike the other cases, this one unboxes p1 with booleanValue, so a null p1
                // throws NullPointerException here.
                return PlayerContentKt.updateDanmakuEnabled(this.viewModel, ((Boolean) p1).booleanValue());
            }
            case 24 -> {
                // Cases 24, 25 and 27 take String input. Passing an EpisodeAction to these indexes
                // throws ClassCastException.
                return PlayerContentKt.onDanmakuInputSubmit(this.viewModel, (String) p1);
            }
            case 25 -> {
                return PlayerContentKt.onRemoveBlockedWord(this.viewModel, (String) p1);
            }
            case 26 -> {
                return PlayerContentKt.dispatchEpisodeAction2(this.viewModel, (EpisodeAction) p1);
            }
            case 27 -> {
                return PlayerContentKt.onSessionKeyChanged(this.viewModel, (String) p1);
            }
            case 28 -> {
                return PlayerContentKt.dispatchEpisodeAction(this.viewModel, (EpisodeAction) p1);
            }
        }
        // Handles index 29 and any value without a case, casting p1 to EpisodeAction.
        return PlayerContentKt.onEpisodeActionDispatched(this.viewModel, (EpisodeAction) p1);
    }
}
