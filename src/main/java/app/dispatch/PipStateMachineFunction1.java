/*
 * Exposes two PipStateMachine setup steps as one Function1 type. Selector 0 passes a
 * FlowReduxBuilder to PipStateMachine.buildSpec, and any other selector passes an InStateBuilder
 * to configurePipState. The result is returned as is.
 */
package app.dispatch;

import com.freeletics.flowredux2.FlowReduxBuilder;
import com.freeletics.flowredux2.InStateBuilder;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.pip.PipStateMachine;

import kotlin.jvm.functions.Function1;

public final class PipStateMachineFunction1 implements Function1 {
    public final PipStateMachine stateMachine;
    public final int selector;

    public PipStateMachineFunction1(PipStateMachine pipStateMachine, int i) {
        this.selector = i;
        this.stateMachine = pipStateMachine;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must match the type that the selector's branch casts to; otherwise
        // ClassCastException is thrown before the state machine is called.
        switch (this.selector) {
            case 0: return PipStateMachine.buildSpec(this.stateMachine, (FlowReduxBuilder) obj);
            default: return PipStateMachine.configurePipState(this.stateMachine, (InStateBuilder) obj);
        }
    }
}
