/*
 * Binds a CachingEpisodeDetailViewModel and two MutableState holders into a no-argument callback.
 * When it runs, it forwards all three to one of two screen-level actions, and caseIndex, fixed at
 * construction, picks which one.
 */
package app.dispatch;

import androidx.compose.runtime.MutableState;

import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailViewModel;

import kotlin.jvm.functions.Function0;

public final class CachingEpisodeDetailLambda implements Function0 {
    /**
     * Value 0 routes to primaryDetailAction. Every other value, including negative ones, falls to
     * secondaryDetailAction.
     */
    public final int caseIndex;
    public final CachingEpisodeDetailViewModel viewModel;
    public final MutableState firstState;
    public final MutableState secondState;

    /**
     * The index is the last parameter even though it is the first field assigned. The two states
     * keep their argument order, so the first MutableState reaches the target as state and the
     * second as label.
     */
    public CachingEpisodeDetailLambda(CachingEpisodeDetailViewModel viewModel, MutableState mutableState, MutableState mutableState2, int i) {
        this.caseIndex = i;
        this.viewModel = viewModel;
        this.firstState = mutableState;
        this.secondState = mutableState2;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                CachingEpisodeDetailViewModel viewModel = this.viewModel;
                MutableState state = this.firstState;
                MutableState label = this.secondState;
                return CachingEpisodeDetailScreenKt.primaryDetailAction(viewModel, state, label);
            default:
                CachingEpisodeDetailViewModel viewModel2 = this.viewModel;
                MutableState state2 = this.firstState;
                MutableState label2 = this.secondState;
                return CachingEpisodeDetailScreenKt.secondaryDetailAction(viewModel2, state2, label2);
        }
    }
}
