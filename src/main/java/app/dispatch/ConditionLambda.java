/*
 * Configures a flow-redux ConditionBuilder by passing it to one of two setup functions. Each
 * function also receives a flow, a mutable state flow, a timeout, a retry callback and an action.
 * Branch 0 installs the detail network recovery retry condition, and any other branch installs the
 * video engagement online refresh effect. The captured values are shared by every call, so
 * invoking the same instance on two builders wires both to the same flows.
 */
package app.dispatch;

import com.freeletics.flowredux2.ConditionBuilder;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.DetailNetworkRecoveryRetryKt;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.VideoEngagementRefreshKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ConditionLambda implements Function1 {
    public final int branch;
    public final Flow flow;
    public final MutableStateFlow stateFlow;
    public final long timeoutMs;
    public final Function0 onRetry;
    public final Function1 action;

    @Override
    public final Object invoke(Object p0) {
        switch (this.branch) {
            case 0: {
                Function1 function1 = this.action;
                ConditionBuilder conditionBuilder = (ConditionBuilder) p0;
                return DetailNetworkRecoveryRetryKt.installRetryCondition(this.flow, this.stateFlow, this.timeoutMs, this.onRetry, function1, conditionBuilder);
            }
            default: {
                Function1 function12 = this.action;
                ConditionBuilder conditionBuilder2 = (ConditionBuilder) p0;
                return VideoEngagementRefreshKt.collectOnlineRefreshEffect(this.flow, this.stateFlow, this.timeoutMs, this.onRetry, function12, conditionBuilder2);
            }
        }
    }

    /**
     * i becomes the branch. The other arguments are stored in the same order in which both targets
     * receive them.
     */
    public ConditionLambda(Flow flow, MutableStateFlow mutableStateFlow, long j, Function0 function0, Function1 function1, int i) {
        this.branch = i;
        this.flow = flow;
        this.stateFlow = mutableStateFlow;
        this.timeoutMs = j;
        this.onRetry = function0;
        this.action = function1;
    }
}
