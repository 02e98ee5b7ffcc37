/*
 * Exposes one of three SkipStateMachine builder blocks as a Kotlin Function1 bound to a captured
 * machine. Kind 0 receives a FlowReduxBuilder and kind 1 an InStateBuilder. Any other kind
 * receives a ConditionBuilder. Each is forwarded, with the machine first, to the matching static
 * SkipStateMachine method.
 */
package app.dispatch;

import com.freeletics.flowredux2.ConditionBuilder;
import com.freeletics.flowredux2.FlowReduxBuilder;
import com.freeletics.flowredux2.InStateBuilder;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.skip.SkipStateMachine;

import kotlin.jvm.functions.Function1;

public final class SkipStateFunction implements Function1 {
    // selects which builder block invoke() runs
    public final int kind;
    public final SkipStateMachine machine;

    public SkipStateFunction(SkipStateMachine machine, int kind) {
        super();
        this.kind = kind;
        this.machine = machine;
    }

    @Override  // kotlin.jvm.functions.Function1
    public final Object invoke(Object builder) {
        // The argument must be the builder type for this kind; a mismatch fails the cast with
        // ClassCastException before the machine is reached.
        switch(this.kind) {
            case 0: {
                return SkipStateMachine.buildSpec(this.machine, ((FlowReduxBuilder)builder));
            }
            case 1: {
                return SkipStateMachine.buildInState(this.machine, ((InStateBuilder)builder));
            }
            default: {
                return SkipStateMachine.buildCondition(this.machine, ((ConditionBuilder)builder));
            }
        }
    }
}
