/*
 * Routes a single argument to one of thirty static EpisodeViewModel handlers, passing the bound
 * view model first and then the argument cast to the type that handler expects. The branch fixed
 * at construction picks the handler, so one class serves callbacks of several argument types:
 * route values, booleans, actions, errors, strings and state-machine builder scopes. Both fields
 * are final, so a given instance always calls the same handler with the same view model. A caller
 * must pair each branch with an argument of the matching type, because invoke does no check before
 * its cast.
 */
package app.dispatch;

import com.freeletics.flowredux2.ConditionBuilder;
import com.freeletics.flowredux2.IdentityBuilder;
import com.freeletics.flowredux2.InStateBuilder;
import com.yy.myuko.shared.domain.cache.usecase.OfflineCachedRoute;
import com.yy.myuko.shared.domain.danmaku.error.DanmakuError;
import com.yy.myuko.shared.domain.engagement.error.EngagementError;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel;

import kotlin.jvm.functions.Function1;

/**
 * Single-argument callback bound to an EpisodeViewModel; {@code branch} selects the handler.
 */
public final class EpisodeViewModelFunction implements Function1 {
    /**
     * Selects the handler in invoke; values 0 to 28 map to distinct cases, and any other value,
     * negative or larger, falls through to the default case.
     */
    public final int branch;
    /**
     * Passed as the first argument of every handler call, so handlers run against this view model
     * rather than one supplied by the caller.
     */
    public final EpisodeViewModel viewModel;

    public EpisodeViewModelFunction(EpisodeViewModel viewModel, int branch) {
        this.branch = branch;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object arg1) {
        // Each cast happens inside its own case, so an argument of the wrong type shows up as a
        // ClassCastException only when that branch runs; for example, branch 5 given an
        // EpisodeAction fails at the DanmakuError cast.
        switch (this.branch) {
            case 0:
                return EpisodeViewModel.constructionCompletesThrough$lambda$4(this.viewModel, (OfflineCachedRoute) arg1);
            case 1:
                // Unboxing a null Boolean here throws NullPointerException before the handler is
                // reached, and the same holds for branch 3.
                boolean it = ((Boolean) arg1).booleanValue();
                return EpisodeViewModel.constructionCompletesThrough$lambda$3(this.viewModel, it);
            case 2:
                return EpisodeViewModel.episodeStateMachine$lambda$51(this.viewModel, (EpisodeAction) arg1);
            case 3:
                boolean value = ((Boolean) arg1).booleanValue();
                return EpisodeViewModel.episodeStateMachine$lambda$49(this.viewModel, value);
            case 4:
                return EpisodeViewModel.episodeStateMachine$lambda$48(this.viewModel, (EpisodeAction) arg1);
            case 5:
                return EpisodeViewModel.episodeStateMachine$lambda$47(this.viewModel, (DanmakuError) arg1);
            case 6:
                return EpisodeViewModel.episodeStateMachine$lambda$34(this.viewModel, (InStateBuilder) arg1);
            case 7:
                return EpisodeViewModel.episodeStateMachine$lambda$33(this.viewModel, (InStateBuilder) arg1);
            case 8:
                return EpisodeViewModel.episodeStateMachine$lambda$32(this.viewModel, (InStateBuilder) arg1);
            case 9:
                return EpisodeViewModel.episodeStateMachine$lambda$31(this.viewModel, (IdentityBuilder) arg1);
            case 10:
                return EpisodeViewModel.episodeStateMachine$lambda$30(this.viewModel, (ConditionBuilder) arg1);
            case 11:
                return EpisodeViewModel.episodeStateMachine$lambda$29(this.viewModel, (ConditionBuilder) arg1);
            case 12:
                return EpisodeViewModel.episodeStateMachine$lambda$28(this.viewModel, (ConditionBuilder) arg1);
            case 13:
                return EpisodeViewModel.episodeStateMachine$lambda$27(this.viewModel, (IdentityBuilder) arg1);
            case 14:
                return EpisodeViewModel.episodeStateMachine$lambda$25(this.viewModel, (IdentityBuilder) arg1);
            case 15:
                return EpisodeViewModel.episodeStateMachine$lambda$24(this.viewModel, (ConditionBuilder) arg1);
            case 16:
                return EpisodeViewModel.episodeStateMachine$lambda$6(this.viewModel, (ConditionBuilder) arg1);
            case 17:
                return EpisodeViewModel.episodeStateMachine$lambda$5(this.viewModel, (IdentityBuilder) arg1);
            case 18:
                return EpisodeViewModel.episodeStateMachine$lambda$4(this.viewModel, (ConditionBuilder) arg1);
            case 19:
                return EpisodeViewModel.episodeStateMachine$lambda$2(this.viewModel, (IdentityBuilder) arg1);
            case 20:
                return EpisodeViewModel.episodeStateMachine$lambda$1$lambda$0(this.viewModel, (IdentityBuilder) arg1);
            case 21:
                return EpisodeViewModel.episodeStateMachine$lambda$22(this.viewModel, (IdentityBuilder) arg1);
            case 22:
                return EpisodeViewModel.episodeStateMachine$lambda$20(this.viewModel, (IdentityBuilder) arg1);
            case 23:
                return EpisodeViewModel.episodeStateMachine$lambda$19(this.viewModel, (ConditionBuilder) arg1);
            case 24:
                return EpisodeViewModel.episodeStateMachine$lambda$18(this.viewModel, (IdentityBuilder) arg1);
            case 25:
                return EpisodeViewModel.episodeStateMachine$lambda$17(this.viewModel, (String) arg1);
            case 26:
                return EpisodeViewModel.episodeStateMachine$lambda$16(this.viewModel, (EpisodeAction) arg1);
            case 27:
                return EpisodeViewModel.episodeStateMachine$lambda$14(this.viewModel, (String) arg1);
            case 28:
                return EpisodeViewModel.episodeStateMachine$lambda$11(this.viewModel, (EngagementError) arg1);
            // Reached for branch 29 and for any out-of-range value such as -1 or 40, all of which
            // call the same ConditionBuilder handler.
            default:
                return EpisodeViewModel.episodeStateMachine$lambda$9(this.viewModel, (ConditionBuilder) arg1);
        }
    }
}
