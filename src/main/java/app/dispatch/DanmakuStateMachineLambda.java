/*
 * Binds one DanmakuStateMachine to a Function1 that receives a FlowRedux builder and forwards both
 * to a static configuration method on the machine class. The selector decides which builder type
 * is expected: 0 means a FlowReduxBuilder, 1 an InStateBuilder, 2 a ConditionBuilder, and anything
 * else an IdentityBuilder.
 */
package app.dispatch;

import com.freeletics.flowredux2.ConditionBuilder;
import com.freeletics.flowredux2.FlowReduxBuilder;
import com.freeletics.flowredux2.IdentityBuilder;
import com.freeletics.flowredux2.InStateBuilder;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.DanmakuStateMachine;

import kotlin.jvm.functions.Function1;

public final class DanmakuStateMachineLambda implements Function1 {
    public final int selector;
    public final DanmakuStateMachine machine;

    public DanmakuStateMachineLambda(DanmakuStateMachine machine, int selector) {
        this.selector = selector;
        this.machine = machine;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object builder) {
        // A builder of a different type than the selector expects throws ClassCastException at the
        // cast.
        switch (this.selector) {
            case 0:
                return DanmakuStateMachine.configureFlowRedux(this.machine, (FlowReduxBuilder) builder);
            case 1:
                return DanmakuStateMachine.configureInState(this.machine, (InStateBuilder) builder);
            case 2:
                return DanmakuStateMachine.configureCondition(this.machine, (ConditionBuilder) builder);
            default:
                return DanmakuStateMachine.configureIdentity(this.machine, (IdentityBuilder) builder);
        }
    }
}
